package schedules.constraints;

import schedules.activities.Activity;

/**
 * The second activity starts exactly when the first ends.
 */
public class MeetConstraint extends BinaryConstraint {

    public MeetConstraint(Activity first, Activity second) {
        super(first, second);
    }

    @Override
    public boolean isSatisfied(int date1, int date2) {
        // Only the first duration counts: first at 4 lasting 3 needs second at exactly 7.
        return date1 + getFirst().getDuration() == date2;
    }
}
