package util;

/**
 * R8 outline helpers: short code sequences of the app that R8 moved into one static method each.
 */
public final class OutlineHelpers {
    private OutlineHelpers() {}

    /** new StringBuilder(text).append(number) */
    public static StringBuilder c(String text, int number) {
        StringBuilder sb = new StringBuilder(text);
        sb.append(number);
        return sb;
    }

    /** Appends s and then tail, and returns the whole text. */
    public static String h(StringBuilder sb, String s, String tail) {
        sb.append(s);
        sb.append(tail);
        return sb.toString();
    }

    /** Closes the object when it can be closed; a failure on close is rethrown unchecked. */
    public static Object k(Object obj) {
        if (obj instanceof AutoCloseable) {
            try {
                ((AutoCloseable) obj).close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return obj;
    }
}
