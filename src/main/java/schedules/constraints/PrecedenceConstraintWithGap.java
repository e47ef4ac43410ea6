package schedules.constraints;

import schedules.activities.Activity;

/**
 * The time from the first activity's end to the second's start lies between minGap and maxGap,
 * both included.
 */
public class PrecedenceConstraintWithGap extends PrecedenceConstraint {

    private final int minGap;
    private final int maxGap;

    public PrecedenceConstraintWithGap(Activity first, Activity second, int minGap, int maxGap) {
        super(first, second);
        this.minGap = minGap;
        this.maxGap = maxGap;
    }

    @Override
    public boolean isSatisfied(int date1, int date2) {
        // The gap runs from the first's end: first at 4 lasting 3 and second at 10 give gap 3. A
        // negative minGap allows overlap, since the parent rule is not applied.
        int gap = date2 - (date1 + getFirst().getDuration());
        return minGap <= gap && gap <= maxGap;
    }
}
