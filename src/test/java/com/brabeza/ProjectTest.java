/*
 * Checks Project, SearchEngine and FilterRegistry against the sample schedule file. The tests
 * cover loading and refusing files, expanding rows in each scheduling mode, text and date
 * searches, the recent-search list, and filters. The helpers turn rows and results into strings so
 * that each expectation reads as one literal.
 */
package com.brabeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.Vector;

import net.sf.mpxj.ConstraintType;
import net.sf.mpxj.Duration;
import net.sf.mpxj.Filter;
import net.sf.mpxj.GenericCriteria;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.TaskField;
import net.sf.mpxj.TestOperator;

import org.junit.Test;

public class ProjectTest {

    /**
     * This path is resolved against the working directory, so the tests must run from the project
     * root.
     */
    static final File SAMPLE = new File("src/test/resources/sample.xml");

    /**
     * Joins row ids with single spaces; for example, four rows give 1 2 3 4.
     */
    private static String ids(LinkedList<TaskRow> rows) {
        String ids = "";
        for (TaskRow row : rows) {
            ids += row.getId() + " ";
        }
        return ids.trim();
    }

    private static String lines(Vector<SearchResult> results) {
        String lines = "";
        for (SearchResult result : results) {
            lines += result + "\n";
        }
        return lines;
    }

    @Test
    public void opensSampleAndRefusesOtherFiles() throws Exception {
        Project project = new Project(SAMPLE, SchedulingMode.STANDARD);
        // The sample holds four tasks and two resources that have names.
        assertEquals("1 2 3 4", ids(project.getTaskRows()));
        assertEquals(2, project.getResources().size());
        // pom.xml exists but is not a project, and missing.xml does not exist; both must raise a
        // ProjectException whose message starts with the name followed by a colon.
        for (String name : Arrays.asList("pom.xml", "missing.xml")) {
            try {
                new Project(new File(name), SchedulingMode.STANDARD);
                fail(name);
            } catch (ProjectException e) {
                assertTrue(e.getMessage().startsWith(name + ": "));
            }
        }
    }

    @Test
    public void expandsAndCollapsesRowsInSpp() throws Exception {
        Project project = new Project(SAMPLE, SchedulingMode.SPP);
        // In SPP mode task 1 starts collapsed, which hides its children 2 and 3.
        assertEquals("1 4", ids(project.getVisibleRows()));
        project.setExpanded(1, true);
        assertEquals("1 2 3 4", ids(project.getVisibleRows()));
        project.setExpanded(1, false);
        assertEquals("1 4", ids(project.getVisibleRows()));
    }

    @Test
    public void showsEveryRowInStandard() throws Exception {
        Project project = new Project(SAMPLE, SchedulingMode.STANDARD);
        // In standard mode collapsing is ignored: task 1 stays expanded and every row stays
        // visible.
        project.setExpanded(1, false);
        assertTrue(project.isExpanded(1));
        assertEquals("1 2 3 4", ids(project.getVisibleRows()));
    }

    @Test
    public void searchesTextInTasksResourcesAndNotes() throws Exception {
        Project project = new Project(SAMPLE, SchedulingMode.STANDARD);
        SearchEngine engine = new SearchEngine();
        // Case does not matter and every term must appear, so only Draft plan matches, and it is
        // listed once for each of its tree indexes 0 and 1.
        assertEquals("0 task 2 Draft plan, tree 0\n0 task 2 Draft plan, tree 1\n",
                lines(engine.search("PLAN draft", 1, DateOrder.YEAR_MONTH_DAY, project)));
        // Field 2 searches resources, and resource hits carry tree index 2.
        assertEquals("0 resource 1 Anna Berg, tree 2\n",
                lines(engine.search("anna", 2, DateOrder.YEAR_MONTH_DAY, project)));
        assertEquals("0 task 2 Draft plan, tree 0\n0 task 4 Build site, tree 0\n",
                lines(engine.search("client", 3, DateOrder.YEAR_MONTH_DAY, project)));
        // Field 0 searches all fields at once.
        assertEquals(5, engine.search("plan", 0, DateOrder.YEAR_MONTH_DAY, project).size());
    }

