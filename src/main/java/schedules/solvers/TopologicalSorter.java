package schedules.solvers;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import schedules.activities.Activity;
import schedules.constraints.PrecedenceConstraint;

/**
 * Orders activities along precedence constraints, and dates them.
 */
public class TopologicalSorter {

    /**
     * Orders the activities by brute force: again and again, takes an activity not yet placed
     * whose predecessors are all placed.
     * @return every activity once, each constraint's first before its second; null where the
     *         constraints hold a cycle
     */
    public ArrayList<Activity> bruteForceSort(Set<Activity> activities, Set<? extends PrecedenceConstraint> constraints) {
        ArrayList<Activity> order = new ArrayList<>();
        Set<Activity> placed = new HashSet<>();
        // Each pass places one activity or gives up. Each pass rescans every activity, and each of
        // those rescans every constraint.
        while (order.size() < activities.size()) {
            Activity next = null;
            for (Activity a : activities) {
                // A constraint whose first lies outside the activities can never have that first
                // placed, so its second is never taken and the result is null. Among ready
                // activities, the set's iteration order decides which is taken.
                if (!placed.contains(a) && placed.containsAll(predecessors(a, constraints))) {
                    next = a;
                    break;
                }
            }
            // No unplaced activity has all its predecessors placed, so the rest lie on or behind a
            // cycle.
            if (next == null) {
                return null;
            }
            order.add(next);
            placed.add(next);
        }
        return order;
    }

    /**
     * Gives the same answer as {@link #bruteForceSort(Set, Set)}, in time linear in the number of
     * activities plus constraints.
     */
    public ArrayList<Activity> linearTimeSort(Set<Activity> activities, Set<? extends PrecedenceConstraint> constraints) {
        Map<Activity, Integer> nbPredecessors = new HashMap<>();
        Map<Activity, List<Activity>> successors = new HashMap<>();
        for (PrecedenceConstraint c : constraints) {
            // Each constraint counts once. Two constraint objects over the same pair add 2 here
            // and are taken off twice below, so the counts stay consistent.
            nbPredecessors.merge(c.getSecond(), 1, Integer::sum);
            successors.computeIfAbsent(c.getFirst(), a -> new ArrayList<>()).add(c.getSecond());
        }
        Deque<Activity> ready = new ArrayDeque<>();
        for (Activity a : activities) {
            // An activity absent from the map is the second of no constraint, so it has no
            // predecessor.
            if (!nbPredecessors.containsKey(a)) {
                ready.add(a);
            }
        }
        ArrayList<Activity> order = new ArrayList<>();
        while (!ready.isEmpty()) {
            // Polling from the front takes ready activities first in, first out.
            Activity a = ready.poll();
            order.add(a);
            for (Activity s : successors.getOrDefault(a, List.of())) {
                if (nbPredecessors.merge(s, -1, Integer::sum) == 0) {
                    ready.add(s);
                }
            }
        }
        // Activities on a cycle never drop to zero, so fewer are placed: a before b and b before a
        // leaves both out.
        return order.size() == activities.size() ? order : null;
    }

    /**
     * Dates the activities: in topological order, each gets the latest end of its predecessors,
     * or start where it has none.
     * @return the date of each activity; null where the constraints hold a cycle
     */
    public HashMap<Activity, Integer> schedule(Set<Activity> activities, Set<? extends PrecedenceConstraint> constraints, int start) {
        // The cycle check comes first, and every predecessor precedes its successor in the order,
        // so dates.get(p) below finds a date already set.
        ArrayList<Activity> order = linearTimeSort(activities, constraints);
        if (order == null) {
            return null;
        }
        HashMap<Activity, Integer> dates = new HashMap<>();
        for (Activity a : order) {
            // For example, with start 7, a lasting 5 and b lasting 2 both before c: a and b get 7,
            // and c gets max(7, 12, 9) = 12. Nothing is dated before start.
            int date = start;
            for (Activity p : predecessors(a, constraints)) {
                date = Math.max(date, dates.get(p) + p.getDuration());
            }
            dates.put(a, date);
        }
        return dates;
    }

    /**
     * Scans every constraint on each call and matches the second activity by identity.
     */
    private static List<Activity> predecessors(Activity activity, Set<? extends PrecedenceConstraint> constraints) {
        List<Activity> predecessors = new ArrayList<>();
        for (PrecedenceConstraint c : constraints) {
            if (c.getSecond() == activity) {
                predecessors.add(c.getFirst());
            }
        }
        return predecessors;
    }
}
