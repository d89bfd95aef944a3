package adapter;

import android.view.View;

/**
 * A tap on a child view of a row, registered by id with BaseListAdapter.setOnItemChildClickListener.
 */
public interface OnItemChildClickListener {
    void onItemChildClick(View view, int position);
}
