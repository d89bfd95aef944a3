package util;

/**
 * String helper.
 */
public final class CompatUtils {
    private CompatUtils() {
    }

    /** True for null or a string of only whitespace. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
