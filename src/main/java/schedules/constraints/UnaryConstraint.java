/*
 * Restricts one activity's start date to a closed range; the activity's duration plays no part.
 */
package schedules.constraints;

import java.util.Map;
import java.util.Set;

import schedules.activities.Activity;

/**
 * The activity's date lies between minDate and maxDate, both included.
 */
public class UnaryConstraint implements Constraint {

    private final Activity activity;
    private final int minDate;
    private final int maxDate;

    public UnaryConstraint(Activity activity, int minDate, int maxDate) {
        this.activity = activity;
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    @Override
    public Set<Activity> getActivities() {
        return Set.of(activity);
    }

    @Override
    public boolean isSatisfied(Map<Activity, Integer> schedule) {
        // Unboxing throws NullPointerException if the activity is missing from the schedule.
        int date = schedule.get(activity);
        // With minDate 2 and maxDate 5, the dates 2 and 5 pass and 6 fails; if minDate exceeds
        // maxDate, no date passes.
        return minDate <= date && date <= maxDate;
    }
}
