/*
 * Checks a TopologicalSorter's two ordering methods and its schedule method against generated
 * precedence graphs over up to MAX_NB_ACTIVITIES activities. Each check first runs once with no
 * activities. Then, for every size from 1 upward, it builds the same families of constraint sets:
 * none, a chain each way, every forward pair each way, and a chain closed into a cycle each way.
 * Acyclic inputs must yield a result that covers exactly the given activities and respects every
 * constraint, while cyclic inputs must yield null. Activities come from a per-instance cache, so
 * sets and constraints built at different moments hold the same Activity objects.
 */
package lorriren.solvers;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import schedules.activities.Activity;
import schedules.constraints.PrecedenceConstraint;
import schedules.solvers.TopologicalSorter;

import testutil.Util;

/**
 * Test {@link TopologicalSorter#bruteForceSort(java.util.Set, java.util.Set)}, as well as
 * {@link TopologicalSorter#linearTimeSort(java.util.Set, java.util.Set)}.
 *
 */
public class TopologicalSorterTests {

    /**
     * Largest graph size tried; each test loop runs sizes 1 to this value inclusive.
     */
    public static int MAX_NB_ACTIVITIES = 10;
    /**
     * Activity #i gets duration MIN_DURATION + i, so durations differ, e.g. 10 for #0 and 13 for
     * #3.
     */
    public static int MIN_DURATION = 10;
    /**
     * Start date handed to every schedule call.
     */
    public int START = 440;

    private static final HashSet<Activity> NO_ACTIVITY = new HashSet<>();
    private static final HashSet<PrecedenceConstraint> NO_CONSTRAINT = new HashSet<>();

    /**
     * Cache from index to Activity, filled lazily by getActivity and kept for the life of the test
     * object.
     */
    private final HashMap<Integer, Activity> activities = new HashMap<>();

    public boolean testBruteForceSort() {
        Util.log("TopologicalSorterTests", "testBruteForceSort");
        TopologicalSorter sorter = new TopologicalSorter();
        // The lambda adapts the sorter method to the BiFunction shape that test drives, so one
        // case list serves both sort methods.
        return Util.result(test((a, c) -> sorter.bruteForceSort(a, c)));
    }

    public boolean testLinearTimeSort() {
        Util.log("TopologicalSorterTests", "testLinearTimeSort");
        TopologicalSorter sorter = new TopologicalSorter();
        return Util.result(test((a, c) -> sorter.linearTimeSort(a, c)));
    }

    /**
     * Runs the same graph families as test, but through schedule and with timing checks instead of
     * order checks.
     */
    public boolean testSchedule() {
        Util.log("TopologicalSorterTests", "testSchedule");
        boolean result = true;
        TopologicalSorter sorter = new TopologicalSorter();

        // The empty case runs once before the loop: no activities and no constraints must still
        // give a non-null map, and its key set must equal the empty set.
        result = result && testSchedule(sorter, NO_ACTIVITY, NO_CONSTRAINT, true, START);

        for (int nbActivities = 1; nbActivities <= MAX_NB_ACTIVITIES; nbActivities++) {

            HashSet<Activity> activities = getActivities(nbActivities);

            // linear order
            HashSet<PrecedenceConstraint> linearAB = getLinearConstraints(nbActivities, false);
            HashSet<PrecedenceConstraint> linearBA = getLinearConstraints(nbActivities, true);

            // graph where each node has an edge to all the following nodes
            HashSet<PrecedenceConstraint> dagAB = getFullDAGConstraints(nbActivities, false);
            HashSet<PrecedenceConstraint> dagBA = getFullDAGConstraints(nbActivities, true);

            // with a cycle
            HashSet<PrecedenceConstraint> cycleAB = getCyclicConstraints(nbActivities, false);
            HashSet<PrecedenceConstraint> cycleBA = getCyclicConstraints(nbActivities, true);

            // The && chain stops at the first failing case, so later cases and sizes are not run
            // and only that failure is printed.
            result = result
                    && testSchedule(sorter, activities, NO_CONSTRAINT, true, START)
                    && testSchedule(sorter, activities, linearAB, true, START)
                    && testSchedule(sorter, activities, linearBA, true, START)
                    && testSchedule(sorter, activities, dagAB, true, START)
                    && testSchedule(sorter, activities, dagBA, true, START)
                    && testSchedule(sorter, activities, cycleAB, false, START)
                    && testSchedule(sorter, activities, cycleBA, false, START);
        }

        return Util.result(result);
    }

