package schedules.solvers;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import schedules.activities.Activity;
import schedules.constraints.Constraint;

/**
 * Tells which of its constraints a schedule does not satisfy.
 */
public class Verifier {

    private final Set<Constraint> constraints;

    public Verifier(Set<Constraint> constraints) {
        // The set is kept, not copied, so later changes to it change what unsatisfied checks.
        this.constraints = constraints;
    }

    /**
     * @param schedule the start date of each activity
     * @return those of the constraints that the schedule does not satisfy; empty when all hold
     */
    public Set<Constraint> unsatisfied(Map<Activity, Integer> schedule) {
        // A fresh set on each call. A constraint whose activities the schedule lacks may throw
        // from isSatisfied.
        Set<Constraint> unsatisfied = new HashSet<>();
        for (Constraint c : constraints) {
            if (!c.isSatisfied(schedule)) {
                unsatisfied.add(c);
            }
        }
        return unsatisfied;
    }
}
