package schedules.constraints;

import schedules.activities.Activity;

/**
 * The second activity starts no sooner than the first ends.
 */
public class PrecedenceConstraint extends BinaryConstraint {

    public PrecedenceConstraint(Activity first, Activity second) {
        super(first, second);
    }

    @Override
    public boolean isSatisfied(int date1, int date2) {
        // Equality is allowed: first at 4 lasting 3 lets second start at 7 or later.
        return date1 + getFirst().getDuration() <= date2;
    }
}