    /**
     * Applies the given sort to every case and expects null only for the two cyclic constraint
     * sets of each size.
     */
    private boolean test(BiFunction<Set<Activity>, Set<PrecedenceConstraint>, List<Activity>> sortFunction) {
        boolean result = true;

        // empty test
        result = result && testOrdering(sortFunction, NO_ACTIVITY, NO_CONSTRAINT, true);

        for (int nbActivities = 1; nbActivities <= MAX_NB_ACTIVITIES; nbActivities++) {

            HashSet<Activity> activities = getActivities(nbActivities);

            // linear order
            HashSet<PrecedenceConstraint> linearAB = getLinearConstraints(nbActivities, false);
            HashSet<PrecedenceConstraint> linearBA = getLinearConstraints(nbActivities, true);

            // graph where each node has an edge to all the following nodes
            HashSet<PrecedenceConstraint> dagAB = getFullDAGConstraints(nbActivities, false);
            HashSet<PrecedenceConstraint> dagBA = getFullDAGConstraints(nbActivities, true);

            // with a cycle
            HashSet<PrecedenceConstraint> cycleAB = getCyclicConstraints(nbActivities, false);
            HashSet<PrecedenceConstraint> cycleBA = getCyclicConstraints(nbActivities, true);

            result = result
                    && testOrdering(sortFunction, activities, NO_CONSTRAINT, true)
                    && testOrdering(sortFunction, activities, linearAB, true)
                    && testOrdering(sortFunction, activities, linearBA, true)
                    && testOrdering(sortFunction, activities, dagAB, true)
                    && testOrdering(sortFunction, activities, dagBA, true)
                    && testOrdering(sortFunction, activities, cycleAB, false)
                    && testOrdering(sortFunction, activities, cycleBA, false);
        }

        return result;
    }

    /**
     * Returns a fresh set, but its members are the cached instances, so they are the same objects
     * used inside the constraints.
     */
    private HashSet<Activity> getActivities(int nbActivities) {
        HashSet<Activity> activities = new HashSet<>();
        for (int i = 0; i < nbActivities; i++) {
            activities.add(getActivity(i));
        }
        return activities;

    }

    /**
     * Builds n-1 constraints between neighbours: for n = 3, forward gives (0,1) and (1,2),
     * reversed gives (1,0) and (2,1). For n = 1 the set is empty.
     */
    private HashSet<PrecedenceConstraint> getLinearConstraints(int nbActivities, boolean reverse) {
        HashSet<PrecedenceConstraint> constraints = new HashSet<>();
        for (int i = 0; i < nbActivities - 1; i++) {
            int a = reverse ? i + 1 : i;
            int b = reverse ? i : i + 1;
            constraints.add(new PrecedenceConstraint(getActivity(a), getActivity(b)));
        }
        return constraints;
    }

    /**
     * Adds one constraint per pair i<j, n(n-1)/2 in all; for n = 3 the pairs are (0,1), (0,2) and
     * (1,2), each flipped when reverse is set.
     */
    private HashSet<PrecedenceConstraint> getFullDAGConstraints(int nbActivities, boolean reverse) {
        HashSet<PrecedenceConstraint> constraints = new HashSet<>();
        for (int i = 0; i < nbActivities; i++) {
            for (int j = i + 1; j < nbActivities; j++) {
                int a = reverse ? j : i;
                int b = reverse ? i : j;
                constraints.add(new PrecedenceConstraint(getActivity(a), getActivity(b)));
            }
        }
        return constraints;
    }

