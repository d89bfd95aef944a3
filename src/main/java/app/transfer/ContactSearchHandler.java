/*
 * Filters the fragment's contact list as search text changes, and reacts to the
 * contacts-permission request. Each query keeps the entries of ContactsFragment.contacts whose
 * display name or first phone number contains the text, ignoring case, and hands the result to the
 * fragment's adapter. Empty text restores the full list. A grant calls loadContacts only when
 * every requested permission was granted, while a denial records whether READ_CONTACTS is set to
 * never ask again.
 */
package app.transfer;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.dalreren.yiswitchphone.models.ContactInfo;

import app.adapter.BaseListAdapter;
import app.contacts.PhoneEntry;

import java.util.ArrayList;
import java.util.List;

public final class ContactSearchHandler implements OnPermissionCallback, SearchView.OnQueryTextListener {
    public final ContactsFragment fragment;

    public ContactSearchHandler(ContactsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every text change refilters at once; the other override, d, does nothing.
     */
    @Override
    public void c(String newText) {
        filterContacts(newText);
    }

    @Override
    public void d() {
    }

    /**
     * Matching compares upper-cased strings, so "ann" matches "Anna", and "55" matches a contact
     * whose first number is 555-0100. Only phones.get(0) is checked, so each contact needs at
     * least one phone entry.
     */
    private void filterContacts(String text) {
        BaseListAdapter adapter = fragment.adapter;
        ArrayList<ContactInfo> list;
        final boolean isEmpty = TextUtils.isEmpty(text);

        if (isEmpty) {
            // Empty or null text hands the adapter the shared list itself, not a copy.
            list = fragment.contacts;
        } else {
            list = new ArrayList<>();
            for (ContactInfo contactInfo : fragment.contacts) {
                String name = contactInfo.displayName;
                String phoneNumber = ((PhoneEntry) contactInfo.phones.get(0)).number;
                if ((name != null && name.toUpperCase().contains(text.toUpperCase()))
                        || (phoneNumber != null && phoneNumber.toUpperCase().contains(text.toUpperCase()))) {
                    list.add(contactInfo);
                }
            }
        }
        adapter.setItems(list);
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        // A partial grant does nothing; contacts load only when all requested permissions were
        // granted.
        if (!all) {
            return;
        }
        fragment.loadContacts();
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        OnPermissionCallback.super.onDenied(permissions, never);
        // The flag is true only when the denial is permanent, READ_CONTACTS is among the denied
        // permissions, and XXPermissions confirms do-not-ask-again for it on fragment.g().
        boolean hasNoAsk = never && permissions.contains(Permission.READ_CONTACTS) && XXPermissions.isDoNotAskAgainPermissions(fragment.g(), Permission.READ_CONTACTS);
        util.PrefHelpers.N("read_contacts_do_not_ask_again", hasNoAsk);
    }
}
