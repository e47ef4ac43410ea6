package schedules.basictopologicalsort;

/**
 * The basic stage's sorter: {@link schedules.solvers.TopologicalSorter}.
 */
public class TopologicalSorter extends schedules.solvers.TopologicalSorter {
}
