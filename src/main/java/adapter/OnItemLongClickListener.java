package adapter;

/**
 * Listener of the BaseListAdapter slots itemLongClickListener (tap), longClickListener and
 * clickListener (long press). Implementers that only toggle the row name it onItemSelect.
 */
public interface OnItemLongClickListener {
    default void onItemLongClick(int position) {
        onItemSelect(position);
    }

    default void onItemSelect(int position) {
    }
}
