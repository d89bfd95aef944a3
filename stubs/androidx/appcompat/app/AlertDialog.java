// Stand-in for androidx.appcompat.app.AlertDialog: made by its Builder.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import com.dalreren.yiswitchphone.R;

public class AlertDialog extends AppCompatDialog {
    public AlertDialog(Context context) {
        super(context);
    }

    /**
     * Stand-in for androidx.appcompat.app.AlertDialog.Builder: collects title, message, buttons
     * and single-choice items in b (h_2) and builds an AlertDialog over the framework AlertDialog.
     */
    public static class Builder {
        public final Context context;
        /** The collected parameters. */
        public final h_2 b;

        public Builder(Context context) {
            this.context = context;
            this.b = new h_2();
        }

        /** R8 merged-class constructor; this instance is never used as a builder. */
        public Builder(int id) {
            this.context = null;
            this.b = new h_2();
        }

        /** create(). */
        public AlertDialog a() {
            final AlertDialog dialog = new AlertDialog(context);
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
                // The items become a plain ListView set as the dialog's custom view, unlike
                // androidx, where the dialog shows them in a list of its own layout.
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
        public AlertDialog j() {
            AlertDialog dialog = a();
            dialog.show();
            return dialog;
        }

        /** setMessage(int). */
        public Builder c(int messageId) {
            b.f = context.getText(messageId);
            return this;
        }

        /** setMessage(CharSequence). */
        public Builder d(CharSequence message) {
            b.f = message;
            return this;
        }

        /** setNegativeButton(int, listener). */
        public Builder e(int textId, DialogInterface.OnClickListener listener) {
            b.i = context.getText(textId);
            b.j = listener;
            return this;
        }

        /** setPositiveButton(int, listener). */
        public Builder g(int textId, DialogInterface.OnClickListener listener) {
            b.g = context.getText(textId);
            b.h = listener;
            return this;
        }

        /** setSingleChoiceItems(R.array.sort_types, checked, listener); the listener gets the index. */
        public Builder h(int checkedItem, DialogInterface.OnClickListener listener) {
            // The items are always R.array.sort_types here, whatever the caller wants; androidx
            // takes the array resource id as an argument.
            b.items = context.getResources().getTextArray(R.array.sort_types);
            b.checkedItem = checkedItem;
            b.onChoice = listener;
            return this;
        }

        /** setTitle(int). */
        public Builder i(int titleId) {
            b.d = context.getText(titleId);
            return this;
        }
    }
}
