/*
 * Wraps one MPXJ task for the row list and for search. It decides whether the row is hidden by a
 * collapsed ancestor and whether its name, notes or dates match a query.
 */
package com.brabeza;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.Vector;

import net.sf.mpxj.Task;

public class TaskRow {

    private final Project project;
    private final Task task;

    TaskRow(Project project, Task task) {
        this.project = project;
        this.task = task;
    }

    public Task getTask() {
        return task;
    }

    public Integer getId() {
        return task.getID();
    }

    boolean isHidden() {
        // The loop walks up through every ancestor, not just the direct parent, so a row is hidden
        // when any enclosing task is collapsed.
        for (Task parent = task.getParentTask(); parent != null; parent = parent.getParentTask()) {
            if (!project.isExpanded(parent.getID())) {
                return true;
            }
        }
        return false;
    }

    boolean matchesTerms(Vector terms) {
        return containsTerms(task.getName(), terms);
    }

    boolean matchesNotes(Vector terms) {
        return containsTerms(task.getNotes(), terms);
    }

    /**
     * A null text never matches. Otherwise the text is lower-cased and every term must occur in it
     * as a substring, so terms must already be lower case, as TermParser makes them. An empty term
     * list matches any non-null text.
     */
    static boolean containsTerms(String text, Vector terms) {
        if (null == text) {
            return false;
        }
        String lowerText = text.toLowerCase();
        for (Object term : terms) {
            if (!lowerText.contains((String) term)) {
                return false;
            }
        }
        return true;
    }

    boolean matchesDate(Date date, int field) {
        LocalDate day = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        // Both sides are compared as calendar days in the system's default zone. Field 0 asks
        // whether the day falls between start and finish inclusive. Fields 1 to 4 compare against
        // start, finish, actual start and actual finish, and the null in slot 0 keeps each field
        // number equal to its array index.
        if (0 == field) {
            return null != task.getStart() && null != task.getFinish()
                    && !day.isBefore(task.getStart().toLocalDate()) && !day.isAfter(task.getFinish().toLocalDate());
        }
        LocalDateTime[] dates = {null, task.getStart(), task.getFinish(), task.getActualStart(), task.getActualFinish()};
        return null != dates[field] && day.equals(dates[field].toLocalDate());
    }

    Vector<Integer> getTreeIndexes() {
        Vector<Integer> indexes = new Vector<Integer>(2);
        indexes.add(0);
        indexes.add(1);
        return indexes;
    }
}
