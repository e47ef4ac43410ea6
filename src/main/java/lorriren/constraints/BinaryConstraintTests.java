package lorriren.constraints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import schedules.activities.Activity;
import schedules.constraints.BinaryConstraint;
import schedules.constraints.Constraint;

import testutil.Util;

/**
 * A parent class for constraints built over two 
 * activities
 * 
 */
public abstract class BinaryConstraintTests {

	/**
	 * List<String> descriptions = Arrays.asList("Activity1", "Activity2");
	 * String anotherDescription = "Activity3";
	 * 	-> descriptions is a list of two strings, representing 
	 *     the possible descriptions of the first and second 
	 *     activities emerging in the constraints 
	 *     (e.g. in a constraint Constraint(a1, a2), 
	 *     a1 and a2 are instances of Activity with 
	 *     a1.getDescription() in descriptions, and 
	 *     a2.getDescription() in descriptions)
	 * 	-> anotherDescription is the description of 
	 *     another activity that is not involved in 
	 *     the constraints but might emerge as a side 
	 *     effect of a method call
	 */
	protected List<String> descriptions = 
			Arrays.asList("Activity1", "Activity2");
	/**
	 * This must differ from every entry of descriptions; the constructor throws otherwise.
	 */
	protected String anotherDescription = "Activity3";
	
	/**
	 * List<Integer> durations = Arrays.asList(1, 10, 100);
	 * int anotherDuration = 2;
	 * 	-> durations is a list of integers, representing 
	 *     the possible durations of the first and second 
	 *     activities emerging in the constraints 
	 *     (e.g. in a constraint Constraint(a1, a2), 
	 *     a1 and a2 are instances of Activity with 
	 *     a1.getDuration() in durations, and 
	 *     a2.getDuration() in durations)
	 * 	-> anotherDuration is the duration of 
	 *     another activity that is not involved in 
	 *     the constraints but might emerge as a side 
	 *     effect of a method call
	 */
	protected List<Integer> durations;
	protected int anotherDuration;
	
	/**
	 * dates is a list of (starting) dates used in the 
	 * tests; in a test over a constraint Constraint(a1, a2), 
	 * a1 and a2 are started with the all combinations 
	 * dates_a1 x dates_a2, with dates_a1 and dates_a2 in dates
	 * (length is relatively short for computational cost issues)
	 */
	protected List<Integer> dates ;
	
	protected List<Activity> activities;
	protected Activity anotherActivity;
	
	/**
	 * Initiates the activities involved in the tests
	 */
	public BinaryConstraintTests(){
		super();
		// An unrelated activity sharing a description would not act as a distinct extra activity,
		// so the constructor refuses that setup.
		if(descriptions.contains(anotherDescription)){
			throw new IllegalStateException("Other description is among "
					+ "the regular ones: " + anotherDescription);
		}
		// Each description is paired with each duration, giving 2 x 3 = 6 activities.
		durations = Arrays.asList(1, 10, 100);
		anotherDuration = 2;
		dates = Arrays.asList(0, 1, 2, 9, 10, 11, 99, 100, 101, 1000);
		activities = new ArrayList<>();		
		for(String d : descriptions){
			for(int duration : durations){
				activities.add(new Activity(d, duration));
			}
		}		
		anotherActivity = new Activity(anotherDescription, anotherDuration);
	}
		
	/**
	 * Tests the method getActivities of the 
	 * constraint class under test
	 * @return
	 */
	public boolean testGetActivities(){
		String className = this.getClass().getName();
		Util.log(className.substring(className.lastIndexOf('.') + 1), "testGetActivities");
		for(Activity a1 : activities){
			for(Activity a2 : activities){
				// Only pairs with different descriptions are used, so a constraint never joins an
				// activity to one of its own variants.
				if(a1.getDescription().equals(a2.getDescription()))
					continue;
				BinaryConstraint bc = makeArbitraryInstance(a1, a2);
				Set<Activity> activities = bc.getActivities();
				if(activities.size() != 2 ||
				   !activities.contains(a1) ||
				   !activities.contains(a2)){
					System.out.println("Test failed: getActivities returned " + 
							activities + " for constraint built over "
							+ "activities " + a1 + " and " + a2);
					return Util.result(false);
				}
			}
		}
		return Util.result(true);
	}
	
