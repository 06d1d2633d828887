/*
 * Keeps the task rows in display order, plus a second list holding only the rows that were not
 * hidden when added, lookups by row ID and by MPXJ Task, and a per-ID expanded flag. addRow and
 * insertRows update both lists and both maps together. A row's hidden state is checked only when
 * the row is added, so later changes to it do not move the row in or out of the visible list.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.LinkedList;

import net.sf.mpxj.Task;

class RowIndex {

    final Project project;

    private LinkedList<TaskRow> rows;
    private LinkedList<TaskRow> visibleRows;
    private HashMap<Integer, TaskRow> rowsById;
    private HashMap<Task, TaskRow> rowsByTask;
    private HashMap<Integer, Boolean> expandedById;

    public RowIndex(Project project) {
        this.project = project;

        this.rows = new LinkedList<TaskRow>();
        this.visibleRows = new LinkedList<TaskRow>();
        this.rowsById = new HashMap<Integer, TaskRow>();
        this.rowsByTask = new HashMap<Task, TaskRow>();
        this.expandedById = new HashMap<Integer, Boolean>();
    }

    void addRow(TaskRow row) {
        rows.add(row);
        if (!row.isHidden()) {
            visibleRows.add(row);
        }
        rowsById.put(row.getId(), row);
        rowsByTask.put(row.getTask(), row);
    }

    /**
     * Does nothing when after is null. Otherwise the rows go directly after after in rows, and the
     * non-hidden ones go, in list order, directly after after in visibleRows; if after is absent
     * from a list, indexOf gives -1 and the insertion point becomes 0.
     */
    void insertRows(TaskRow after, LinkedList<TaskRow> list) {
        if (after != null) {
            rows.addAll(rows.indexOf(after) + 1, list);

            int nextVisibleRow = visibleRows.indexOf(after) + 1;
            for (TaskRow row : list) {
                if (!row.isHidden()) {
                    visibleRows.add(nextVisibleRow++, row);
                }
                rowsById.put(row.getId(), row);
                rowsByTask.put(row.getTask(), row);
            }
        }
    }

    TaskRow findByTask(Task taskInfo) {
        if (rowsByTask.containsKey(taskInfo)) {
            return rowsByTask.get(taskInfo);
        }
        else {
            return null;
        }
    }

    /**
     * Returns the live list rather than a copy, so callers see later inserts and share its state.
     */
    LinkedList<TaskRow> getRows() {
        return rows;
    }

    LinkedList<TaskRow> getVisibleRows() {
        return visibleRows;
    }

    TaskRow findById(Integer taskId) {
        return rowsById.get(taskId);
    }

    /**
     * Only SPP mode consults the stored flag, and there an ID never set counts as collapsed; in
     * every other mode each row reports as expanded.
     */
    boolean isExpanded(Integer taskId) {
        Boolean value = expandedById.get(taskId);
        if (project.getSchedulingMode() == SchedulingMode.SPP) {
            return value != null && value;
        }
        else {
            return true;
        }
    }

    void setExpanded(Integer taskId, boolean value) {
        expandedById.put(taskId, value);
    }

}
