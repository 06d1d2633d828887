/*
 * Searches a project's task rows and resources either for parsed text terms or for a single date,
 * and keeps a newest-first list of up to five past queries. search first tries parseDate on the
 * text. If that fails it runs TermParser and the term matchers; otherwise it runs the date
 * matchers. Either way it records the query. The terms or the date are kept in a shared field that
 * is replaced on each call and passed to every SearchResult built in it.
 */
package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Vector;

public class SearchEngine {

    /**
     * A raw Vector holding either the parsed terms or one Date, replaced on each non-empty search.
     */
    private Vector searchTerms = null;
    private LinkedList<String> recentSearches;

    protected SearchEngine() {
        recentSearches = new LinkedList<String>();
    }

    /**
     * Returns an empty vector for null or empty text without recording it. fieldType 0 runs every
     * branch; 1, 2 and 3 select only task terms, resource terms or notes, and 4 selects only the
     * date search. Text that parses as a date never reaches the term branches, so fieldType 1 to 3
     * then yield nothing.
     */
    public Vector<SearchResult> search(String searchText, int fieldType, DateOrder order, Project project) {

        Vector<SearchResult> results = new Vector<SearchResult>();

        if (null == searchText || searchText.length() < 1) {
            return results;
        }

        LinkedList<TaskRow> rows = project.getTaskRows();
        LinkedList<Resource> resources = project.getResources();
        Date firstDate = parseDate(searchText, order);

        if (null == firstDate) {
            searchTerms = TermParser.parse(searchText);

            // A term match yields one result per tree index of the row, so a row that appears at
            // two tree indexes gives two results.
            if ((0 == fieldType || 1 == fieldType) && null != searchTerms) {
                for (TaskRow row : rows) {
                    if (row.matchesTerms(searchTerms)) {
                        Vector<Integer> indexes = row.getTreeIndexes();
                        for (int i = 0; i < indexes.size(); ++i) {
                            int treeIndex = indexes.elementAt(i);
                            results.add(new SearchResult(0, row, treeIndex, -1, searchTerms));
                        }
                    }
                }
            }

            if ((0 == fieldType || 2 == fieldType) && null != searchTerms) {
                for (Resource resource : resources) {
                    if (resource.matchesTerms(searchTerms)) {
                        // Every resource result uses the same tree index, taken from
                        // NumberUtil.RESOURCE_FIELD.
                        int treeIndex = NumberUtil.RESOURCE_FIELD.getIndex();
                        results.add(new SearchResult(0, resource, treeIndex, -1, searchTerms));
                    }
                }
            }

            if ((0 == fieldType || 3 == fieldType) && null != searchTerms) {
                for (TaskRow row : rows) {
                    if (row.matchesNotes(searchTerms)) {
                        Vector<Integer> indexes = row.getTreeIndexes();
                        // A notes match yields a single result, at the row's first tree index
                        // only.
                        results.add(new SearchResult(0, row, indexes.elementAt(0), -1, searchTerms));
                    }
                }
            }
            recordSearch(searchText);
            return results;
        }

        // The date itself becomes the term vector handed to each result.
        searchTerms = new Vector<Date>(1);
        searchTerms.add(firstDate);

        if (0 == fieldType || 4 == fieldType) {
            for (TaskRow row : rows) {
                // Match kinds 1 to 4 each add a type-2 result with the first two tree indexes, so
                // one row can give up to four of these, and such a row needs at least two tree
                // indexes or elementAt throws; kind 0 adds type-1 results, one per tree index.
                if (row.matchesDate(firstDate, 1)) {
                    Vector<Integer> indexes = row.getTreeIndexes();
                    results.add(new SearchResult(2, row, indexes.elementAt(0), indexes.elementAt(1), searchTerms));
                }
                if (row.matchesDate(firstDate, 2)) {
                    Vector<Integer> indexes = row.getTreeIndexes();
                    results.add(new SearchResult(2, row, indexes.elementAt(0), indexes.elementAt(1), searchTerms));
                }
                if (row.matchesDate(firstDate, 3)) {
                    Vector<Integer> indexes = row.getTreeIndexes();
                    results.add(new SearchResult(2, row, indexes.elementAt(0), indexes.elementAt(1), searchTerms));
                }
                if (row.matchesDate(firstDate, 4)) {
                    Vector<Integer> indexes = row.getTreeIndexes();
                    results.add(new SearchResult(2, row, indexes.elementAt(0), indexes.elementAt(1), searchTerms));
                }
                if (row.matchesDate(firstDate, 0)) {
                    Vector<Integer> indexes = row.getTreeIndexes();
                    for (int i = 0; i < indexes.size(); ++i) {
                        int treeIndex = indexes.elementAt(i);
                        results.add(new SearchResult(1, row, treeIndex, -1, searchTerms));
                    }
                }
            }
        }
        recordSearch(searchText);
        return results;
    }

