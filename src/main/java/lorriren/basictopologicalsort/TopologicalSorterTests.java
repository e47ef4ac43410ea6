package lorriren.basictopologicalsort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.function.BiFunction;

import schedules.activities.Activity;
import schedules.basicconstraints.PrecedenceConstraint;
import schedules.basictopologicalsort.TopologicalSorter;

import testutil.Util;

/**
 * A test class for the TopologicalSorter class
 * 
 */
public class TopologicalSorterTests {

	/**
	 * The maximal number of activities to use as input for the tests
	 */
	public static int MAX_NB_ACTIVITIES = 10;
	/**
	 * The minimal duration of an activity. An activity #i has duration MIN_DURATION + i
	 */
	public static int MIN_DURATION = 10;
	/**
	 * The start date passed to schedule
	 */
	public static int START = 440;
	/**
	 * An empty set of activities
	 */
	private static final HashSet<Activity> NO_ACTIVITY = new HashSet<Activity>();
	/**
	 * An empty set of precedence constraints
	 */
	private static final HashSet<PrecedenceConstraint> NO_CONSTRAINT = new HashSet<PrecedenceConstraint>();
	/**
	 * A map to store the instances of the activities involved in the tests 
	 */
	private final HashMap<Integer, Activity> activities = new HashMap<Integer, Activity>();
	
	/**
	 * Tests for bruteForceSort
	 */
	public boolean testBruteForceSort(){
        // Logs the test name before running; Util.result reports and returns the final outcome.
        Util.log("TopologicalSorterTests", "testBruteForceSort");
		TopologicalSorter ts = new TopologicalSorter();
		// The lambda adapts bruteForceSort to the BiFunction shape so it shares the same input
		// suite as linearTimeSort.
		return Util.result(this.test(
				(HashSet<Activity> ats, 
				 HashSet<PrecedenceConstraint> prs)
					-> ts.bruteForceSort(ats, prs)));
	}
	
	/**
	 * Tests for linearTimeSort
	 */	
	public boolean testLinearTimeSort(){
        Util.log("TopologicalSorterTests", "testLinearTimeSort");
		TopologicalSorter ts = new TopologicalSorter();
		return Util.result(this.test(
				(HashSet<Activity> ats, HashSet<PrecedenceConstraint> prs)
					-> ts.linearTimeSort(ats, prs)));
	}

	/**
	 * Tests for schedule
	 */
	public boolean testSchedule(){
        Util.log("TopologicalSorterTests", "testSchedule");
		boolean result = true;
		TopologicalSorter ts = new TopologicalSorter();
		// With no activities a schedule is still expected (non-null), and the start-date check is
		// skipped because the set is empty.
		result = result && 
				 testSchedule(ts, NO_ACTIVITY, NO_CONSTRAINT, true, START);
		// Sizes run from 1 to MAX_NB_ACTIVITIES; size 1 gives no linear or full DAG constraints,
		// but the cyclic set becomes a self-loop 0 -> 0, which must be rejected.
		for(int i= 1; i <= MAX_NB_ACTIVITIES; i ++){
			HashSet<Activity> activities = getActivities(i);
			HashSet<PrecedenceConstraint> lconstraints = getLinearConstraints(i, false);
			HashSet<PrecedenceConstraint> rlconstraints = getLinearConstraints(i, true);
			HashSet<PrecedenceConstraint> fdconstraints = getFullDAGConstraints(i, false);
			HashSet<PrecedenceConstraint> rfdconstraints = getFullDAGConstraints(i, true);
			// The cyclic sets close the forward and the reversed chain.
			HashSet<PrecedenceConstraint> rcconstraints = getCyclicConstraints(i, true);
			HashSet<PrecedenceConstraint> ccconstraints = getCyclicConstraints(i, false);
			result = result && testSchedule(ts, activities, NO_CONSTRAINT, true, START);
			result = result && testSchedule(ts, activities, lconstraints, true, START);
			result = result && testSchedule(ts, activities, rlconstraints, true, START);
			result = result && testSchedule(ts, activities, fdconstraints, true, START);
			result = result && testSchedule(ts, activities, rfdconstraints, true, START);
			// Cyclic constraints admit no schedule, so schedule must return null.
			result = result && testSchedule(ts, activities, rcconstraints, false, START);
			result = result && testSchedule(ts, activities, ccconstraints, false, START);
		}
		return Util.result(result);
	}	
	