    @Test
    public void searchesDatesInEachOrder() throws Exception {
        Project project = new Project(SAMPLE, SchedulingMode.STANDARD);
        SearchEngine engine = new SearchEngine();
        Date date = SearchEngine.parseDate("2024-03-04", DateOrder.YEAR_MONTH_DAY);
        // The parses are compared in whole seconds, which drops any millisecond difference between
        // them.
        assertEquals(date.getTime() / 1000, SearchEngine.parseDate("04/03/2024", DateOrder.DAY_MONTH_YEAR).getTime() / 1000);
        assertEquals(date.getTime() / 1000, SearchEngine.parseDate("03/04/2024", DateOrder.MONTH_DAY_YEAR).getTime() / 1000);
        // Slashes are accepted with year-first order, and a single task can yield hits of more
        // than one kind for the same date.
        assertEquals("2 task 1 Design, tree 0 1\n1 task 1 Design, tree 0\n1 task 1 Design, tree 1\n"
                        + "2 task 2 Draft plan, tree 0 1\n2 task 2 Draft plan, tree 0 1\n"
                        + "1 task 2 Draft plan, tree 0\n1 task 2 Draft plan, tree 1\n",
                lines(engine.search("2024/03/04", 4, DateOrder.YEAR_MONTH_DAY, project)));
        // A single-digit day and month are accepted, and field 0 also finds date hits.
        assertEquals("1 task 1 Design, tree 0\n1 task 1 Design, tree 1\n"
                        + "1 task 3 Review plan, tree 0\n1 task 3 Review plan, tree 1\n",
                lines(engine.search("7/3/2024", 0, DateOrder.DAY_MONTH_YEAR, project)));
    }

    @Test
    public void refusesImpossibleDates() throws Exception {
        assertNull(SearchEngine.parseDate("31/04/2024", DateOrder.DAY_MONTH_YEAR));
        assertNull(SearchEngine.parseDate("30/02/2023", DateOrder.DAY_MONTH_YEAR));
        Project project = new Project(SAMPLE, SchedulingMode.STANDARD);
        // An impossible date gives no results rather than an error.
        assertEquals(0, new SearchEngine().search("31/04/2024", 0, DateOrder.DAY_MONTH_YEAR, project).size());
    }

    @Test
    public void keepsFiveRecentSearchesNewestFirst() throws Exception {
        Project project = new Project(SAMPLE, SchedulingMode.STANDARD);
        SearchEngine engine = new SearchEngine();
        // Traced with a limit of five: after f the list is f e d c b, since a has dropped out;
        // searching c again moves it to the front instead of adding a copy, giving c f e d b.
        for (String text : Arrays.asList("a", "b", "c", "d", "e", "f", "c")) {
            engine.search(text, 0, DateOrder.YEAR_MONTH_DAY, project);
        }
        assertEquals(Arrays.asList("c", "f", "e", "d", "b"), engine.getRecentSearches());
    }

    @Test
    public void appliesFileFilters() throws Exception {
        Project project = new Project(SAMPLE, SchedulingMode.STANDARD);
        FilterRegistry registry = project.getFilterRegistry();
        GenericCriteria criteria = new GenericCriteria(new ProjectFile().getProjectProperties());
        criteria.setLeftValue(TaskField.NAME);
        criteria.setOperator(TestOperator.CONTAINS);
        criteria.setRightValue(0, "Draft");
        Filter filter = new Filter();
        filter.setID(1);
        filter.setName("Drafts");
        filter.setCriteria(criteria);
        // Showing related summary rows makes matchesFilter also accept task 1, the summary above
        // task 2, while matchesCriteria, which Main uses for highlighting, accepts only task 2.
        filter.setShowRelatedSummaryRows(true);
        registry.addFilter(filter);
        Filter all = new Filter();
        all.setName("All Tasks");
        all.setCriteria(new GenericCriteria(new ProjectFile().getProjectProperties()));
        // A filter whose criteria accept any value counts as unfiltered and passes every row.
        all.getCriteria().setOperator(TestOperator.IS_ANY_VALUE);
        registry.addFilter(all);

        String shown = "";
        String highlighted = "";
        for (TaskRow row : project.getTaskRows()) {
            shown += registry.matchesFilter(row, "Drafts") ? row.getId() : "";
            highlighted += registry.matchesCriteria(row, "Drafts") ? row.getId() : "";
            assertTrue(registry.matchesFilter(row, "All Tasks"));
        }
        assertEquals("12", shown);
        assertEquals("2", highlighted);
        assertFalse(registry.isUnfiltered("Drafts"));
        assertTrue(registry.isUnfiltered("All Tasks"));
        assertTrue(registry.containsFilter("Drafts"));
        // An unknown name such as Late is not contained, which is why Main answers no filter Late.
        assertFalse(registry.containsFilter("Late"));
    }

    @Test
    public void loadsFilterCriterionLists() {
        // Checks the FilterCriterion lists: each call to equalsHundred yields equal values, and
        // the entries carry the expected value types and operators.
        assertNotNull(FilterCriterion.DEFAULT.toString());
        assertEquals(FilterCriterion.equalsHundred(), FilterCriterion.equalsHundred());
        assertTrue(FilterCriterion.durationGreaterThan().get(1).value instanceof Duration);
        assertEquals(ConstraintType.AS_SOON_AS_POSSIBLE, FilterCriterion.notConstrainedAsap().get(0).value);
        assertEquals(FilterOperator.IS_LESS_THAN_OR_EQUAL_TO, FilterCriterion.lessOrEqualTo(3).get(0).operator);
    }
}
