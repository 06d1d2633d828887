/*
 * Wraps an MPXJ resource so that searches can match terms against its name by the same rule used
 * for task names.
 */
package com.brabeza;

import java.util.Vector;

public class Resource {

    private final net.sf.mpxj.Resource resource;

    Resource(net.sf.mpxj.Resource resource) {
        this.resource = resource;
    }

    public net.sf.mpxj.Resource getResource() {
        return resource;
    }

    boolean matchesTerms(Vector terms) {
        return TaskRow.containsTerms(resource.getName(), terms);
    }
}
