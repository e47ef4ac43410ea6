package lorriren.constraints;

import java.util.Map;

import schedules.activities.Activity;
import schedules.constraints.MeetConstraint;

import testutil.Util;

/**
 * Tests for the MeetConstraint class
 * 
 */
public class MeetConstraintTests extends BinaryConstraintTests{

	/**
	 * Tests the method getFirst of the MeetConstraint class
	 * @return
	 */
	public boolean testGetFirst(){
		return testGet(true);
	}
	
	/**
	 * Tests the method getSecond of the MeetConstraint class
	 * @return
	 */
	public boolean testGetSecond(){
		return testGet(false);
	}
	
	private boolean testGet(boolean getFirst){
		String methodName = (getFirst) ? "getFirst" : "getSecond";
		// Builds "testGetFirst" or "testGetSecond" from the method name for the log.
		Util.log("MeetConstraintTests", "test" + methodName.substring(0, 1).toUpperCase() + methodName.substring(1));
		for(Activity a1 : activities){
			for(Activity a2 : activities){
				// Pairs that share a description are skipped, as in the parent's tests.
				if(a1.getDescription().equals(a2.getDescription())){
					continue;
				}
				MeetConstraint bc = new MeetConstraint(a1, a2);
				Activity expected = getFirst ? a1 : a2;
				Activity found = getFirst ? bc.getFirst() : bc.getSecond();
				if(!expected.equals(found)){
					System.out.println("Test failed for meet constraint "
							+ "(first=" + a1.getDescription() + ", "
							+ "second=" + a2.getDescription() + "), "
							+ methodName + " returned " + found.getDescription());
					return Util.result(false);
				}
			}
		}
		return Util.result(true);
	}

	/**
	 * Tests whether the MeetConstraint class extends BinaryConstraint
	 * @return
	 */
	public boolean testExtends() {
		return super.testExtends(
				new MeetConstraint(new Activity("a1", 1), new Activity("a2", 2)));
	}
	
	/**
	 * Tests whether the MeetConstraint class implements the Constraint interface
	 * @return true iff the tests passed
	 */
	public boolean testImplements(){
		return super.testImplements(
				new MeetConstraint(new Activity("a1", 1), new Activity("a2", 2)));		
	}

	@Override
	protected MeetConstraint makeArbitraryInstance(Activity a1, Activity a2) {
		return new MeetConstraint(a1, a2);
	}

	@Override
	protected boolean expected(Activity a1, Activity a2, int date1,
			int date2) {
		// Meet holds when a1 ends exactly when a2 starts, e.g. a1 with duration 10 at date 1 and
		// a2 at date 11.
		return date1 + a1.getDuration() == date2;
	}

	@Override
	protected boolean runIsSatisfied(Activity a1, Activity a2, int date1,
			int date2) {
		return new MeetConstraint(a1, a2).isSatisfied(date1, date2);
	}
	
	@Override
	protected boolean runIsSatisfied(
			Activity a1, Activity a2, Map<Activity, Integer> map){
		return new MeetConstraint(a1, a2).isSatisfied(map);
	}
	
}
