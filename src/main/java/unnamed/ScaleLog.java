/*
 * Prints one line per call to standard error: the level, the simple class name of the source, then
 * the text.
 */
package unnamed;

public final class ScaleLog {

    public static void debug(Object source, String text) {
        log("DEBUG", source, text);
    }

    public static void info(Object source, String text) {
        log("INFO", source, text);
    }

    public static void warn(Object source, String text) {
        log("WARN", source, text);
    }

    public static void error(Object source, Throwable error) {
        // String.valueOf gives only the throwable's class and message, with no stack trace.
        log("ERROR", source, String.valueOf(error));
    }

    private static void log(String level, Object source, String text) {
        // source must not be null, since getClass is called on it.
        System.err.println(level + " " + source.getClass().getSimpleName() + ": " + text);
    }
}
