/*
 * Declares a Constraint built from an activity and a minDate, maxDate pair; getActivities returns
 * null and isSatisfied returns false for any assignment.
 */
package lorriren.constraints;

import java.util.Map;
import java.util.Set;

import schedules.activities.Activity;
import schedules.constraints.Constraint;

public class UnaryConstraint implements Constraint {
    public UnaryConstraint(Activity activity, int minDate, int maxDate) {
    }

    public Set<Activity> getActivities() {
        return null;
    }

    public boolean isSatisfied(Map<Activity, Integer> assignment) {
        return false;
    }
}
