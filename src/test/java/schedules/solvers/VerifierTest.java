/*
 * Runs the Verifier check class under JUnit and fails when it returns false.
 */
package schedules.solvers;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import lorriren.solvers.VerifierTests;

public class VerifierTest {

    @Test
    public void unsatisfied() {
        assertTrue(new VerifierTests().testUnsatisfied());
    }
}
