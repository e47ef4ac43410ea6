/*
 * Tests schedules.constraints.UnaryConstraint, which bounds one activity's date to
 * minDate..maxDate inclusive. The constructor builds six activities, one per description and
 * duration, and ten dates. The tests sweep every activity with every date pair where minDate <=
 * maxDate. getActivities is compared against a singleton and isSatisfied against an inclusive
 * range check over every full schedule. A failure prints the case and ends the test.
 */
package lorriren.constraints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import schedules.activities.Activity;
import schedules.constraints.Constraint;

import testutil.Util;

public class UnaryConstraintTests {

    protected List<Integer> dates;
    protected List<Activity> activities;

    public UnaryConstraintTests() {
        // Each description gets its duration appended, for example Activity0-1 and Activity0-10,
        // so all six activities have distinct descriptions.
        List<String> descriptions = Arrays.asList("Activity0", "Activity1", "Activity2");
        List<Integer> durations = Arrays.asList(1, 10);
        this.dates = Arrays.asList(0, 1, 2, 9, 10, 11, 99, 100, 101, 1000);
        this.activities = new ArrayList<Activity>();
        for (String d : descriptions)
            for (int duration : durations)
                this.activities.add(new Activity(d + "-" + duration, duration));
    }

    public boolean testImplements() {
        Util.log("UnaryConstraintTests", "testImplements");
        // The fully qualified name picks the schedules.constraints class rather than the
        // same-named class in this package.
        if (!(new schedules.constraints.UnaryConstraint(new Activity("", 0), 0, 0) instanceof Constraint)) {
            System.out.println("Class UnaryConstraint does not implement interface Constraint");
            return Util.result(false);
        }
        return Util.result(true);

    }

    public boolean testGetActivities() {
        Util.log("UnaryConstraintTests", "testGetActivities");
        for (Activity a : activities) {
            Set<Activity> expected = Collections.singleton(a);
            for (int minDate : dates)
                for (int maxDate : dates)
                    if (minDate <= maxDate) {
                        Set<Activity> actual = new schedules.constraints.UnaryConstraint(a, minDate, maxDate).getActivities();
                        if (!actual.equals(expected)) {
                            System.out.println("Test failed: getActivities returned " + actual + " for unary constraint built with activity " + a);
                            return Util.result(false);
                        }
                    }
        }
        return Util.result(true);
    }

    public boolean testIsSatisfied() {
        Util.log("UnaryConstraintTests", "testIsSatisfied");
        List<Map<Activity, Integer>> allSchedules = allSchedules();
        for (Activity a : activities)
            for (int minDate : dates)
                for (int maxDate : dates)
                    if (minDate <= maxDate) {
                        schedules.constraints.UnaryConstraint c = new schedules.constraints.UnaryConstraint(a, minDate, maxDate);
                        for (Map<Activity, Integer> assignment : allSchedules) {
                            boolean actual = c.isSatisfied(assignment);
                            Integer date = assignment.get(a);
                            // Every schedule from allSchedules gives every activity a date, so
                            // this lookup always finds a value. The range is inclusive at both
                            // ends, so minDate=maxDate=10 accepts only date 10.
                            boolean expected = minDate <= date && date <= maxDate;
                            if (actual != expected) {
                                System.out.println("Test failed: isSatisfied returned " + actual + " for unary constraint " + c + " and dates " + assignment + ")");
                                return Util.result(false);
                            }
                        }
                    }
        return Util.result(true);
    }

    /**
     * Builds the full cartesian product of dates over activities: 10 dates and 6 activities give
     * 10^6 schedules, each a separate map.
     */
    private List<Map<Activity, Integer>> allSchedules() {
        List<Map<Activity, Integer>> allSchedules = new ArrayList<Map<Activity, Integer>>();
        Map<Activity, Integer> schedule = new HashMap<Activity, Integer>();
        allSchedules(activities, schedule, allSchedules);
        return allSchedules;
    }

    /**
     * Assigns each date in turn to the first activity, then recurses on the rest through a subList
     * view. At the leaf it copies the shared map, since later iterations keep overwriting it.
     */
    private void allSchedules(List<Activity> activities, Map<Activity, Integer> partialSchedule, List<Map<Activity, Integer>> allSchedules) {
        if (activities.isEmpty()) {
            allSchedules.add(new HashMap<Activity, Integer>(partialSchedule));
        } else {
            Activity first = activities.get(0);
            List<Activity> rest = activities.subList(1, activities.size());
            for (int date : dates) {
                partialSchedule.put(first, date);
                allSchedules(rest, partialSchedule, allSchedules);
            }
            // Removing the entry after the loop leaves partialSchedule as the caller passed it, so
            // the top-level map ends empty.
            partialSchedule.remove(first);
        }
    }
}
