/*
 * Holds the model list and the public listener slots that callers assign directly, and hands row
 * creation and binding to the two abstract hooks a subclass supplies. createItemHolder records the
 * parent's context before delegating. bindItemHolder installs fresh handlers on the row, its check
 * views and any registered child views each time it binds, then calls the subclass hook with the
 * item. Handlers read the listener fields when a gesture fires, but whether check views get a
 * handler at all is decided at bind time.
 */
package app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import adapter.OnItemCheckListener;
import adapter.OnItemChildClickListener;
import adapter.OnItemClickListener;
import adapter.OnItemLongClickListener;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.models.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of models: subclasses create and bind the rows, this class keeps the list,
 * the listeners and wires the gestures. A tap on a row calls itemClickListener,
 * itemLongClickListener and checkListener; a long press calls longClickListener, itemCheckListener
 * and clickListener; a tap on a row's check mark (check_box, checkBox1) calls the first set of
 * clickListener, checkListener, itemLongClickListener (with none set the check box works on its
 * own); a tap on a child view registered with setOnItemChildClickListener calls that listener.
 * Every listener gets the row's adapter position.
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter {
    /**
     * setItems keeps the caller's list reference, so later changes to that list change what
     * getItemCount reports.
     */
    public List<BaseModel> items = new ArrayList<>();
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    public OnItemLongClickListener longClickListener;
    public OnItemLongClickListener clickListener;
    public OnItemCheckListener checkListener;
    public OnItemCheckListener itemCheckListener;
    /**
     * Keyed by view id: registering the same id again replaces the earlier listener, and only rows
     * bound after registration get it.
     */
    public final SparseArray<OnItemChildClickListener> childClickListeners = new SparseArray<>();
    private Context context;

    public abstract RecyclerView.ViewHolder onCreateViewHolder(Context context, RecyclerView parent, int viewType);

    /**
     * item comes from getItem, so it is null when position is outside items.
     */
    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object item);

    /** Shows the caller's own list (not a copy). */
    public void setItems(List list) {
        // A null list becomes an empty one, so getItemCount and getItem never see null.
        items = list == null ? new ArrayList<>() : list;
        d();
    }

    public void setItem(int position, BaseModel item) {
        // Throws from List.set when position is outside items.
        items.set(position, item);
        notifyItemChanged(position);
    }

    public BaseModel getItem(int position) {
        // An out-of-range position such as -1 or items.size() yields null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public Context getContext() {
        return context;
    }

    public void setOnItemChildClickListener(int viewId, OnItemChildClickListener listener) {
        childClickListeners.put(viewId, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemHolder(RecyclerView parent, int viewType) {
        // getContext returns null until a holder has been created or bound.
        context = parent.getContext();
        return onCreateViewHolder(context, parent, viewType);
    }

    @Override
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
        // Fallback that takes the context from the holder when this adapter has not created one
        // yet.
        if (context == null && holder.r != null) {
            context = holder.r.getContext();
        }
        View row = holder.a;
        // Handlers are set again on every bind because holders are reused; the position is read
        // from holder.c() at tap time rather than using the bound position.
        row.setOnClickListener(v -> {
            int p = holder.c();
            if (p < 0) {
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(p);
            }
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(p);
            }
            if (checkListener != null) {
                checkListener.onItemCheck(p);
            }
        });
        row.setOnLongClickListener(v -> {
            int p = holder.c();
            // Returning false leaves the long press unconsumed; with only itemClickListener set, a
            // long press calls nothing and returns false.
            if (p < 0 || (longClickListener == null && itemCheckListener == null && clickListener == null)) {
                return false;
            }
            if (longClickListener != null) {
                longClickListener.onItemLongClick(p);
            }
            if (itemCheckListener != null) {
                itemCheckListener.onItemCheck(p);
            }
            if (clickListener != null) {
                clickListener.onItemLongClick(p);
            }
            return true;
        });
        // Check views are left with their own behaviour unless one of these three was set at this
        // bind; a listener assigned later reaches them only on the next bind.
        if (clickListener != null || checkListener != null || itemLongClickListener != null) {
            View.OnClickListener toggle = v -> {
                int p = holder.c();
                if (p < 0) {
                    return;
                }
                // Only the first non-null listener in this order is called: with checkListener and
                // itemLongClickListener both set, only checkListener runs.
                if (clickListener != null) {
                    clickListener.onItemLongClick(p);
                } else if (checkListener != null) {
                    checkListener.onItemCheck(p);
                } else {
                    itemLongClickListener.onItemLongClick(p);
                }
            };
            // Each of the two ids present in the row gets the same toggle; an id the row lacks is
            // skipped.
            for (int id : new int[]{R.id.check_box, R.id.checkBox1}) {
                View check = row.findViewById(id);
                if (check != null) {
                    check.setOnClickListener(toggle);
                }
            }
        }
        for (int i = 0; i < childClickListeners.size(); i++) {
            View child = row.findViewById(childClickListeners.keyAt(i));
            OnItemChildClickListener listener = childClickListeners.valueAt(i);
            if (child != null) {
                // Passes the tapped child view as well as the position.
                child.setOnClickListener(v -> {
                    int p = holder.c();
                    if (p >= 0) {
                        listener.onItemChildClick(v, p);
                    }
                });
            }
        }
        // Runs after all handlers are set, so a subclass that sets its own click listener on the
        // same view replaces the one set here.
        onBindViewHolder(holder, position, getItem(position));
    }
}
