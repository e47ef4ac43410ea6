/*
 * Checks a TopologicalSorter's brute-force sort, linear-time sort and schedule method on generated
 * inputs. For each size from 0 to MAX_NB_ACTIVITIES it builds an activity set, four acyclic
 * constraint families, two cyclic ones and the unconstrained case, runs the method under test and
 * checks the result. The two sort methods go through one shared driver as BiFunctions, so both
 * face identical cases, while scheduling has its own loop with the same structure. Activities come
 * from a per-instance cache keyed by index, so activity sets and constraint sets built separately
 * hold the very same Activity objects.
 */
package lorriren.factoredtopologicalsort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.function.BiFunction;

import schedules.activities.Activity;
import schedules.factoredconstraints.PrecedenceConstraint;
import schedules.factoredtopologicalsort.TopologicalSorter;

import testutil.Util;

/**
 * Class {@code TopologicalSorterTests} contains tests for class {@link TopologicalSorter}.
 */
public class TopologicalSorterTests {
    
    /** Maximum number of activities considered in tests. */
    public static int MAX_NB_ACTIVITIES = 10;
    
    /** Minimum duration of generated activities (in {@code getActivity(i)}, activity #i has duration {@code MIN_DURATION + i}). */
    public static int MIN_DURATION = 10;
    

    /** Earliest possible date where activities can be scheduled. */
    public static int START = 440;
    
    /** Sets of activities and constraints. */
    private static final HashSet<Activity> NO_ACTIVITY = new HashSet<Activity>();
    /**
     * Used for the empty-input case and as the unconstrained case for every size, where an
     * ordering or schedule is still expected.
     */
    private static final HashSet<PrecedenceConstraint> NO_CONSTRAINT = new HashSet<PrecedenceConstraint>();
    
    /** Activities indexed by integers. */
    private final HashMap<Integer,Activity> activities = new HashMap<>();

    
    /**
     * Tests whether returned orders satisfy precedence constraints.
     * 
     * @return {@code true} if all tests succeeded, {@code false} otherwise.
     */
    public boolean testBruteForceSort() {
        Util.log("TopologicalSorterTests", "testBruteForceSort");
        TopologicalSorter sorter = new TopologicalSorter();
        // The lambda binds this one sorter instance, test runs every generated case through it,
        // and Util.result reports the combined flag.
        return Util.result(test((activities, constraints) -> sorter.bruteForceSort(activities, constraints)));
    }
    
    
    /**
     * Tests whether returned orders satisfy precedence constraints.
     * 
     * @return {@code true} if all tests succeeded, {@code false} otherwise.
     */
    public boolean testLinearTimeSort() {
        Util.log("TopologicalSorterTests", "testLinearTimeSort");
        TopologicalSorter sorter = new TopologicalSorter();
        // Runs exactly the cases used for the brute-force sort, so any difference between the two
        // methods shows up on the same input.
        return Util.result(test((activities, constraints) -> sorter.linearTimeSort(activities, constraints)));
    }
    

    /**
     * Tests whether {@code schedule} methods returns schedules over the whole provided sets of activities,
     * and satisfying precedence constraints.
     * 
     * @return {@code true} if all tests succeeded, {@code false} otherwise.
     */
    public boolean testSchedule() {
        Util.log("TopologicalSorterTests", "testSchedule");
        TopologicalSorter sorter = new TopologicalSorter();

        boolean result = true;
        // Zero activities with no constraints still counts as solvable: a non-null schedule with
        // no keys is expected.
        result = result && testSchedule(sorter, NO_ACTIVITY, NO_CONSTRAINT, true, START);
        // Sizes run from 1 to MAX_NB_ACTIVITIES inclusive, that is 10 sizes with 7 cases each.
        for (int nbActivities = 1; nbActivities <= MAX_NB_ACTIVITIES; nbActivities++) {
            HashSet<Activity> activities = getActivities(nbActivities);
            HashSet<PrecedenceConstraint> linear = getLinearConstraints(nbActivities, false);
            HashSet<PrecedenceConstraint> reversedLinear = getLinearConstraints(nbActivities, true);
            HashSet<PrecedenceConstraint> fullDAG = getFullDAGConstraints(nbActivities, false);
            HashSet<PrecedenceConstraint> reversedFullDAG = getFullDAGConstraints(nbActivities, true);
            // Cyclic sets have no valid order, so those two cases expect null; with one activity
            // the cycle is the self-loop from #0 to #0.
            HashSet<PrecedenceConstraint> cyclic = getCyclicConstraints(nbActivities, false);
            HashSet<PrecedenceConstraint> reversedCyclic = getCyclicConstraints(nbActivities, true);
            // The && short-circuits, so after the first failing case no later case runs and only
            // that failure's details are printed.
            result = result && testSchedule(sorter, activities, NO_CONSTRAINT, true, START);
            result = result && testSchedule(sorter, activities, linear, true, START);
            result = result && testSchedule(sorter, activities, reversedLinear, true, START);
            result = result && testSchedule(sorter, activities, fullDAG, true, START);
            result = result && testSchedule(sorter, activities, reversedFullDAG, true, START);
            result = result && testSchedule(sorter, activities, cyclic, false, START);
            result = result && testSchedule(sorter, activities, reversedCyclic, false, START);
        }

        return Util.result(result);
    }
    
    
    /*** Private methods ***/
    
