package adapters;

/**
 * What PinnedHeaderRecyclerView.setHeaderUpdateListener takes: the section list's owner
 * (callbacks.HeaderUpdateListener, whose fragment it reads).
 */
public interface HeaderUpdateCallback {
}
