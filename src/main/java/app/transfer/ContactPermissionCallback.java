/*
 * Serves ContactsFragment in two roles. As the contact list's item listener, it toggles a
 * contact's check mark when the contact is selected. As the callback for a return from the
 * permission settings page, it loads the contacts, or it shows the hint view if READ_CONTACTS is
 * still not granted.
 */
package app.transfer;

import android.view.View;
import android.widget.ScrollView;

import adapter.OnItemLongClickListener;

import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.XXPermissions;
import com.dalreren.yiswitchphone.models.ContactInfo;

public final class ContactPermissionCallback implements OnPermissionPageCallback, OnItemLongClickListener {

    public final ContactsFragment fragment;

    public ContactPermissionCallback(ContactsFragment contactsFragment) {
        this.fragment = contactsFragment;
    }

    /**
     * Flips the checked flag of row i, then hands the same object back to the adapter so that row
     * redraws. It then refreshes the send button for the new selection count.
     */
    @Override
    public final void onItemSelect(int i) {
        ContactsFragment contactsFragment = this.fragment;
        ((ContactInfo) contactsFragment.adapter.items.get(i)).isChecked = !((ContactInfo) contactsFragment.adapter.items.get(i)).isChecked;
        
        TransferListAdapter transferItemAdapter = contactsFragment.adapter;
        transferItemAdapter.setItem(i, (ContactInfo) transferItemAdapter.items.get(i));
        contactsFragment.updateSendButton();
    }

    @Override
    public final void onDenied() {
        com.hjq.permissions.c_2.a(this);
    }

    @Override
    public final void onGranted() {
        ContactsFragment contactsFragment = this.fragment;
        if (!XXPermissions.isGranted(contactsFragment.context, "android.permission.READ_CONTACTS")) {
            ((ScrollView) contactsFragment.binding.f.a).setVisibility(View.VISIBLE);
            return;
        }
        contactsFragment.loadContacts();
    }
}
