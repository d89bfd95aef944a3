package adapter;

/**
 * A tap on a list row (BaseListAdapter.itemClickListener) or a tab (TabGroup).
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
