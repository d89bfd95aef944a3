package adapter;

/**
 * Listener of the BaseListAdapter slots checkListener (tap) and itemCheckListener (long press).
 * Implementers that open the row's media name it onPlay.
 */
public interface OnItemCheckListener {
    default void onItemCheck(int position) {
        onPlay(position);
    }

    default void onPlay(int position) {
    }
}