    /**
     * Keeps at most five entries, newest first, and returns true only when the text was not
     * already listed. With five held, a sixth distinct query drops the last one, leaving five; a
     * repeated query is moved to the front.
     */
    private boolean recordSearch(String searchText) {
        int index = recentSearches.indexOf(searchText);
        if (index == -1) {
            if (recentSearches.size() >= 5) {
                recentSearches.removeLast();
            }
            recentSearches.addFirst(searchText);
            return true;
        }
        recentSearches.remove(index);
        recentSearches.addFirst(searchText);
        return false;
    }

    /**
     * Returns the live list, so callers see each recorded search.
     */
    public LinkedList<String> getRecentSearches() {
        return recentSearches;
    }

    /**
     * Reads three integer parts split by '/', '\\' or '-', ordered by order (year first for any
     * other order value), and returns that day on the default Calendar, or null when the text is
     * not a valid date.
     */
    public static Date parseDate(String text, DateOrder order) {
        String workingText = text.replace('\\', '/');
        workingText = workingText.replace('-', '/');
        workingText = workingText.trim();
        // The text must start with a digit; a leading '-' has already become '/', so it fails
        // here.
        if (!workingText.startsWith("1") && !workingText.startsWith("2") && !workingText.startsWith("3")
                && !workingText.startsWith("4") && !workingText.startsWith("5") && !workingText.startsWith("6")
                && !workingText.startsWith("7") && !workingText.startsWith("8") && !workingText.startsWith("9")
                && !workingText.startsWith("0")) {
            return null;
        }
        try {
            int index1 = workingText.indexOf('/');
            if (-1 == index1) {
                return null;
            }
            int part1 = Integer.parseInt(workingText.substring(0, index1));
            String remainder = workingText.substring(index1 + 1);
            int index2 = remainder.indexOf('/');
            if (-1 == index2) {
                return null;
            }
            int part2 = Integer.parseInt(remainder.substring(0, index2));
            // Everything after the second slash is the third part, so an extra slash leaves a
            // non-number there, and the NumberFormatException is turned into null.
            int part3 = Integer.parseInt(remainder.substring(index2 + 1));
            int year, month, day;
            switch (order) {
                case DAY_MONTH_YEAR:
                    day = part1;
                    month = part2 - 1;
                    year = part3;
                    break;
                case MONTH_DAY_YEAR:
                    month = part1 - 1;
                    day = part2;
                    year = part3;
                    break;
                default:    // year, month, day
                    year = part1;
                    month = part2 - 1;
                    day = part3;
                    break;
            }

            // Small years are widened in two steps: below 70 gets 2000 added, and then below 100
            // gets 1900, so 5 becomes 2005 and 85 becomes 1985; a year widened by the first step
            // is already at least 2000, so the second step cannot fire on it.
            if (year < 70) {
                year += 2000;
            }
            if (year < 100) {
                year += 1900;
            }
            Calendar calendar = Calendar.getInstance();
            // The month length is read with the day set to 1, and the month's own range is checked
            // afterwards, so the lenient Calendar's acceptance of an out-of-range month or day is
            // still turned into null below.
            calendar.set(year, month, 1, 0, 0, 0);
            int lastDay = calendar.getActualMaximum(Calendar.DATE);
            calendar.set(year, month, day, 0, 0, 0);
            if (month < 0 || month > 11 || day < 1 || day > lastDay ||
                    year < 0 || year > 2100) {
                return null;
            }
            return new Date(calendar.getTimeInMillis());
        } catch (NumberFormatException e) {
            return null;
        }
    }

}