	/**
	 * Tests isSatisfied executed on arbitrary instances 
	 * of the constraint class under test
	 * @return
	 */
	public boolean testIsSatisfied(){
		String className = this.getClass().getName();
		Util.log(className.substring(className.lastIndexOf('.') + 1), "testIsSatisfiedBy");
		for(Activity a1 : activities){
			for(Activity a2 : activities){
				if(a1.getDescription().equals(a2.getDescription())){
					continue;
				}
				// All 10 x 10 date pairs are tried for each of the 6 x 3 = 18 valid activity
				// pairs, or 1800 cases in all.
				for(int date1 : dates){
					for(int date2 : dates){												
						if(!testIsSatisfiedBy(a1, a2, date1, date2))
							return Util.result(false);			
					}
				}
			}
		}
		return Util.result(true);
	}

	/**
	 * The same expected value is checked three ways: with plain dates, with a two-entry map, and
	 * with a map holding an extra activity.
	 */
	protected boolean testIsSatisfiedBy(Activity a1, Activity a2,
			int date1, int date2) {
		boolean exp = expected(a1, a2, date1, date2);
		boolean result1 = runIsSatisfied(a1, a2, date1, date2);
		if(result1 != exp){
				System.out.println(
						"Test failed for first activity "
						+ "(description=" + a1.getDescription() + ", "
						+ "duration=" + a1.getDuration() + ") "
						+ "and second activity "
						+ "(description=" + a2.getDescription() + ", "
						+ "duration=" + a2.getDuration() + "), "
						+ "isSatisfied(" + date1 + ","
						+ date2 + ")"
						+ " returned " + result1);
					return false;
		}
		Map<Activity, Integer> map1 = new HashMap<>();
		map1.put(a1, date1);
		map1.put(a2, date2);
		boolean result2 = runIsSatisfied(a1, a2, map1);
		if(result2 != exp){
			System.out.println(
					"Test failed for first activity "
					+ "(description=" + a1.getDescription() + ", "
					+ "duration=" + a1.getDuration() + ") "
					+ "and second activity "
					+ "(description=" + a2.getDescription() + ", "
					+ "duration=" + a2.getDuration() + "), "
					+ "isSatisfied(" + map1 + ")"
					+ " returned " + result2);
				return false;
		}
		Map<Activity, Integer> map2 = new HashMap<>(map1);
		// An extra activity at date 0 must not affect a constraint that does not involve it.
		map2.put(anotherActivity, 0);
		boolean result3 = runIsSatisfied(a1, a2, map2);
		if(result3 != exp){
			System.out.println(
					"Test failed for first activity "
					+ "(description=" + a1.getDescription() + ", "
					+ "duration=" + a1.getDuration() + ") "
					+ "and second activity "
					+ "(description=" + a2.getDescription() + ", "
					+ "duration=" + a2.getDuration() + "), "
					+ "isSatisfied(" + map2 + ")"
					+ " returned " + result3);
				return false;
		}
		return true;
	}
	
	/**
	 * Test method for testing whether an object extends BinaryConstraint 
	 * @param obj
	 * @return true iff the tests passed
	 */
	protected boolean testExtends(Object obj){
		String className = this.getClass().getName();
		Util.log(className.substring(className.lastIndexOf('.') + 1), "testExtends");
		if(!( obj instanceof BinaryConstraint)){
	        System.out.println("Class " + obj.getClass().getCanonicalName() + 
					" does not extend BinaryConstraint");
			return Util.result(false);
		}
		return Util.result(true);
	}
	
	/**
	 * Test method for testing whether an object implements the Constraint interface
	 * @param obj
	 * @return true iff the tests passed
	 */
	protected boolean testImplements(Object obj){
		String className = this.getClass().getName();
		Util.log(className.substring(className.lastIndexOf('.') + 1), "testImplements");
		if(!( obj instanceof Constraint)){
	        System.out.println("Class " + obj.getClass().getCanonicalName() + 
					" does not implement interface Constraint");
			return Util.result(false);
		}
		return Util.result(true);
	}
	
	/*
	 * Abstract Methods
	 */
	protected abstract BinaryConstraint makeArbitraryInstance(Activity a1, Activity a2);
	/**
	 * Subclasses give the reference result for a1 starting at date1 and a2 at date2.
	 */
	protected abstract boolean expected(Activity a1, Activity a2,
			int date1, int date2);
	protected abstract boolean runIsSatisfied(Activity a1, Activity a2,
			int date1, int date2); 
	protected abstract boolean runIsSatisfied(Activity a1, Activity a2, 
			Map<Activity, Integer> map);
	
}
