package schedules.constraints;

import java.util.Map;
import java.util.Set;

import schedules.activities.Activity;

/**
 * A constraint over activities. A schedule maps each activity to its start date; an activity
 * ends at its date plus its duration.
 */
public interface Constraint {

    /**
     * @return the activities this constraint is about
     */
    Set<Activity> getActivities();

    /**
     * @param schedule the start date of each activity
     * @return whether the schedule satisfies this constraint
     */
    boolean isSatisfied(Map<Activity, Integer> schedule);
}
