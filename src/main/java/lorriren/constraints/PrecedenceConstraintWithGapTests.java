/*
 * Tests PrecedenceConstraintWithGap, whose second activity must start between minGap and maxGap
 * time units after the first one ends. It reads the activities, dates and extra activity of
 * BinaryConstraintTests through a stub instance and builds a set of gap values from those
 * activities. Every ordered pair of distinct activities is then swept against every gap pair with
 * minGap <= maxGap. Each test prints the first failing case and stops there.
 */
package lorriren.constraints;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import schedules.activities.Activity;
import schedules.constraints.BinaryConstraint;
import schedules.constraints.Constraint;
import schedules.constraints.PrecedenceConstraint;
import schedules.constraints.PrecedenceConstraintWithGap;

import testutil.Util;

public class PrecedenceConstraintWithGapTests {

  /**
   * Only its fixture fields activities, dates and anotherActivity are read. Every hook throws, so
   * the stub fails loudly if anything tries to run the base class's checks through it.
   */
  protected BinaryConstraintTests bcTests = new BinaryConstraintTests() {

    protected boolean runIsSatisfied(Activity a1, Activity a2, int d1, int d2) {
      throw new UnsupportedOperationException("Should not be called");
    }

    protected boolean runIsSatisfied(Activity a1, Activity a2, Map<Activity, Integer> dates) {
      throw new UnsupportedOperationException("Should not be called");
    }

    protected boolean expected(Activity a1, Activity a2, int d1, int d2) {
      throw new UnsupportedOperationException("Should not be called");
    }

    protected BinaryConstraint makeArbitraryInstance(Activity a1, Activity a2) {
      throw new UnsupportedOperationException("Should not be called");
    }

  };

  /**
   * Candidate gaps, deduplicated by the set: 0, 1 and 1000, plus d-1, d, d+1 and 2d for each
   * fixture activity of duration d. This puts gaps both on and next to activity durations.
   */
  protected Set<Integer> gaps = new HashSet<Integer>();
  {
    gaps.add(0);
    gaps.add(1);
    for (Activity a : bcTests.activities) {
      gaps.add(a.getDuration());
      gaps.add(a.getDuration() - 1);
      gaps.add(a.getDuration() + 1);
      gaps.add(a.getDuration() * 2);
    }
    gaps.add(1000);
  }

  public boolean testExtends() {
    Util.log("PrecedenceConstraintWithGapTests", "testExtends");
    PrecedenceConstraintWithGap pcwg = new PrecedenceConstraintWithGap(bcTests.activities.get(0), bcTests.activities.get(1), 0, 1);
    // The cast to Object lets the instanceof compile whatever the class hierarchy is, so a missing
    // subclass relation shows up as a failed test rather than a compile error.
    if (!((Object) pcwg instanceof PrecedenceConstraint)) {
      System.out.println("Class PrecedenceConstraintWithGap does not extend class PrecedenceConstraint");
      return Util.result(false);
    }
    return Util.result(true);
  }

  public boolean testImplements() {
    Util.log("PrecedenceConstraintWithGapTests", "testImplements");
    PrecedenceConstraintWithGap pcwg = new PrecedenceConstraintWithGap(bcTests.activities.get(0), bcTests.activities.get(1), 0, 1);
    if (!(pcwg instanceof Constraint)) {
      System.out.println("Class PrecedenceConstraintWithGap does not implement interface Constraint");
      return Util.result(false);
    }
    return Util.result(true);
  }

  /**
   * getActivities must return exactly the two activities, checked by size and by membership of
   * each one, for every gap window.
   */
  public boolean testGetActivities() {
    Util.log("PrecedenceConstraintWithGapTests", "testGetActivities");
    for (Activity a1 : bcTests.activities) {
      for (Activity a2 : bcTests.activities) {
        if (!a1.getDescription().equals(a2.getDescription())) {
          for (int minGap : gaps) {
            for (int maxGap : gaps) {
              // Only pairs with minGap <= maxGap are built, so the constraint is always given a
              // window holding at least one gap value.
              if (minGap <= maxGap) {
                Set<Activity> activities = new PrecedenceConstraintWithGap(a1, a2, minGap, maxGap).getActivities();
                if (activities.size() != 2 || !activities.contains(a1) || !activities.contains(a2)) {
                  System.out.println("Test failed for precedence constraint with gap (first=" + a1.getDescription() + ", second=" + a2.getDescription() + ", minGap=" + minGap + ", maxGap=" + maxGap + "), getActivities returned " + activities);
                  return Util.result(false);
                }
              }
            }
          }
        }
      }
    }
    return Util.result(true);
  }

