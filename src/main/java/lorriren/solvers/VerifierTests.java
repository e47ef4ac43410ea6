/*
 * Checks that a Verifier built over a set of constraints reports, for a given schedule, exactly
 * the constraints that schedule violates. The constraints are mocks whose outcome depends only on
 * whether the schedule repeats the dates recorded at construction, so which ones fail is known in
 * advance. Two schedules that differ on every activity are used. Each mock is built from one of
 * them and set to hold either on a match or on a mismatch. The expected failure sets are then
 * compared by Set.equals with what the verifier returns.
 */
package lorriren.solvers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import schedules.activities.Activity;
import schedules.constraints.Constraint;
import schedules.solvers.Verifier;

import testutil.Util;

public class VerifierTests {

    /**
     * Holds on a schedule only when it gives its activities the recorded dates (satisfied true),
     * or only when it differs on at least one of them (satisfied false). It does not override
     * equals or hashCode, so sets of mocks compare by identity and each construction is a distinct
     * member.
     */
    static class MockConstraint implements Constraint {

        private final Set<Activity> activities;
        private final Map<Activity, Integer> dates;
        private final boolean satisfied;

        public MockConstraint(Set<Activity> activities, Map<Activity, Integer> schedule, boolean satisfied) {
            this.activities = activities;
            // Copies the dates of only its own activities, so later changes to the schedule map do
            // not alter what it expects.
            dates = new HashMap<>();
            for (Activity a : activities) {
                dates.put(a, schedule.get(a));
            }
            this.satisfied = satisfied;
        }

        @Override
        public Set<Activity> getActivities() {
            return activities;
        }

        @Override
        public boolean isSatisfied(Map<Activity, Integer> schedule) {
            Map<Activity, Integer> current = new HashMap<>();
            for (Activity a : activities) {
                current.put(a, schedule.get(a));
            }
            // A missing activity maps to null in both maps, so it counts as a match only if it was
            // also missing at construction.
            boolean sameDates = dates.equals(current);
            return (satisfied) ? sameDates : !sameDates;
        }

        @Override
        public String toString() {
            return (satisfied)
                    ? "Constraint over " + activities + " satisfied only by dates " + dates
                    : "Constraint over " + activities + " satisfied only if the combination of dates is different from " + dates;
        }
    }

    private static List<Activity> activities() {
        List<Activity> activities = new ArrayList<>();
        // Three activities with durations 0, 1 and 2; their list order fixes the dates getSchedule
        // assigns.
        for (int i = 0; i < 3; i++) {
            activities.add(new Activity("activit\u00e9" + i, i));
        }
        return activities;
    }

    private static List<Activity> ACTIVITIES = activities();

    /**
     * Assigns consecutive dates in list order: getSchedule(0) gives 0, 1, 2 and getSchedule(1)
     * gives 1, 2, 3, so the two schedules differ on every activity.
     */
    private static Map<Activity, Integer> getSchedule(int start) {
        Map<Activity, Integer> schedule = new HashMap<>();
        int current = start;
        for (Activity a : ACTIVITIES) {
            schedule.put(a, current++);
        }
        return schedule;
    }

    private static Set<Constraint> constraints(Map<Activity, Integer> schedule, boolean satisfied) {
        Set<Constraint> constraints = new HashSet<>();
        // Builds two mocks, over the prefixes {0} and {0, 1}; the last activity is never covered.
        for (int i = 1; i < ACTIVITIES.size(); i++) {
            constraints.add(new MockConstraint(new HashSet<>(ACTIVITIES.subList(0, i)), schedule, satisfied));
        }
        return constraints;
    }

    public boolean testUnsatisfied() {
        Util.log("VerifierTests", "testUnsatisfied");

        Map<Activity, Integer> schedule = getSchedule(0);
        Map<Activity, Integer> schedule2 = getSchedule(1);
        Set<Constraint> satisfied = constraints(schedule, true);
        Set<Constraint> satisfied2 = constraints(schedule2, true);
        Set<Constraint> unsatisfied = constraints(schedule, false);
        Set<Constraint> unsatisfied2 = constraints(schedule2, false);

        // On schedule2 the satisfied mocks fail because the dates differ, and the unsatisfied2
        // mocks fail because the dates match.
        Set<Constraint> failuresOfSchedule2 = new HashSet<>();
        failuresOfSchedule2.addAll(satisfied);
        failuresOfSchedule2.addAll(unsatisfied2);

        // On schedule the unsatisfied mocks fail because the dates match, and the satisfied2 mocks
        // fail because the dates differ.
        Set<Constraint> failuresOfSchedule = new HashSet<>();
        failuresOfSchedule.addAll(unsatisfied);
        failuresOfSchedule.addAll(satisfied2);

        // Holds all eight mocks, since the four sets are disjoint.
        Set<Constraint> allConstraints = new HashSet<>();
        allConstraints.addAll(failuresOfSchedule2);
        allConstraints.addAll(failuresOfSchedule);

        boolean result = true;
        result = result && testUnsatisfied(schedule, allConstraints, failuresOfSchedule);
        result = result && testUnsatisfied(schedule2, allConstraints, failuresOfSchedule2);
        // Each schedule passes every mock in the other schedule's failure set, so nothing should
        // be reported.
        result = result && testUnsatisfied(schedule, failuresOfSchedule2, Collections.emptySet());
        result = result && testUnsatisfied(schedule2, failuresOfSchedule, Collections.emptySet());

        // With only its own failures supplied, the verifier must report all of them.
        result = result && testUnsatisfied(schedule, failuresOfSchedule, failuresOfSchedule);
        result = result && testUnsatisfied(schedule2, failuresOfSchedule2, failuresOfSchedule2);

        return Util.result(result);
    }

    private static boolean testUnsatisfied(Map<Activity, Integer> schedule, Set<Constraint> constraints, Set<Constraint> expected) {
        Verifier verifier = new Verifier(constraints);
        Set<Constraint> unsatisfied = verifier.unsatisfied(schedule);
        // Set equality fails on both a missed and an extra report.
        if (!expected.equals(unsatisfied)) {
            if (constraints.isEmpty()) {
                System.out.println("Test failed for verifier with no constraint");
            } else {
                System.out.println("Test failed for verifier with constraints:");
                for (Constraint c : constraints) {
                    System.out.println("  " + c);
                }
            }
            if (unsatisfied.isEmpty()) {
                System.out.println("On dates " + schedule + ", the verifier found no constraint to be unsatisfied");
            } else {
                System.out.println("On dates " + schedule + ", the verifier found the following constraint(s) to be unsatisfied:");
                for (Constraint c : unsatisfied) {
                    System.out.println("  " + c);
                }

            }
            if (expected.isEmpty()) {
                System.out.println("Expected it to find no constraint to be unsatisfied");
            } else {
                System.out.println("Expected it to find the following constraint(s) to be unsatisfied:");
                for (Constraint c : expected) {
                    System.out.println("  " + c);
                }

            }
            return false;
        }
        return true;
    }

}
