/*
 * Holds one search hit, either a task row or a resource, with one or two tree indexes, and formats
 * it as one line of text.
 */
package com.brabeza;

import java.util.Vector;

public class SearchResult {

    private final int kind;
    private final TaskRow row;
    private final Resource resource;
    private final int treeIndex;
    /**
     * A value of -1 means there is no second tree index, and toString then leaves it out.
     */
    private final int secondTreeIndex;
    private final Vector searched;

    public SearchResult(int kind, TaskRow row, int treeIndex, int secondTreeIndex, Vector searched) {
        this(kind, row, null, treeIndex, secondTreeIndex, searched);
    }

    public SearchResult(int kind, Resource resource, int treeIndex, int secondTreeIndex, Vector searched) {
        this(kind, null, resource, treeIndex, secondTreeIndex, searched);
    }

    /**
     * The public constructors pass null for whichever of row and resource they do not take, and
     * toString reports a hit with a null row as a resource.
     */
    private SearchResult(int kind, TaskRow row, Resource resource, int treeIndex, int secondTreeIndex, Vector searched) {
        this.kind = kind;
        this.row = row;
        this.resource = resource;
        this.treeIndex = treeIndex;
        this.secondTreeIndex = secondTreeIndex;
        this.searched = searched;
    }

    @Override
    public String toString() {
        String found;
        if (null != row) {
            found = "task " + row.getId() + " " + row.getTask().getName();
        }
        else {
            found = "resource " + resource.getResource().getID() + " " + resource.getResource().getName();
        }
        String trees = -1 == secondTreeIndex ? "" : " " + secondTreeIndex;
        // For example, kind 2, task 1 named Design and tree indexes 0 and 1 give 2 task 1 Design,
        // tree 0 1.
        return kind + " " + found + ", tree " + treeIndex + trees;
    }
}
