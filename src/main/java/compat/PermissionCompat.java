package compat;

/**
 * Holds a lock object; nothing reads it.
 */
public final class PermissionCompat {
    public static final Object lock = new Object();

    private PermissionCompat() {
    }
}
