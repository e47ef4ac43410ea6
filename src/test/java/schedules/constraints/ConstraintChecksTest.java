/*
 * Wraps the boolean constraint check classes as JUnit tests, one test method per constraint kind,
 * and asserts that each check returns true. Because each kind has its own method, one failing kind
 * does not stop the others from running.
 */
package schedules.constraints;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lorriren.constraints.AbstractionTests;
import lorriren.constraints.MaxSpanConstraintTests;
import lorriren.constraints.MeetConstraintTests;
import lorriren.constraints.PrecedenceConstraintTests;
import lorriren.constraints.PrecedenceConstraintWithGapTests;
import lorriren.constraints.UnaryConstraintTests;

/**
 * Runs the check classes of lorriren.constraints.
 */
public class ConstraintChecksTest {

    @Test
    public void abstraction() {
        AbstractionTests checks = new AbstractionTests();
        // assertTrue stops at the first false result, so the checks after it in the same method do
        // not run.
        assertTrue(checks.testImplements());
        assertTrue(checks.testGetActivities());
        assertTrue(checks.testIsSatisfied());
    }

    @Test
    public void unaryConstraint() {
        UnaryConstraintTests checks = new UnaryConstraintTests();
        assertTrue(checks.testImplements());
        assertTrue(checks.testGetActivities());
        assertTrue(checks.testIsSatisfied());
    }

    @Test
    public void maxSpanConstraint() {
        MaxSpanConstraintTests checks = new MaxSpanConstraintTests();
        assertTrue(checks.testImplements());
        assertTrue(checks.testGetActivities());
        assertTrue(checks.testIsSatisfied());
    }

    /**
     * PrecedenceConstraint, MeetConstraint and PrecedenceConstraintWithGap all extend
     * BinaryConstraint, directly or through PrecedenceConstraint, hence the extra extends,
     * getFirst and getSecond checks.
     */
    @Test
    public void precedenceConstraint() {
        PrecedenceConstraintTests checks = new PrecedenceConstraintTests();
        assertTrue(checks.testExtends());
        assertTrue(checks.testImplements());
        assertTrue(checks.testGetActivities());
        assertTrue(checks.testGetFirst());
        assertTrue(checks.testGetSecond());
        assertTrue(checks.testIsSatisfied());
    }

    @Test
    public void meetConstraint() {
        MeetConstraintTests checks = new MeetConstraintTests();
        assertTrue(checks.testExtends());
        assertTrue(checks.testImplements());
        assertTrue(checks.testGetActivities());
        assertTrue(checks.testGetFirst());
        assertTrue(checks.testGetSecond());
        assertTrue(checks.testIsSatisfied());
    }

    /**
     * The gap is measured from the first activity's end: with a first duration of 3 at date 0 and
     * the second at date 5, the gap is 2, which passes for minGap 1 and maxGap 4.
     */
    @Test
    public void precedenceConstraintWithGap() {
        PrecedenceConstraintWithGapTests checks = new PrecedenceConstraintWithGapTests();
        assertTrue(checks.testExtends());
        assertTrue(checks.testImplements());
        assertTrue(checks.testGetActivities());
        assertTrue(checks.testGetFirst());
        assertTrue(checks.testGetSecond());
        assertTrue(checks.testIsSatisfied());
    }
}
