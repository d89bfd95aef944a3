/*
 * Turns a message into log text; a null message becomes "null".
 */
package files;

/**
 * Log message helper.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static String format(String message) {
        return String.valueOf(message);
    }
}
