package testutil;

/**
 * Logging for the check classes: which check starts, its outcome, and the counts of passed and
 * failed checks.
 */
public class Util {

    /**
     * Static counters shared by every check in the JVM and never reset, so summary totals
     * everything counted since the class loaded.
     */
    private static int passed;
    private static int failed;

    /**
     * Prints which check starts.
     */
    public static void log(String className, String methodName) {
        System.out.println(className + "." + methodName);
    }

    /**
     * Prints and counts a check's outcome.
     * @return ok
     */
    public static boolean result(boolean ok) {
        if (ok) {
            passed++;
        } else {
            failed++;
        }
        System.out.println(ok ? "  passed" : "  FAILED");
        // Returns ok unchanged, so the call can stand inside a boolean expression.
        return ok;
    }

    /**
     * @return the counts so far, as "N passed, N failed"
     */
    public static String summary() {
        return passed + " passed, " + failed + " failed";
    }
}
