package schedules.solvers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.Set;

import org.junit.Test;

import schedules.activities.Activity;
import schedules.constraints.PrecedenceConstraint;

public class TopologicalSorterTest {

    @Test
    public void checksOfTheThreeStages() {
        lorriren.basictopologicalsort.TopologicalSorterTests basic = new lorriren.basictopologicalsort.TopologicalSorterTests();
        assertTrue(basic.testBruteForceSort());
        assertTrue(basic.testLinearTimeSort());
        assertTrue(basic.testSchedule());
        lorriren.factoredtopologicalsort.TopologicalSorterTests factored = new lorriren.factoredtopologicalsort.TopologicalSorterTests();
        assertTrue(factored.testBruteForceSort());
        assertTrue(factored.testLinearTimeSort());
        assertTrue(factored.testSchedule());
        lorriren.solvers.TopologicalSorterTests solvers = new lorriren.solvers.TopologicalSorterTests();
        assertTrue(solvers.testBruteForceSort());
        assertTrue(solvers.testLinearTimeSort());
        assertTrue(solvers.testSchedule());
    }

    /**
     * The checks accept any dates that satisfy the constraints; each activity must get exactly
     * the latest end of its predecessors.
     */
    @Test
    public void scheduleGivesTheLatestEndOfThePredecessors() {
        Activity a = new Activity("a", 5);
        Activity b = new Activity("b", 2);
        Activity c = new Activity("c", 1);
        Map<Activity, Integer> dates = new TopologicalSorter().schedule(Set.of(a, b, c),
                Set.of(new PrecedenceConstraint(a, c), new PrecedenceConstraint(b, c)), 7);
        assertEquals(Map.of(a, 7, b, 7, c, 12), dates);
    }
}