    private HashSet<PrecedenceConstraint> getCyclicConstraints(int nbActivities, boolean reverse) {
        HashSet<PrecedenceConstraint> constraints = getLinearConstraints(nbActivities, reverse);
        // Closes the chain with an edge from its last activity back to its first: for n = 2
        // forward this gives (0,1) plus (1,0). For n = 1 the chain is empty and this adds the
        // self-constraint (0,0), which is still expected to fail.
        constraints.add(new PrecedenceConstraint(getActivity(reverse ? 0 : nbActivities - 1), getActivity(reverse ? nbActivities - 1 : 0)));
        return constraints;
    }

    /**
     * Lazily creates activity #i and afterwards returns the same object for that index.
     */
    private Activity getActivity(int i) {
        if (!activities.containsKey(i)) {
            activities.put(i, new Activity("activity #" + i, MIN_DURATION + i));
        }
        return activities.get(i);
    }

    /**
     *
     * @param sortFunction one of {@link TopologicalSorter#bruteForceSort(java.util.Set, java.util.Set)} and
     * {@link TopologicalSorter#linearTimeSort(java.util.Set, java.util.Set)}
     */
    private boolean testOrdering(BiFunction<Set<Activity>, Set<PrecedenceConstraint>, List<Activity>> sortFunction, Set<Activity> activities, Set<PrecedenceConstraint> constraints, boolean expectedSuccess) {
        List<Activity> result = sortFunction.apply(activities, constraints);
        if (expectedSuccess) {
            // Equal size plus containsAll means every given activity appears, and with distinct
            // activities this also rules out duplicates in the list.
            if (result == null || result.size() != activities.size() || !result.containsAll(activities)) {
                System.out.println("Test failed");
                System.out.println("Activities: " + activities);
                System.out.println("Constraints: " + constraints);
                System.out.println("Found: " + result);
                return false;
            } else {
                for (PrecedenceConstraint c : constraints) {
                    // Each constraint's first activity must not appear after its second in the
                    // returned list.
                    if (result.indexOf(c.getFirst()) > result.indexOf(c.getSecond())) {
                        System.out.println("Test failed");
                        System.out.println("Activities: " + activities);
                        System.out.println("Constraints: " + constraints);
                        System.out.println("Found: " + result);
                        return false;
                    }
                }
                return true;
            }
        } else {
            // For a cycle, any non-null answer fails, whatever it contains.
            if (result == null) {
                return true;
            } else {
                System.out.println("Test failed");
                System.out.println("Activities: " + activities);
                System.out.println("Constraints: " + constraints);
                System.out.println("There is no solution but found: " + result);
                return false;
            }

        }
    }

    /**
     * Checks sorter.schedule: on success, the returned map must have exactly the given activities
     * as keys, and each constraint's second activity must start no earlier than the first one
     * ends.
     */
    private boolean testSchedule(TopologicalSorter sorter, HashSet<Activity> activities, HashSet<PrecedenceConstraint> constraints, boolean expectedSuccess, int start) {
        Map<Activity, Integer> dates = sorter.schedule(activities, constraints, start);
        if (expectedSuccess) {
            if (dates == null || !dates.keySet().equals(activities)) {
                System.out.println("Test failed");
                System.out.println("Activities: " + activities);
                System.out.println("Constraints: " + constraints);
                System.out.println("Found: " + dates);
                return false;
            } else {
                for (PrecedenceConstraint c : constraints) {
                    // Example: activity #0 has duration 10, so if it is dated 440, activity #1
                    // under (0,1) must be dated 450 or later. Both lookups are non-null because
                    // the key set was checked first.
                    if (dates.get(c.getSecond()) < dates.get(c.getFirst()) + c.getFirst().getDuration()) {
                        System.out.println("Test failed");
                        System.out.println("Activities: " + activities);
                        System.out.println("Constraints: " + constraints);
                        System.out.println("Found: " + dates);
                        return false;
                    }
                }
                return true;
            }
        } else {
            // As with ordering, a cyclic input passes only when no map at all is returned.
            if (dates == null) {
                return true;
            } else {
                System.out.println("Test failed");
                System.out.println("Activities: " + activities);
                System.out.println("Constraints: " + constraints);
                System.out.println("There is no solution but found: " + dates);
                return false;
            }

        }
    }


}
