// Stand-in for androidx.appcompat.app.AlertDialog.Builder (R8 name l_2): collects title, message,
// buttons and single-choice items in b (h_2) and builds an m_2 over the framework AlertDialog.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalreren.yiswitchphone.R;

public class l_2 {
    public final Context context;
    /** The collected parameters. */
    public final h_2 b;

    public l_2(Context context) {
        this.context = context;
        this.b = new h_2();
    }

    /** R8 merged-class constructor; this instance is never used as a builder. */
    public l_2(int id) {
        this.context = null;
        this.b = new h_2();
    }

    /** create(). */
    public m_2 a() {
        final m_2 dialog = new m_2(context);
        dialog.setTitle(b.d);
        if (b.f != null) dialog.setMessage(b.f);
        if (b.g != null) dialog.setButton(DialogInterface.BUTTON_POSITIVE, b.g, b.h);
        if (b.i != null) dialog.setButton(DialogInterface.BUTTON_NEGATIVE, b.i, b.j);
        dialog.setCancelable(b.k);
        dialog.setCanceledOnTouchOutside(b.k);
        if (b.l != null) dialog.setOnCancelListener(b.l);
        if (b.items != null) {
            final ListView list = new ListView(context);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, b.items));
            if (b.checkedItem >= 0) list.setItemChecked(b.checkedItem, true);
            final DialogInterface.OnClickListener listener = b.onChoice;
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null) listener.onClick(dialog, position);
            });
            dialog.setView(list);
        }
        return dialog;
    }

    /** show(): create() and show. */
    public m_2 j() {
        m_2 dialog = a();
        dialog.show();
        return dialog;
    }

    /** setMessage(int). */
    public l_2 c(int messageId) {
        b.f = context.getText(messageId);
        return this;
    }

    /** setMessage(CharSequence). */
    public l_2 d(CharSequence message) {
        b.f = message;
        return this;
    }

    /** setNegativeButton(int, listener). */
    public l_2 e(int textId, DialogInterface.OnClickListener listener) {
        b.i = context.getText(textId);
        b.j = listener;
        return this;
    }

    /** setPositiveButton(int, listener). */
    public l_2 g(int textId, DialogInterface.OnClickListener listener) {
        b.g = context.getText(textId);
        b.h = listener;
        return this;
    }

    /** setSingleChoiceItems(R.array.sort_types, checked, listener); the listener gets the index. */
    public l_2 h(int checkedItem, DialogInterface.OnClickListener listener) {
        b.items = context.getResources().getTextArray(R.array.sort_types);
        b.checkedItem = checkedItem;
        b.onChoice = listener;
        return this;
    }

    /** setTitle(int). */
    public l_2 i(int titleId) {
        b.d = context.getText(titleId);
        return this;
    }
}
