/*
 * Indexes MPXJ filters by ID and by name, and answers whether a task row passes a named filter.
 * The query methods look filters up by name. A missing filter, an IS_ANY_VALUE criterion, and a
 * NullPointerException or IndexOutOfBoundsException raised while reading or evaluating the
 * criteria all count as a pass.
 */
package com.brabeza;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.sf.mpxj.Filter;
import net.sf.mpxj.GenericCriteria;
import net.sf.mpxj.TestOperator;

public class FilterRegistry {

    final Project project;
    private HashMap<Integer, Filter> filtersById;
    private HashMap<String, Filter> filtersByName;

    public FilterRegistry(Project project) {
        this.project = project;
        this.filtersById = new HashMap<Integer, Filter>();
        this.filtersByName = new HashMap<String, Filter>();
    }

    void addFilters(List<Filter> filters) {
        Iterator<Filter> it = filters.iterator();
        while (it.hasNext()) {
            Filter filter = it.next();
            addFilter(filter);
        }
    }

    /**
     * A later filter with the same ID or name replaces the earlier entry in that map.
     */
    void addFilter(Filter filter) {
        filtersById.put(filter.getID(), filter);
        filtersByName.put(filter.getName(), filter);
    }

    public boolean matchesFilter(TaskRow task, String filterName) {
        Filter filter;

        filter = filtersByName.get(filterName);
        if (null == filter) {
            return true;
        }

        try {
            GenericCriteria criteria = filter.getCriteria();
            // Operators are compared through getValue(); an IS_ANY_VALUE criterion matches every
            // task without evaluating it.
            if (criteria.getOperator().getValue() == TestOperator.IS_ANY_VALUE.getValue()) {
                return true;
            }
            else {
                // Evaluates the whole filter against the row's MPXJ task, passing null as the
                // second argument.
                return filter.evaluate(task.getTask(), null);
            }
        } catch (NullPointerException e) {
            return true;
        } catch (IndexOutOfBoundsException e) {
            return true;
        }
    }

    /**
     * Same flow as matchesFilter, but it evaluates the filter's GenericCriteria directly instead
     * of the Filter.
     */
    public boolean matchesCriteria(TaskRow task, String criteriaName) {
        Filter filter = filtersByName.get(criteriaName);

        if (null == filter) {
            return true;
        }

        try {
            GenericCriteria criteria = filter.getCriteria();
            if (criteria.getOperator().getValue() == TestOperator.IS_ANY_VALUE.getValue()) {
                return true;
            }
            else {
                return criteria.evaluate(task.getTask(), null);
            }
        } catch (NullPointerException e) {
            return true;
        } catch (IndexOutOfBoundsException e) {
            return true;
        }
    }

    /**
     * True when the name is unknown, when the criteria operator is IS_ANY_VALUE, or when the
     * chained read throws; for example, if getCriteria() returns null the NullPointerException is
     * caught and the result is true.
     */
    public boolean isUnfiltered(String filterName) {
        Filter filter = filtersByName.get(filterName);

        if (null == filter) {
            return true;
        }
        else {
            try {
                return filter.getCriteria().getOperator().getValue() == TestOperator.IS_ANY_VALUE.getValue();
            } catch (NullPointerException e) {
                return true;
            } catch (IndexOutOfBoundsException e) {
                return true;
            }
        }
    }

    boolean containsFilter(String filterName) {
        return filtersByName.containsKey(filterName);
    }
}