	/**
	 * Tests a sorting function
	 * @param function
	 */
	private boolean test(BiFunction<HashSet<Activity>, 
	                                 HashSet<PrecedenceConstraint>,
	                                 ArrayList<Activity>> function){
		boolean result = true;
		// The empty input must yield a non-null ordering, since an empty list satisfies every
		// constraint.
		result = result && this.testOrdering(function, NO_ACTIVITY, NO_CONSTRAINT, true);
		// Each size is tested with no constraints, a forward and reversed chain, forward and
		// reversed full DAGs (nb*(nb-1)/2 edges, e.g. 45 for nb = 10), and cycles.
		for(int i= 1; i <= MAX_NB_ACTIVITIES; i ++){
			HashSet<Activity> activities = getActivities(i);
			HashSet<PrecedenceConstraint> lconstraints = getLinearConstraints(i, false);
			HashSet<PrecedenceConstraint> rlconstraints = getLinearConstraints(i, true);
			HashSet<PrecedenceConstraint> fdconstraints = getFullDAGConstraints(i, false);
			HashSet<PrecedenceConstraint> rfdconstraints = getFullDAGConstraints(i, true);
			HashSet<PrecedenceConstraint> rcconstraints = getCyclicConstraints(i, true);
			HashSet<PrecedenceConstraint> ccconstraints = getCyclicConstraints(i, false);
			result = result && testOrdering(
					function, activities, NO_CONSTRAINT, true);
			result = result && testOrdering(
					function, activities, lconstraints, true);
			result = result && testOrdering(
					function, activities, rlconstraints, true);
			result = result && testOrdering(
					function, activities, fdconstraints, true);
			result = result && testOrdering(
					function, activities, rfdconstraints, true);
			// A cycle admits no ordering, so the sorter is expected to return null.
			result = result && testOrdering(
					function, activities, rcconstraints, false);
			result = result && testOrdering(
					function, activities, ccconstraints, false);
		}
		return result;
	}
	
	/**
	 * Returns a set of activities of given cardinality
	 * @param nb nb >= 0
	 * @return the set of nb activities a.i. the i-th 
	 *         one has duration MIN_DURATION + i
	 */
	private HashSet<Activity> getActivities(int nb){
		// Activities come from the shared cache, so the same index always gives the same instance
		// that the constraints refer to.
		HashSet<Activity> result = new HashSet<Activity>();
		for(int i = 0; i < nb; i ++){
			result.add(getActivity(i));
		}
		return result;
	}
	
	/**
	 * Returns a set of constraints defining a linear order of cardinality nb - 1
	 * @param nb nb >= 1 
	 * @return 0 -> 1 -> 2 ...-> nb - 1
	 */
	private HashSet<PrecedenceConstraint> getLinearConstraints(
			int nb, boolean reverse){
		HashSet<PrecedenceConstraint> result = new HashSet<PrecedenceConstraint>();
		// nb - 1 edges link consecutive indices, e.g. nb = 3 gives 0 -> 1 and 1 -> 2, or 1 -> 0
		// and 2 -> 1 when reversed.
		for(int i = 0; i < nb - 1; i ++){
			int j = i + 1;
			int a1 = (reverse) ? j : i;
			int a2 = (reverse) ? i : j;
			result.add(new PrecedenceConstraint(getActivity(a1), getActivity(a2)));
		}
		return result;
	}
	
	/**
	 * Returns a set of constraints i -> j for all i < j < nb
	 * (j -> i if reverse)
	 * @param nb nb >= 1 
	 */
	private HashSet<PrecedenceConstraint> getFullDAGConstraints(
			int nb, boolean reverse){
		HashSet<PrecedenceConstraint> result = new HashSet<PrecedenceConstraint>();
		for(int i = 0; i < nb; i ++){
			// Starting j at i + 1 leaves out self-loops and duplicate pairs, so the result stays
			// acyclic.
			for(int j = i + 1; j < nb; j ++){
				int a1 = (reverse) ? j : i;
				int a2 = (reverse) ? i : j;
				result.add(new PrecedenceConstraint(getActivity(a1), getActivity(a2)));
			}
		}
		return result;
	}
	
	/**
	 * Returns a set of constraints defining a cyclic graph
	 * @param nb nb >= 1 
	 * @return 0 -> 1 -> 2 ...-> nb - 1 -> 0
	 */
	private HashSet<PrecedenceConstraint> getCyclicConstraints(
			int nb, boolean reverse){
		HashSet<PrecedenceConstraint> result = 
				getLinearConstraints(nb, reverse);
		// Closes the chain into a cycle with an edge from nb - 1 back to 0, or from 0 to nb - 1
		// when reversed; nb = 1 gives the self-loop 0 -> 0.
		result.add(new PrecedenceConstraint(getActivity((reverse) ? 0 : nb - 1), getActivity((reverse) ? nb - 1 : 0)));
		return result;
	}
	
	
	/**
	 * Caches activities by index so that constraints and activity sets built separately share the
	 * same instances. Activity i has duration MIN_DURATION + i, e.g. index 3 gives 13.
	 */
	private Activity getActivity(int index){
		// Creates the activity on first request only; later calls return the stored instance.
		if(!activities.containsKey(index))
			activities.put(index, 
					new Activity("activity #" + index, MIN_DURATION + index));
		return activities.get(index);
	}
	
