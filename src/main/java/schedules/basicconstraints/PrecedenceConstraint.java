package schedules.basicconstraints;

import schedules.activities.Activity;

/**
 * The basic stage's precedence constraint: {@link schedules.constraints.PrecedenceConstraint}.
 */
public class PrecedenceConstraint extends schedules.constraints.PrecedenceConstraint {

    /**
     * Adds no behaviour; every rule comes from the superclass.
     */
    public PrecedenceConstraint(Activity first, Activity second) {
        super(first, second);
    }
}
