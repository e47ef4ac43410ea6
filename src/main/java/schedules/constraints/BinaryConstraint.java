package schedules.constraints;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import schedules.activities.Activity;

/**
 * A constraint over two activities, decided by their two dates.
 */
public abstract class BinaryConstraint implements Constraint {

    private final Activity first;
    private final Activity second;

    public BinaryConstraint(Activity first, Activity second) {
        this.first = first;
        this.second = second;
    }

    public Activity getFirst() {
        return first;
    }

    public Activity getSecond() {
        return second;
    }

    @Override
    public Set<Activity> getActivities() {
        // A new set on each call, so callers may change it. If first and second are the same
        // activity, it holds one element. A null activity makes List.of throw
        // NullPointerException.
        return new HashSet<>(List.of(first, second));
    }

    /**
     * Answers {@link #isSatisfied(int, int)} for the dates of the first and second activities;
     * other entries of the schedule play no part.
     */
    @Override
    public boolean isSatisfied(Map<Activity, Integer> schedule) {
        // An activity missing from the schedule gives null, and unboxing that null to int throws
        // NullPointerException.
        return isSatisfied(schedule.get(first), schedule.get(second));
    }

    /**
     * @param date1 the date of the first activity
     * @param date2 the date of the second activity
     * @return whether these dates satisfy this constraint
     */
    public abstract boolean isSatisfied(int date1, int date2);
}
