/*
 * Checks that a set of activities fits in a window of maxSpan time units, measured from the
 * earliest start to the latest end in the schedule.
 */
package schedules.constraints;

import java.util.Map;
import java.util.Set;

import schedules.activities.Activity;

/**
 * The latest end less the earliest start of the activities is at most maxSpan; with no activity
 * the span is 0.
 */
public class MaxSpanConstraint implements Constraint {

    private final Set<Activity> activities;
    private final int maxSpan;

    public MaxSpanConstraint(Set<Activity> activities, int maxSpan) {
        this.activities = activities;
        this.maxSpan = maxSpan;
    }

    @Override
    public Set<Activity> getActivities() {
        return activities;
    }

    @Override
    public boolean isSatisfied(Map<Activity, Integer> schedule) {
        // An empty set has span 0, so it is satisfied exactly when maxSpan is not negative.
        if (activities.isEmpty()) {
            return 0 <= maxSpan;
        }
        int earliestStart = Integer.MAX_VALUE;
        int latestEnd = Integer.MIN_VALUE;
        for (Activity a : activities) {
            // Unboxing throws NullPointerException when an activity has no date in the schedule.
            int date = schedule.get(a);
            earliestStart = Math.min(earliestStart, date);
            latestEnd = Math.max(latestEnd, date + a.getDuration());
        }
        // Example: durations 3 and 2 at dates 4 and 10 give start 4, end 12 and span 8, so maxSpan
        // must be at least 8.
        return latestEnd - earliestStart <= maxSpan;
    }
}
