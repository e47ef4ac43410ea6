package lorriren.constraints;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import schedules.activities.Activity;
import schedules.constraints.BinaryConstraint;
import schedules.constraints.Constraint;

import testutil.Util;

/**
 * Tests for classes Constraint and BinaryConstraint
 * 
 */
public class AbstractionTests {

	/**
	 * Tests whether an instance of the BinaryConstraint class 
	 * is an instance of the Constraint interface
	 * @return
	 */
	public boolean testImplements(){
        Util.log("AbstractionTests", "testImplements");
		Activity a1 = new Activity("a1", 1);
		Activity a2 = new Activity("a2", 2);
		// An anonymous subclass stands in for a concrete constraint, because BinaryConstraint must
		// be subclassed before it can be instantiated.
		BinaryConstraint bc = new BinaryConstraint(a1, a2){
			@Override
			public boolean isSatisfied(int d1, int d2) {
				return true;
			}
		};
		if(!(bc instanceof Constraint)){
            System.out.println("Class BinaryConstraint does not implement " 
					+ "interface Constraint");
			return Util.result(false);
		}
		return Util.result(true);
	}
	
	/**
	 * Tests the getActivities method for instances of the BinaryConstraint class
	 * @return
	 */
	public boolean testGetActivities(){
        Util.log("AbstractionTests", "testGetActivities");
		Activity a1 = new Activity("a1", 1);
		Activity a2 = new Activity("a2", 2);
		BinaryConstraint bc = new BinaryConstraint(a1, a2){
			@Override
			public boolean isSatisfied(int d1, int d2) {
				return true;
			}
		};
		Set<Activity> activities = bc.getActivities();
		if(activities.size() != 2 ||
		   !activities.contains(a1) ||
		   !activities.contains(a2)){
			System.out.println("Test failed: getActivities returned " + 
					activities + " for (mock) BinaryConstraint built with "
					+ "activities " + a1 + " and " + a2);
			return Util.result(false);			
		}
		return Util.result(true);
	}

	/**
	 * Tests the isSatisfied method for instances of the BinaryConstraint class 
	 * @return
	 */
	@SuppressWarnings("serial")
    public boolean testIsSatisfied(){
        Util.log("AbstractionTests", "testIsSatisfied");
		int [] dates1 = new int [] {1, 2};
		int [] dates2 = new int [] {2, 3};
		final Activity a1 = new Activity("a1", 1);
        final Activity a2 = new Activity("a2", 2);		
		BinaryConstraint bc = new BinaryConstraint(a1, a2){
			@Override
			public boolean isSatisfied(int d1, int d2) {
				// The stub compares the given dates with the activity durations, so it holds only
				// when a1 is at 1 and a2 at 2.
				return d1 == a1.getDuration() && d2 == a2.getDuration();
			}
			@Override
			public String toString(){
				return 
				String.format("date of %s = %d and date of %s = %d",
				 a1.getDescription(), a1.getDuration(), 
				 a2.getDescription(), a2.getDuration());
			}			
		};
		for(int date1 : dates1){
			// Pairs drawn from {1, 2} x {2, 3}; only (1, 2) is expected to satisfy the stub.
			for(int date2 : dates2){
				boolean expected = date1 == 1 && date2 == 2;
				Map<Activity, Integer> map1 = new HashMap<>();
				map1.put(a1, date1);
				map1.put(a2, date2);
				// map2 adds an unrelated activity, which must not change the map-based result.
				Map<Activity, Integer> map2 = new HashMap<>(map1);
				Activity a3 = new Activity("a3", 3);
				map2.put(a3, 3);
				for(Map<Activity, Integer> map : Arrays.asList(map1, map2)){
					boolean runResult = bc.isSatisfied(map);
					if(runResult != expected){
						System.out.println("Test failed for BinaryConstraint");
						System.out.println("For subclass of BinaryConstraint " 
									+ bc);
						System.out.println(
							"isSatisfied(Map<...>) returned " + 
							runResult + " for map " + map);
						return Util.result(false);
					}
				}
			}
		}
		return Util.result(true);
	}

}
