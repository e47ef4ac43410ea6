package schedules.solvers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.junit.Test;

import lorriren.solvers.RandomSchedulerTests;
import schedules.activities.Activity;
import schedules.constraints.Constraint;
import schedules.constraints.PrecedenceConstraint;
import schedules.constraints.UnaryConstraint;

public class RandomSchedulerTest {

    @Test
    public void generateSchedule() {
        // A fixed seed gives the same draws, and so the same result, on every run.
        assertTrue(new RandomSchedulerTests(new Random(42)).testGenerateSchedule());
    }

    /**
     * No draw satisfies the unary constraint, and about one draw in 180 satisfies the precedence
     * constraint: the draw with the fewest unsatisfied constraints must be kept, not the first or
     * the last.
     */
    @Test
    public void keepsTheDrawWithTheFewestUnsatisfiedConstraints() {
        // Dates lie in 0..99 and a lasts 90, so precedence needs a at 9 or less and b at a + 90 or
        // more. That is 10 + 9 + ... + 1 = 55 pairs of 10000, about 1 in 182. The unary range
        // 200..300 is never drawn.
        Activity a = new Activity("a", 90);
        Activity b = new Activity("b", 1);
        Constraint precedence = new PrecedenceConstraint(a, b);
        Map<Activity, Integer> schedule = new RandomScheduler(new Random(7)).generateSchedule(Set.of(a, b),
                Set.of(new UnaryConstraint(a, 200, 300), precedence), 0, 99, 5000);
        assertEquals(Set.of(a, b), schedule.keySet());
        // Holds only if the kept draw satisfies more constraints than the typical draw, which
        // satisfies none.
        assertTrue(precedence.isSatisfied(schedule));
    }
}