    private boolean test(BiFunction<HashSet<Activity>,HashSet<PrecedenceConstraint>,ArrayList<Activity>> sorterMethod) {
        boolean result = true;
        // An empty activity set with no constraints must give an empty ordering rather than null.
        result = result && testOrdering(sorterMethod, NO_ACTIVITY, NO_CONSTRAINT, true);
        for (int nbActivities = 1; nbActivities <= MAX_NB_ACTIVITIES; nbActivities++) {
            HashSet<Activity> activities = getActivities(nbActivities);
            HashSet<PrecedenceConstraint> linear = getLinearConstraints(nbActivities, false);
            HashSet<PrecedenceConstraint> reversedLinear = getLinearConstraints(nbActivities, true);
            HashSet<PrecedenceConstraint> fullDAG = getFullDAGConstraints(nbActivities, false);
            HashSet<PrecedenceConstraint> reversedFullDAG = getFullDAGConstraints(nbActivities, true);
            HashSet<PrecedenceConstraint> cyclic = getCyclicConstraints(nbActivities, false);
            HashSet<PrecedenceConstraint> reversedCyclic = getCyclicConstraints(nbActivities, true);
            // Every acyclic family expects an ordering and the two cyclic ones expect null,
            // matching the cases used in testSchedule.
            result = result && testOrdering(sorterMethod, activities, NO_CONSTRAINT, true);
            result = result && testOrdering(sorterMethod, activities, linear, true);
            result = result && testOrdering(sorterMethod, activities, reversedLinear, true);
            result = result && testOrdering(sorterMethod, activities, fullDAG, true);
            result = result && testOrdering(sorterMethod, activities, reversedFullDAG, true);
            result = result && testOrdering(sorterMethod, activities, cyclic, false);
            result = result && testOrdering(sorterMethod, activities, reversedCyclic, false);
        }
        return result;
    }
    
    /**
     * Builds activities #0 to #(n-1) through the cache, so they are the same objects the
     * constraint builders use.
     */
    private HashSet<Activity> getActivities(int nbActivities) {
        HashSet<Activity> activities = new HashSet<>();
        for (int ai = 0; ai < nbActivities; ai++) {
            activities.add(getActivity(ai));
        }
        return activities;
    }
    
    /**
     * Makes a chain of n-1 edges from each activity to the next; reverse flips every edge. For n=3
     * this gives 0→1 and 1→2, or 1→0 and 2→1 when reversed; for n=1 the set is empty.
     */
    private HashSet<PrecedenceConstraint> getLinearConstraints(int nbActivities, boolean reverse) {
        HashSet<PrecedenceConstraint> constraints = new HashSet<>();
        for (int ai = 0; ai < nbActivities-1; ai++) {
            int i0 = reverse ? ai+1 : ai;
            int i1 = reverse ? ai   : ai+1;
            constraints.add(new PrecedenceConstraint(getActivity(i0), getActivity(i1)));
        }
        return constraints;
    }
    
    /**
     * Adds an edge for every pair i<j, from i to j or from j to i when reversed, giving n(n-1)/2
     * edges (6 for n=4). The graph stays acyclic and allows exactly one order.
     */
    private HashSet<PrecedenceConstraint> getFullDAGConstraints(int nbActivities, boolean reverse) {
        HashSet<PrecedenceConstraint> constraints = new HashSet<>();
        for (int ai0 = 0; ai0 < nbActivities; ai0++) {
            for (int ai1 = ai0+1; ai1 < nbActivities; ai1++) {
                int i0 = reverse ? ai1 : ai0;
                int i1 = reverse ? ai0 : ai1;
                constraints.add(new PrecedenceConstraint(getActivity(i0), getActivity(i1)));
            }
        }
        return constraints;
    }
    