	/**
	 * Tests whether applying a function on activities and constraints 
	 * gives a valid ordering, or null when no solution is expected
	 * @param function
	 * @param activities
	 * @param constraints
	 * @param expectedSolutionExistence
	 * @return
	 */
	private boolean testOrdering(
			BiFunction<HashSet<Activity>, 
			           HashSet<PrecedenceConstraint>, 
			           ArrayList<Activity>> function,
			HashSet<Activity> activities, 
			HashSet<PrecedenceConstraint> constraints,
			boolean expectedSolutionExistence){
		ArrayList<Activity> list = function.apply(activities, constraints);
		if(expectedSolutionExistence){
			// Every input activity must stand in the list once.
			if(list == null || list.size() != activities.size() || !list.containsAll(activities)){
				System.out.println("Test failed");
				System.out.println("Activities: " + activities);
				System.out.println("Constraints: " + constraints);
				System.out.println("Found: " + list);
				return false;
			}
			for(PrecedenceConstraint pc : 
					constraints){
				// Each constraint's first activity must appear no later than its second in the
				// returned list.
				if(list.indexOf(pc.getFirst()) > list.indexOf(pc.getSecond())){
					System.out.println("Test failed");
					System.out.println("Activities: " + activities);
					System.out.println("Constraints: " + constraints);
					System.out.println("Found: " + list);
					return false;
				}	
			}
		}else{
			if(list != null){
				System.out.println("Test failed");
				System.out.println("Activities: " + activities);
				System.out.println("Constraints: " + constraints);
				System.out.println("There is no solution but found: " + list);
				return false;
			}
		}		
		return true;
	}

	/**
	 * Tests whether the schedule computed by the sorter is valid,
	 * or null when no solution is expected
	 * @param sorter
	 * @param activities
	 * @param constraints
	 * @param expectedSolutionExistence
	 * @param start
	 * @return
	 */
	private boolean testSchedule(
			TopologicalSorter sorter,
			HashSet<Activity> activities, 
			HashSet<PrecedenceConstraint> constraints,
			boolean expectedSolutionExistence,
			int start){
		HashMap<Activity, Integer> schedule = 
				sorter.schedule(activities, constraints, start);
		if(expectedSolutionExistence){
			if(schedule == null){
				System.out.println("Test failed");
				System.out.println("Activities: " + activities);
				System.out.println("Constraints: " + constraints);
				System.out.println("Start date: " + start);
				System.out.println("Found: " + schedule);
				return false;
			}
			// Every input activity and no other must be scheduled.
			if(!schedule.keySet().equals(activities)){
				System.out.println("Test failed (wrong set of activities scheduled)");
				System.out.println("Activities: " + activities);
				System.out.println("Constraints: " + constraints);
				System.out.println("Start date: " + start);
				System.out.println("Found: " + schedule);
				return false;
			}
			for(PrecedenceConstraint pc : 
					constraints){
				// The second activity may start no earlier than the first ends, e.g. with START
				// 440 and duration 10 the second starts at 450 or later.
				if(schedule.get(pc.getSecond()) < schedule.get(pc.getFirst()) + pc.getFirst().getDuration()){
					System.out.println("Test failed (constraints are not all satisfied)");
					System.out.println("Activities: " + activities);
					System.out.println("Constraints: " + constraints);
					System.out.println("Start date: " + start);
					System.out.println("Found: " + schedule);
					return false;
				}	
			}
			// The earliest start must equal the requested start; this is skipped for an empty set,
			// which has no minimum.
			if(!activities.isEmpty()){
				Integer minDate = null;
				for(Activity a : activities){
					if(minDate == null  || schedule.get(a) < minDate)
						minDate = schedule.get(a);
				}
				// This compares an Integer with an int, so minDate is unboxed and the values, not
				// references, are compared.
				if(minDate != start){
					System.out.println("Test failed (wrong start date)");
					System.out.println("Activities: " + activities);
					System.out.println("Constraints: " + constraints);
					System.out.println("Start date: " + start);
					System.out.println("Found: " + schedule);
					return false;
				}
				
			}
		}else{
			if(schedule != null){
				System.out.println("Test failed");
				System.out.println("Activities: " + activities);
				System.out.println("Constraints: " + constraints);
				System.out.println("Start date: " + start);
				System.out.println("There is no solution but found: " + schedule);
				return false;
			}
		}		
		return true;
	}	
}
