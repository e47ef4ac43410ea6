package schedules.solvers;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import schedules.activities.Activity;
import schedules.constraints.Constraint;

/**
 * Schedules activities by drawing dates at random.
 */
public class RandomScheduler {

    private final Random random;

    public RandomScheduler(Random random) {
        this.random = random;
    }

    /**
     * Draws up to nbDraws schedules, each giving every activity a date drawn uniformly from
     * minDate to maxDate, both included, and stops at one that satisfies every constraint.
     * @return the draw with the fewest unsatisfied constraints
     */
    public Map<Activity, Integer> generateSchedule(Set<Activity> activities, Set<Constraint> constraints, int minDate, int maxDate, int nbDraws) {
        Verifier verifier = new Verifier(constraints);
        Map<Activity, Integer> best = null;
        int fewestUnsatisfied = Integer.MAX_VALUE;
        // Stops at the first draw with nothing unsatisfied; with no constraints that is the first
        // draw. If nbDraws is 0 or less, no draw runs and null is returned.
        for (int draw = 0; draw < nbDraws && fewestUnsatisfied > 0; draw++) {
            Map<Activity, Integer> schedule = new HashMap<>();
            for (Activity a : activities) {
                // Bound is the width of the range, e.g. 0..99 gives 100. If maxDate is below
                // minDate, or the width overflows int, the bound is not positive and nextInt
                // throws IllegalArgumentException.
                schedule.put(a, minDate + random.nextInt(maxDate - minDate + 1));
            }
            int nbUnsatisfied = verifier.unsatisfied(schedule).size();
            // Strict less-than keeps the earliest of equally good draws.
            if (nbUnsatisfied < fewestUnsatisfied) {
                best = schedule;
                fewestUnsatisfied = nbUnsatisfied;
            }
        }
        return best;
    }
}