    private HashSet<PrecedenceConstraint> getCyclicConstraints(int nbActivities, boolean reverse) {
        HashSet<PrecedenceConstraint> constraints = getLinearConstraints(nbActivities, reverse);
        // Closes the chain with an edge from its last activity back to its first: for n=3 this
        // adds 2→0 going forward and 0→2 reversed, which makes any order impossible.
        constraints.add(new PrecedenceConstraint(getActivity(reverse ? 0 : nbActivities-1), getActivity(reverse ? nbActivities-1 : 0)));
        return constraints;
    }
    
    /**
     * Creates activity #i on first request with duration MIN_DURATION + i (activity #3 lasts 13)
     * and stores it, so every later call for i returns that same object.
     */
    private Activity getActivity(int i) {
        if (!activities.containsKey(i))
            activities.put(i, new Activity("activity #" + i, MIN_DURATION + i));
        return activities.get(i);
    }
    
    private boolean testOrdering(BiFunction<HashSet<Activity>,HashSet<PrecedenceConstraint>,ArrayList<Activity>> sorterMethod, HashSet<Activity> activities, HashSet<PrecedenceConstraint> constraints, boolean expectOrder) {
        // The sorter is expected to return a list of all activities, or null when none can be
        // ordered.
        ArrayList<Activity> ordering = sorterMethod.apply(activities, constraints);
        if (expectOrder) {
            // Equal sizes plus containsAll make the list a permutation of the set: every activity
            // is present, and with no spare slots none appears twice.
            if (ordering == null || ordering.size() != activities.size() || !ordering.containsAll(activities)) {
                System.out.println("Test failed");
                System.out.println("Activities: " + activities);
                System.out.println("Constraints: " + constraints);
                System.out.println("Found: " + ordering);
                return false;
            } else {
                // An ordering fails if any constraint's first activity sits after its second; the
                // full-DAG case therefore pins the single valid order.
                for (PrecedenceConstraint c : constraints) {
                    // Every activity is in the ordering (checked above), so indexOf gives no -1.
                    if (ordering.indexOf(c.getFirst()) > ordering.indexOf(c.getSecond())) {
                        System.out.println("Test failed");
                        System.out.println("Activities: " + activities);
                        System.out.println("Constraints: " + constraints);
                        System.out.println("Found: " + ordering);
                        return false;
                    }
                }
                return true;
            }
        } else {
            // For cyclic input only null counts as success; any list, even an empty one, fails.
            if (ordering != null) {
                System.out.println("Test failed");
                System.out.println("Activities: " + activities);
                System.out.println("Constraints: " + constraints);
                System.out.println("There is no solution but found: " + ordering);
                return false;
            } else {
                return true;
            }
        }
    }
    
    /**
     * A schedule passes when it dates every activity, and each second activity starts no earlier
     * than its first activity's start plus that activity's duration. For example, if activity #0
     * (duration 10) starts at 440, activity #1 must start at 450 or later.
     */
    private boolean testSchedule(TopologicalSorter sorter, HashSet<Activity> activities, HashSet<PrecedenceConstraint> constraints, boolean expectSolution, int startDate) {
        // The schedule maps each activity to its start date, counted from startDate, or is null
        // when no schedule exists.
        HashMap<Activity, Integer> schedule = sorter.schedule(activities, constraints, startDate);
        if (expectSolution) {
            // Set equality on the keys requires every given activity to be dated and no other
            // activity to appear.
            if (schedule == null || !schedule.keySet().equals(activities)) {
                System.out.println("Test failed");
                System.out.println("Activities: " + activities);
                System.out.println("Constraints: " + constraints);
                System.out.println("Found: " + schedule);
                return false;
            } else {
                for (PrecedenceConstraint c : constraints) {
                    // Every activity is scheduled (checked above), so neither date is null.
                    if (schedule.get(c.getSecond()) < schedule.get(c.getFirst()) + c.getFirst().getDuration()) {
                        System.out.println("Test failed");
                        System.out.println("Activities: " + activities);
                        System.out.println("Constraints: " + constraints);
                        System.out.println("Found: " + schedule);
                        return false;
                    }
                }
                return true;
            }
        } else {
            // As in testOrdering, cyclic constraints must produce null rather than a partial or
            // empty map.
            if (schedule != null) {
                System.out.println("Test failed");
                System.out.println("Activities: " + activities);
                System.out.println("Constraints: " + constraints);
                System.out.println("There is no solution but found: " + schedule);
                return false;
            } else {
                return true;
            }
        }
    }
}
