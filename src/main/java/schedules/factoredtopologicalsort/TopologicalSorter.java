package schedules.factoredtopologicalsort;

/**
 * The factored stage's sorter: {@link schedules.solvers.TopologicalSorter}.
 */
public class TopologicalSorter extends schedules.solvers.TopologicalSorter {
}
