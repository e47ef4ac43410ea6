/*
 * Runs the sorter checks of all three stages under JUnit and adds two tests of its own. One pins
 * the exact dates that schedule gives. The other calls the check classes' own helper methods by
 * reflection with answers that leave activities out, and expects those answers to be rejected.
 */
package schedules.solvers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import org.junit.Test;

import schedules.activities.Activity;
import schedules.constraints.PrecedenceConstraint;

public class TopologicalSorterTest {

    /**
     * These are the same nine calls Main makes, but here each result is asserted.
     */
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
        // Trace: a and b have no predecessors, so both get the start date 7; c's predecessors end
        // at 7+5=12 and 7+2=9, and the maximum gives 12.
        Activity a = new Activity("a", 5);
        Activity b = new Activity("b", 2);
        Activity c = new Activity("c", 1);
        Map<Activity, Integer> dates = new TopologicalSorter().schedule(Set.of(a, b, c),
                Set.of(new PrecedenceConstraint(a, c), new PrecedenceConstraint(b, c)), 7);
        // Map equality also fails if any activity has an extra entry or is left out.
        assertEquals(Map.of(a, 7, b, 7, c, 12), dates);
    }

    /**
     * A sorter that leaves activities out must fail the checks: an empty ordering, and an empty
     * schedule.
     */
    @Test
    public void checksFailAnAnswerThatLeavesActivitiesOut() throws Exception {
        HashSet<Activity> activities = new HashSet<>(Set.of(new Activity("a", 1), new Activity("b", 2)));
        // Looked up by exact parameter types, so renaming testOrdering or changing its parameters
        // makes this throw NoSuchMethodException.
        Method ordering = lorriren.basictopologicalsort.TopologicalSorterTests.class.getDeclaredMethod(
                "testOrdering", BiFunction.class, HashSet.class, HashSet.class, boolean.class);
        // getDeclaredMethod can return a non-public method, and invoking one needs setAccessible.
        ordering.setAccessible(true);
        // Returns an empty list for any input, so both activities are missing from the order.
        BiFunction<HashSet<Activity>, HashSet<?>, ArrayList<Activity>> noOrder = (a, c) -> new ArrayList<>();
        // invoke returns the helper's boolean boxed as an Object, hence the cast; the constraint
        // set is empty.
        assertFalse((Boolean) ordering.invoke(new lorriren.basictopologicalsort.TopologicalSorterTests(),
                noOrder, activities, new HashSet<>(), true));
        Method schedule = lorriren.factoredtopologicalsort.TopologicalSorterTests.class.getDeclaredMethod("testSchedule",
                schedules.factoredtopologicalsort.TopologicalSorter.class, HashSet.class, HashSet.class, boolean.class, int.class);
        schedule.setAccessible(true);
        // The anonymous subclass replaces only schedule, with an empty map; every other method is
        // inherited.
        schedules.factoredtopologicalsort.TopologicalSorter noDates = new schedules.factoredtopologicalsort.TopologicalSorter() {
            @Override
            public HashMap<Activity, Integer> schedule(Set<Activity> a, Set<? extends PrecedenceConstraint> c, int start) {
                return new HashMap<>();
            }
        };
        assertFalse((Boolean) schedule.invoke(new lorriren.factoredtopologicalsort.TopologicalSorterTests(),
                noDates, activities, new HashSet<>(), true, 0));
    }
}