  /**
   * Shared body of testGetFirst and testGetSecond; it repeats the pair check for every valid gap
   * window, so the gaps must not affect which activity is first.
   */
  private boolean testGet(boolean first) {
    Util.log("PrecedenceConstraintWithGapTests", first ? "testGetFirst" : "testGetSecond");
    for (Activity a1 : bcTests.activities) {
      for (Activity a2 : bcTests.activities) {
        if (!a1.getDescription().equals(a2.getDescription())) {
          for (int minGap : gaps) {
            for (int maxGap : gaps) {
              if (minGap <= maxGap) {
                PrecedenceConstraintWithGap pcwg = new PrecedenceConstraintWithGap(a1, a2, minGap, maxGap);
                Activity expected = first ? a1 : a2;
                Activity actual = first ? pcwg.getFirst() : pcwg.getSecond();
                if (!expected.equals(actual)) {
                  System.out.println("Test failed for precedence constraint with gap (first=" + a1.getDescription() + ", second=" + a2.getDescription() + ", minGap=" + minGap + ", maxGap=" + maxGap + "), " + (first ? "getFirst" : "getSecond") + " returned " + actual.getDescription());
                  return Util.result(false);
                }
              }
            }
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

  public boolean testIsSatisfied() {
    // The log label is the class name after its last dot, so a subclass reports under its own
    // simple name.
    Util.log(getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1), "testIsSatisfiedBy");
    for (Activity a1 : bcTests.activities) {
      for (Activity a2 : bcTests.activities) {
        if (!a1.getDescription().equals(a2.getDescription())) {
          for (int minGap : gaps) {
            for (int maxGap : gaps) {
              if (minGap <= maxGap) {
                for (int d1 : bcTests.dates) {
                  // Candidate second dates are the fixture dates plus values on and either side of
                  // each window edge. For example, d1=0, duration 10, minGap=1 and maxGap=2 add
                  // 10, 10, 11, 12, 11, 12, 13. Those give gaps 0, 0, 1, 2, 1, 2, 3, so only 11
                  // and 12 satisfy the constraint.
                  List<Integer> constructedDates = new ArrayList<Integer>(bcTests.dates);
                  constructedDates.add(d1 + a1.getDuration());
                  constructedDates.add(d1 + a1.getDuration() + minGap - 1);
                  constructedDates.add(d1 + a1.getDuration() + minGap);
                  constructedDates.add(d1 + a1.getDuration() + minGap + 1);
                  constructedDates.add(d1 + a1.getDuration() + maxGap - 1);
                  constructedDates.add(d1 + a1.getDuration() + maxGap);
                  constructedDates.add(d1 + a1.getDuration() + maxGap + 1);
                  for (int d2 : constructedDates) {
                    // One expected value is checked three ways: the two-date form, a map holding
                    // just the two activities, and that map with one unrelated activity added,
                    // which must not change the outcome.
                    boolean expected = expected(a1, a2, minGap, maxGap, d1, d2);
                    boolean actual = runIsSatisfied(a1, a2, minGap, maxGap, d1, d2);
                    if (actual != expected) {
                      System.out.println("Test failed for first activity (description=" + a1.getDescription() + ", duration=" + a1.getDuration() + "), second activity (description=" + a2.getDescription() + ", duration=" + a2.getDuration() + "), minGap=" + minGap + ", maxGap=" + maxGap + ", isSatisfied(" + d1 + "," + d2 + ") returned " + actual);
                      return Util.result(false);
                    }
                    Map<Activity, Integer> dates = new HashMap<Activity, Integer>();
                    dates.put(a1, d1);
                    dates.put(a2, d2);
                    actual = runIsSatisfied(a1, a2, minGap, maxGap, dates);
                    if (actual != expected) {
                      System.out.println("Test failed for first activity (description=" + a1.getDescription() + ", duration=" + a1.getDuration() + "), second activity (description=" + a2.getDescription() + ", duration=" + a2.getDuration() + "), minGap=" + minGap + ", maxGap=" + maxGap + ", isSatisfied(" + dates + ") returned " + actual);
                      return Util.result(false);
                    }
                    Map<Activity, Integer> extended = new HashMap<Activity, Integer>(dates);
                    extended.put(bcTests.anotherActivity, 0);
                    actual = runIsSatisfied(a1, a2, minGap, maxGap, extended);
                    if (actual != expected) {
                      System.out.println("Test failed for first activity (description=" + a1.getDescription() + ", duration=" + a1.getDuration() + "), second activity (description=" + a2.getDescription() + ", duration=" + a2.getDuration() + "), minGap=" + minGap + ", maxGap=" + maxGap + ", isSatisfied(" + extended + ") returned " + actual);
                      return Util.result(false);
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return Util.result(true);
  }

  /**
   * The gap is measured from the end of the first activity, not its start. For example, d1=5,
   * duration 10 and d2=17 give gap 2, which passes for minGap=1, maxGap=2 and fails for minGap=3.
   * The second activity's duration plays no part.
   */
  protected boolean expected(Activity a1, Activity a2, int minGap, int maxGap, int d1, int d2) {
    int gap = d2 - (d1 + a1.getDuration());
    return gap >= minGap && gap <= maxGap;
  }

  /**
   * Both runners build a new constraint for each check from the same activities and gaps, so the
   * two-date and map forms are tested on identically configured instances.
   */
  protected boolean runIsSatisfied(Activity a1, Activity a2, int minGap, int maxGap, int d1, int d2) {
    return new PrecedenceConstraintWithGap(a1, a2, minGap, maxGap).isSatisfied(d1, d2);
  }

  protected boolean runIsSatisfied(Activity a1, Activity a2, int minGap, int maxGap, Map<Activity, Integer> dates) {
    return new PrecedenceConstraintWithGap(a1, a2, minGap, maxGap).isSatisfied(dates);
  }
}
