/*
 * Shows the device's contacts as a checkable list behind the READ_CONTACTS permission, and handles
 * selection, sending and sorting. y stores the context and ProfilePrefs that L later reads. L
 * wires the buttons through ContactsClickListener, builds a contact-mode TransferListAdapter, and
 * then either leaves the permission panel up or calls loadContacts. loadContacts starts a
 * ContactsLoader thread for the shared contacts list, which ContactSearchHandler filters and the
 * menu handlers change. Selection lives in each ContactInfo.isChecked flag, and countSelected,
 * updateSendButton and clearSelection keep binding.e, binding.c and the select-all item in line
 * with it.
 */
package app.transfer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.models.ContactInfo;

import app.files.ProfilePrefs;
import app.ui.DialogClickListener;

import java.util.ArrayList;

public class ContactsFragment extends BaseShareFragment {

    public static final int MODE_CONTACTS = 0;
    public Context context;
    public TransferListAdapter adapter;
    public ProfilePrefs settings;
    public Menu menu;
    public app.databinding.FragmentShareListBinding binding;
    /**
     * volatile, so a write from another thread is seen by the check in loadContacts, which refuses
     * to start a second loader while it is true.
     */
    public volatile boolean loading = false;

    /**
     * This is the master list. ContactSearchHandler hands this same instance to the adapter when
     * the query is empty, and the field is final so that reference stays valid.
     */
    public final ArrayList<ContactInfo> contacts = new ArrayList<>();

    @Override
    public View A(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = app.databinding.FragmentShareListBinding.a(inflater, container);
        return binding.a;
    }

    @Override
    public void L(Bundle savedInstanceState) {
        binding.c.setOnClickListener(new ContactsClickListener(this, 0));
        binding.b.setOnClickListener(new ContactsClickListener(this, 1));
        // Mode 0 makes TransferListAdapter inflate list_item_contact rows and bind ContactInfo
        // items.
        adapter = new TransferListAdapter(0);

        ((ScrollView) binding.f.a).setVisibility(View.VISIBLE);
        ((TextView) binding.f.g).setText(R.string.contacts_permission_des);
        ((TextView) binding.f.f).setText(R.string.contacts_tips_3);
        ((ImageView) binding.f.b).setImageResource(R.drawable.ic_contact_permission);
        ((TextView) binding.f.c).setOnClickListener(new ContactsClickListener(this, 2));

        // L passes context here, so y must already have set it. Without the permission, the panel
        // made visible above stays up; with it, contacts load at once and loadContacts hides the
        // panel.
        if (!XXPermissions.isGranted(context, Permission.READ_CONTACTS)) {
            ((ScrollView) binding.f.a).setVisibility(View.VISIBLE);
        } else {
            loadContacts();
        }
    }

    public int countSelected() {
        int count = 0;
        for (ContactInfo info : contacts)
            if (info.isChecked) count++;
        return count;
    }

    /**
     * Unchecks every contact, calls adapter.d(), hides binding.e and resets the select-all item's
     * check mark and icon. menu stays null until z has run, hence the guard.
     */
    public void clearSelection() {
        for (ContactInfo info : contacts) {
            info.isChecked = false;
        }
        adapter.d();
        binding.e.setVisibility(View.GONE);
        if (menu != null && menu.findItem(R.id.action_select) != null) {
            menu.findItem(R.id.action_select).setChecked(false);
            menu.findItem(R.id.action_select).setIcon(R.drawable.ic_menu_unselected);
        }
    }

    @Override
    public boolean onBackPressed() {
        // While binding.e is visible, back clears the selection and returns true to consume the
        // event; otherwise it returns false and the caller handles back.
        if (binding.e.getVisibility() == View.VISIBLE) {
            clearSelection();
            return true;
        }
        return false;
    }

    @Override
    public void y(Bundle savedInstanceState) {
        super.y(savedInstanceState);

        W(true);

        context = j();

        settings = ProfilePrefs.getInstance(context);
    }

    @Override
    public void K() {
        E = true;
        // Leaving checked contacts behind is avoided by clearing every isChecked flag here.
        clearSelection();
    }

    public void updateSendButton() {

        // With 3 contacts checked, binding.c reads the R.string.send text followed by "(3)". With
        // none, binding.e is hidden and the plain label returns.
        final int count = countSelected();
        if (count > 0) {
            binding.e.setVisibility(View.VISIBLE);
            binding.c.setText(q(R.string.send) + "(" + count + ")");
        } else {
            binding.e.setVisibility(View.GONE);
            binding.c.setText(R.string.send);
        }
    }

    /**
     * The panel is hidden and binding.g shown before the loading check. Repeated calls during a
     * load therefore still update the views but start no extra thread.
     */
    public void loadContacts() {
        ((ScrollView) binding.f.a).setVisibility(View.GONE);
        binding.g.setVisibility(View.VISIBLE);

        if (loading) return;

        new Thread(new ContactsLoader(this, ContactsFragment.MODE_CONTACTS)).start();
    }

    @Override
    public void z(Menu menu, MenuInflater inflater) {
        // Clearing first avoids duplicate items when the menu is rebuilt. The menu is kept so
        // clearSelection can reach action_select.
        menu.clear();
        inflater.inflate(R.menu.menu_contact, menu);
        this.menu = menu;

        // A new ContactSearchHandler is attached each time the menu is built; a missing action
        // view simply leaves search unwired.
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(new ContactSearchHandler(this));
        }
    }

    @Override
    public boolean F(MenuItem item) {

        // With no contacts loaded, every item is reported as handled without doing anything.
        if (contacts.isEmpty()) return true;

        final int id = item.getItemId();
        if (id == R.id.action_select) {
            // Select-all toggles: the new state is the opposite of the item's current check mark.
            // It is applied to every contact, and then the send button and the list are refreshed.
            final boolean selected = !item.isChecked();
            for (ContactInfo contactInfo : contacts) {
                contactInfo.isChecked = selected;
            }
            item.setChecked(selected);
            item.setIcon(selected ? R.drawable.ic_menu_selected : R.drawable.ic_menu_unselected);
            updateSendButton();
            adapter.d();
            return true;
        } else if (id == R.id.action_sort) {
            final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(g());
            builder.i(R.string.menu_sort);
            // Reads the "contacts_sort_type" preference key, with 5 as the default.
            builder.h(settings.prefs.getInt("contacts_sort_type", 5), new DialogClickListener(5, this));
            builder.j();
            return true;
        }

        // Unknown item ids are also reported as handled.
        return true;
    }
}
