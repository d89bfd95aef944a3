package app.sections;

import android.content.Context;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import app.adapter.BaseListAdapter;
import app.holder.CachedViewHolder;

import com.dalreren.yiswitchphone.R;

/**
 * Shows an inner adapter's rows with section header rows between them. headers maps a header's
 * list position to its HeaderItem; every other position is an inner row at toDataPosition. In a
 * grid a header takes the whole row.
 */
public class PinnedHeaderAdapter extends RecyclerView.Adapter {
    private static final int HEADER_TYPE = -1;

    public final SparseArray headers = new SparseArray();
    public final BaseListAdapter inner;

    public PinnedHeaderAdapter(Context context, RecyclerView recyclerView, BaseListAdapter inner) {
        this.inner = inner;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return headers.get(position) != null ? grid.spanCount : 1;
                }
            });
        }
    }

    /** The inner adapter's position for a list position: minus the headers at or before it. */
    public int toDataPosition(int position) {
        int count = 0;
        for (int i = 0; i < headers.size(); i++) {
            if (headers.keyAt(i) <= position) {
                count++;
            }
        }
        return position - count;
    }

    /** The header of the section holding this position (the last header at or before it), or null. */
    public HeaderItem findHeader(int position) {
        HeaderItem found = null;
        for (int i = 0; i < headers.size() && headers.keyAt(i) <= position; i++) {
            found = (HeaderItem) headers.valueAt(i);
        }
        return found;
    }

    @Override
    public int getItemCount() {
        return inner.getItemCount() + headers.size();
    }

    @Override
    public int getItemViewType(int position) {
        return headers.get(position) != null ? HEADER_TYPE : inner.getItemViewType(toDataPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(RecyclerView parent, int viewType) {
        if (viewType == HEADER_TYPE) {
            return new CachedViewHolder(R.layout.list_iten_photo_section, parent);
        }
        return inner.createItemHolder(parent, viewType);
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderItem header = (HeaderItem) headers.get(position);
        if (header != null) {
            ((TextView) ((CachedViewHolder) holder).findView(R.id.section_text)).setText(header.text);
        } else {
            inner.bindItemHolder(holder, toDataPosition(position));
        }
    }
}
