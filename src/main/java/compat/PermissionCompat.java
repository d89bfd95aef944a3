package compat;

/**
 * Holds the lock object PermissionActivity reads before choosing a rationale check.
 */
public final class PermissionCompat {
    public static final Object lock = new Object();

    private PermissionCompat() {
    }
}
