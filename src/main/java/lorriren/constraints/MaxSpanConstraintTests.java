package lorriren.constraints;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import schedules.activities.Activity;
import schedules.constraints.Constraint;
import schedules.constraints.MaxSpanConstraint;

import testutil.Util;

/**
 * Tests for the MaxSpanConstraint class
 * 
 */
public class MaxSpanConstraintTests {
	
	/**
	 * dates is a list of (starting) dates used in the 
	 * tests; activities can start at times in dates
	 * (length is relatively short for computational cost issues 
	 * and to be able to test all combinations of start times)
	 */
	protected List<Integer> dates ;
	
	/**
	 * The list of activities that can be used to create instance of MaxSpanConstraint
	 */
	protected List<Activity> activities;

	/**
	 * The maximal spans used to build the constraints under test
	 */
	protected List<Integer> maxSpans;
	/**
	 * Another activity, not among the regular ones
	 */
	protected Activity anotherActivity;
	/**
	 * Initiates the activities involved in the tests
	 */
	public MaxSpanConstraintTests(){
		super();
		List<String> descriptions = Arrays.asList("Activity1", "Activity2");
		String anotherDescription = "Activity0";
		if(descriptions.contains(anotherDescription)){
			throw new IllegalStateException("Other description is among "
					+ "the regular ones: " + anotherDescription);
		}
		List<Integer> durations = Arrays.asList(1, 10);
		int anotherDuration = 2;
		dates = Arrays.asList(0, 1, 2, 9, 10, 11, 99, 100, 101, 1000);
		// Max spans reuse the date values, which include 0 and spans both below and above real
		// spans.
		maxSpans = new ArrayList<>(dates);
		activities = new ArrayList<>();		
		for(String d : descriptions){
			for(int duration : durations){
				// The duration is appended to the description so all four activities have distinct
				// descriptions.
				activities.add(new Activity(d +"-" + duration, duration));
			}
		}		
		anotherActivity = new Activity(anotherDescription, anotherDuration);
	}
	
	/**
	 * Tests whether instances of MaxSpanConstraint class
	 * are instances of the Constraint interface
	 * @return
	 */
	public boolean testImplements(){
        Util.log("MaxSpanConstraintTests", "testImplements");
		MaxSpanConstraint msc = new MaxSpanConstraint(Collections.emptySet(), 0);
		if(!(msc instanceof Constraint)){
            System.out.println("Class MaxSpanConstraint does not implement " 
					+ "interface Constraint");
			return Util.result(false);
		}
		return Util.result(true);
	}
	
	/**
	 * Tests the getActivities method for instances of the MaxSpanConstraint class
	 * @return
	 */
	public boolean testGetActivities(){
        Util.log("MaxSpanConstraintTests", "testGetActivities");
		for(int i = 0; i < activities.size(); i ++){
			// j runs up to size inclusive, so subList(i, j) also yields empty sets when j == i and
			// the full tail.
			for(int j = i ; j <= activities.size(); j ++){
				Set<Activity> set = new HashSet<>(activities.subList(i, j));
				for(int maxSpan : maxSpans){
					MaxSpanConstraint msc = new MaxSpanConstraint(set, maxSpan);
					Set<Activity> activities = msc.getActivities();
					if(!activities.equals(set)){
						System.out.println("Test failed: getActivities returned " + 
								activities + " for max span constraint "
								+ "built over "
								+ "activities " + set);
						return Util.result(false);			
					}					
				}
			}
		}
		return Util.result(true);
	}

	/**
	 * Tests whether an arbitrary instance of MaxSpanConstraint is satisfied 
	 * by a schedule (i.e. a map whose keys are supposed to be activities)
	 * @return
	 */	
	public boolean testIsSatisfied(){
        Util.log("MaxSpanConstraintTests", "testIsSatisfied");
		// Four activities over 10 dates give 10^4 = 10000 schedules, built once and reused for
		// every constraint.
		List<Map<Activity, Integer>> schedules = allSchedules();
		for(int i = 0; i < activities.size(); i ++){
			for(int j = i; j <= activities.size(); j ++){
				Set<Activity> set = new HashSet<>(activities.subList(i, j));
				for(int maxSpan : maxSpans){
					MaxSpanConstraint msc = new MaxSpanConstraint(set, maxSpan);
					for(Map<Activity, Integer> schedule : schedules){
						boolean result = msc.isSatisfied(schedule);
						// Span covers start and end times of the activities in the set only, e.g.
						// starts 0 (duration 1) and 9 (duration 10) give 19 - 0 = 19.
						Set<Integer> startsAndEnds = new HashSet<>();
						for(Map.Entry<Activity, Integer> entry : 
							schedule.entrySet()){
							if(set.contains(entry.getKey())){
								startsAndEnds.add(entry.getValue());
								startsAndEnds.add(entry.getValue() + entry.getKey().getDuration());
							}							
						}
						// An empty set is taken to have span 0, so it satisfies every non-negative
						// max span.
						int span = (startsAndEnds.isEmpty()) 
								? 0 
								: Collections.max(startsAndEnds)
								  - Collections.min(startsAndEnds);
						boolean expected = span <= maxSpan;
						if(result != expected){
							System.out.println("Test failed: isSatisfied returned " + 
									result + " for max span constraint "
									+ msc + " and dates " + schedule
									+ " (hence span is " + span + ")");
							return Util.result(false);			
						}						
					}
				}			
			}
		}
		return Util.result(true);
	}
	
	/**
	 * Returns all schedules for the set of activities considered in the tests, 
	 * as a list of maps Activity -> (non-negative) dates with values in dates
	 * @return all schedules for the set of activities considered in the tests
	 */
	private List<Map<Activity, Integer>> allSchedules(){
    	List<Map<Activity, Integer>> result = new ArrayList<>();
    	allSchedules(activities, new HashMap<>(), result);
    	return result;
    }

    /**
     * Completes partialSchedule with all possible schedules for the activities of activitiesLeft
     * and stores all schedules in result
     * @param activitiesLeft
     * @param partialSchedule
     * @param result
     */
    private void allSchedules(List<Activity> activitiesLeft, 
 					          Map<Activity, Integer> partialSchedule, 
 					          List<Map<Activity, Integer>> result){
    	if(activitiesLeft.isEmpty()){
    		// A copy is stored because partialSchedule keeps being modified as the recursion goes
    		// on.
    		result.add(new HashMap<>(partialSchedule));
    	}else{
    		Activity firstActivity = activitiesLeft.get(0);
    		// subList is a view over the same list; this works because the list is never
    		// structurally modified during the recursion.
    		List<Activity> newListOfActivityLeft = 
    				activitiesLeft.subList(1, activitiesLeft.size());    		
    		for(Integer date : dates){
    			partialSchedule.put(firstActivity, date);
    			allSchedules(newListOfActivityLeft, partialSchedule, result);
    		}
    		// Removing the entry after the loop restores partialSchedule for the caller's next
    		// date.
    		partialSchedule.remove(firstActivity);
    	}
    }
	
}
