/*
 * Loads a schedule file through MPXJ and exposes its tasks as TaskRow objects held in a RowIndex,
 * along with its named resources and a FilterRegistry seeded with the file's task filters. A read
 * error and a file the reader does not recognise, which it signals with a null result, both become
 * a ProjectException whose message starts with the file. Expansion changes go through setExpanded,
 * which then refills the visible-row list.
 */
package com.brabeza;

import java.io.File;
import java.util.LinkedList;

import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.reader.UniversalProjectReader;

public class Project {

    private final SchedulingMode mode;
    private final RowIndex rowIndex;
    private final LinkedList<Resource> resources;
    private final FilterRegistry filterRegistry;

    public Project(File file, SchedulingMode mode) throws ProjectException {
        ProjectFile projectFile;
        try {
            projectFile = new UniversalProjectReader().read(file);
        } catch (MPXJException e) {
            throw new ProjectException(e, file + ": " + e.getMessage());
        }
        if (null == projectFile) {
            throw new ProjectException(new MPXJException(MPXJException.INVALID_FORMAT), file + ": not a project file");
        }

        // The mode and row index are set before any TaskRow is built, because each row holds this
        // project and asks it about expansion when checking whether it is hidden.
        this.mode = mode;
        this.rowIndex = new RowIndex(this);
        for (Task task : projectFile.getTasks()) {
            rowIndex.addRow(new TaskRow(this, task));
        }
        this.resources = new LinkedList<Resource>();
        for (net.sf.mpxj.Resource resource : projectFile.getResources()) {
            // Resources without a name are left out.
            if (null != resource.getName()) {
                resources.add(new Resource(resource));
            }
        }
        this.filterRegistry = new FilterRegistry(this);
        filterRegistry.addFilters(projectFile.getFilters().getTaskFilters());
    }

    public LinkedList<TaskRow> getTaskRows() {
        return rowIndex.getRows();
    }

    public LinkedList<TaskRow> getVisibleRows() {
        return rowIndex.getVisibleRows();
    }

    public LinkedList<Resource> getResources() {
        return resources;
    }

    public FilterRegistry getFilterRegistry() {
        return filterRegistry;
    }

    public TaskRow findRow(Integer id) {
        return rowIndex.findById(id);
    }

    public boolean isExpanded(Integer taskId) {
        return rowIndex.isExpanded(taskId);
    }

    public void setExpanded(Integer taskId, boolean expanded) {
        rowIndex.setExpanded(taskId, expanded);
        LinkedList<TaskRow> visibleRows = rowIndex.getVisibleRows();
        // The visible list is cleared and then refilled, in task order, with every row whose
        // ancestors are all expanded.
        visibleRows.clear();
        for (TaskRow row : rowIndex.getRows()) {
            if (!row.isHidden()) {
                visibleRows.add(row);
            }
        }
    }

    SchedulingMode getSchedulingMode() {
        return mode;
    }
}
