/*
 * Tests PrecedenceConstraint using the fixtures of BinaryConstraintTests. It checks getFirst and
 * getSecond on every ordered pair of distinct activities and checks the type relations. It also
 * fills in the hooks the base class declares with a rule that the second activity may start only
 * once the first has finished.
 */
package lorriren.constraints;

import java.util.Map;

import schedules.activities.Activity;
import schedules.constraints.PrecedenceConstraint;

import testutil.Util;

public class PrecedenceConstraintTests extends BinaryConstraintTests {

  /**
   * Shared body of testGetFirst and testGetSecond. Pairs with equal descriptions are skipped, so
   * an activity is never paired with itself. The first mismatch prints the pair and ends the test.
   */
  private boolean testGet(boolean first) {
    Util.log("PrecedenceConstraintTests", first ? "testGetFirst" : "testGetSecond");
    for (Activity a1 : activities) {
      for (Activity a2 : activities) {
        if (!a1.getDescription().equals(a2.getDescription())) {
          PrecedenceConstraint pc = new PrecedenceConstraint(a1, a2);
          Activity expected = first ? a1 : a2;
          Activity actual = first ? pc.getFirst() : pc.getSecond();
          if (!expected.equals(actual)) {
            System.out.println("Test failed for precedence constraint (first=" + a1.getDescription() + ", second=" + a2.getDescription() + "), " + (first ? "getFirst" : "getSecond") + " returned " + actual.getDescription());
            return Util.result(false);
          }
        }
      }
    }
    return Util.result(true);
  }

  public boolean testGetFirst() {
    return testGet(true);
  }

  public boolean testGetSecond() {
    return testGet(false);
  }

  public boolean testExtends() {
    return super.testExtends(new PrecedenceConstraint(new Activity("a1", 1), new Activity("a2", 2)));
  }

  public boolean testImplements() {
    return super.testImplements(new PrecedenceConstraint(new Activity("a1", 1), new Activity("a2", 2)));
  }

  protected PrecedenceConstraint makeArbitraryInstance(Activity a1, Activity a2) {
    return new PrecedenceConstraint(a1, a2);
  }

  /**
   * The second date must be at or after the first activity's end. For example, d1=9 with duration
   * 1 ends at 10, so d2=10 passes and d2=9 fails.
   */
  protected boolean expected(Activity a1, Activity a2, int d1, int d2) {
    return (d1 + a1.getDuration()) <= d2;
  }

  protected boolean runIsSatisfied(Activity a1, Activity a2, int d1, int d2) {
    return new PrecedenceConstraint(a1, a2).isSatisfied(d1, d2);
  }

  protected boolean runIsSatisfied(Activity a1, Activity a2, Map<Activity, Integer> dates) {
    return new PrecedenceConstraint(a1, a2).isSatisfied(dates);
  }
}
