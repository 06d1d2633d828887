/*
 * Runs a command loop over standard input against one project loaded from the file named on the
 * command line, and prints every answer to standard output. The chosen filter, highlight filter
 * and date order live in fields, so they persist between commands. A single SearchEngine serves
 * all searches, so its recent-search list builds up over the session. Reading stops at end of
 * input or at a line that is exactly quit after trimming.
 */
package com.brabeza;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class Main {

    /**
     * A word's position in this list is the field number handed to the search engine, so all is 0,
     * tasks 1, resources 2, notes 3 and dates 4.
     */
    private static final List<String> FIELDS = Arrays.asList("all", "tasks", "resources", "notes", "dates");
    /**
     * This list must stay in the same order as the DateOrder constants, because answer maps a word
     * to a constant by its index here; for example, MDY at index 1 selects MONTH_DAY_YEAR.
     */
    private static final List<String> ORDERS = Arrays.asList("DMY", "MDY", "YMD");

    private final Project project;
    private final SearchEngine engine;
    private String filter;
    private String highlight;
    private DateOrder order;

    Main(Project project) {
        this.project = project;
        this.engine = new SearchEngine();
        this.order = DateOrder.YEAR_MONTH_DAY;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java -jar target/program.jar FILE [SPP]");
            System.exit(1);
        }
        // Any second argument other than exactly SPP selects standard scheduling.
        SchedulingMode mode = args.length > 1 && args[1].equals("SPP") ? SchedulingMode.SPP : SchedulingMode.STANDARD;
        Project project = null;
        try {
            project = new Project(new File(args[0]), mode);
        } catch (ProjectException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        new Main(project).run(in);
    }

    void run(BufferedReader in) throws IOException {
        String line = in.readLine();
        while (null != line && !line.trim().equals("quit")) {
            answer(line.trim());
            line = in.readLine();
        }
    }

    private void answer(String line) {
        // Only the first space splits the line, so rest keeps any later spaces; for example,
        // search tasks draft plan gives the command search and the rest tasks draft plan.
        int space = line.indexOf(' ');
        String command = -1 == space ? line : line.substring(0, space);
        String rest = -1 == space ? "" : line.substring(space + 1);

        if (command.equals("rows")) {
            printRows();
        }
        else if (command.equals("filter")) {
            filter = chooseFilter(rest, filter);
        }
        else if (command.equals("highlight")) {
            highlight = chooseFilter(rest, highlight);
        }
        else if (command.equals("expand") || command.equals("collapse")) {
            expand(rest, command.equals("expand"));
        }
        else if (command.equals("search")) {
            search(rest);
        }
        else if (command.equals("order") && ORDERS.contains(rest)) {
            order = DateOrder.values()[ORDERS.indexOf(rest)];
        }
        else if (command.equals("recent")) {
            for (String text : engine.getRecentSearches()) {
                System.out.println(text);
            }
        }
        else {
            System.out.println("commands: rows, filter [NAME], highlight [NAME], expand ID, collapse ID, "
                    + "search [all|tasks|resources|notes|dates] TEXT, order DMY|MDY|YMD, recent, quit");
        }
    }

    private void printRows() {
        FilterRegistry filters = project.getFilterRegistry();
        for (TaskRow row : project.getVisibleRows()) {
            if (filters.matchesFilter(row, filter)) {
                // A row that passes the filter gets a star when it also meets the highlight
                // filter's criteria; with no highlight set, no row is marked.
                String mark = null != highlight && filters.matchesCriteria(row, highlight) ? "* " : "";
                // Outline level 1 gets no indent and each deeper level adds two spaces, so task 2
                // at level 2 prints as 2, then three spaces, then Draft plan.
                String indent = "  ".repeat(Math.max(0, row.getTask().getOutlineLevel() - 1));
                System.out.println(mark + row.getId() + " " + indent + row.getTask().getName());
            }
        }
    }

    /**
     * An empty name clears the choice, and an unknown name is reported while the current choice is
     * kept. A filter that leaves every task shown is still selected after it is announced.
     */
    private String chooseFilter(String name, String current) {
        FilterRegistry filters = project.getFilterRegistry();
        if (name.isEmpty()) {
            return null;
        }
        if (!filters.containsFilter(name)) {
            System.out.println("no filter " + name);
            return current;
        }
        if (filters.isUnfiltered(name)) {
            System.out.println("all tasks");
        }
        return name;
    }

    private void expand(String id, boolean expanded) {
        try {
            Integer taskId = Integer.valueOf(id);
            if (null != project.findRow(taskId)) {
                project.setExpanded(taskId, expanded);
                return;
            }
        } catch (NumberFormatException e) {
        }
        // This line is reached both for text that is not a number and for a number with no
        // matching row.
        System.out.println("no task " + id);
    }

    private void search(String text) {
        int space = text.indexOf(' ');
        int fieldType = 0;
        // A leading word counts as the field only when it is a known field name; otherwise the
        // whole text is searched in field 0.
        if (-1 != space && FIELDS.contains(text.substring(0, space))) {
            fieldType = FIELDS.indexOf(text.substring(0, space));
            text = text.substring(space + 1);
        }
        Vector<SearchResult> results = engine.search(text, fieldType, order, project);
        for (SearchResult result : results) {
            System.out.println(result);
        }
        System.out.println(results.size() + " results");
    }
}
