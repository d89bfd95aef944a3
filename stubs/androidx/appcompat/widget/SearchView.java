// Stand-in for androidx.appcompat.widget.SearchView: a query field (EditText) with a clear/close
// button. Text changes go to OnQueryTextListener.c(text), the IME search action (or Enter) to OnQueryTextListener.d(); the close
// button clears the text, or, when it is already empty, tells the OnCloseListener.
// Made by the framework MenuInflater from android:actionViewClass.
package androidx.appcompat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    public interface OnCloseListener {
        boolean onClose();
    }

    private final EditText query;
    private OnQueryTextListener queryListener;
    private OnCloseListener closeListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        query = new EditText(context);
        query.setSingleLine(true);
        query.setInputType(InputType.TYPE_CLASS_TEXT);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setMinEms(6);
        addView(query, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        ImageView close = new ImageView(context);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setOnClickListener(v -> {
            if (query.length() > 0) {
                query.setText("");
            } else if (closeListener != null) {
                // Whatever onClose returns is ignored and the view never collapses; the real
                // SearchView, when iconified by default, collapses to its icon unless onClose
                // returns true.
                closeListener.onClose();
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (queryListener != null) queryListener.c(s.toString());
            }
        });
        query.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId != EditorInfo.IME_ACTION_SEARCH && !enter) return false;
            // Fires even when the query is empty and passes no text, unlike the real widget, which
            // submits only non-blank text and hands it to onQueryTextSubmit.
            if (queryListener != null) queryListener.d();
            return true;
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    /** Stand-in for androidx.appcompat.widget.SearchView.OnQueryTextListener. */
    public interface OnQueryTextListener {
        /** onQueryTextChange. */
        void c(String newText);

        /** onQueryTextSubmit. */
        void d();
    }
}
