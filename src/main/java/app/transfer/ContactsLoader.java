/*
 * Loads the device's contacts in two stages, chosen by the action code. Action 0 runs off the main
 * thread. It queries the contacts provider, looks up a photo URI and a phone list for each
 * contact, sorts the results with ItemComparator(1), and posts two tasks to the main looper. Those
 * tasks run in the order they were posted, so the contacts list is replaced before action 1 binds
 * it to the RecyclerView and sets the empty-state view. The fragment's loading flag is true from
 * the start of the scan until action 1 ends.
 */
package app.transfer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dalreren.yiswitchphone.models.ContactInfo;

import java.util.ArrayList;
import java.util.Collections;

import sorting.ItemComparator;

public final class ContactsLoader implements Runnable {
    public final int action;
    public final ContactsFragment fragment;

    public ContactsLoader(ContactsFragment contactsFragment, int i) {
        this.action = i;
        this.fragment = contactsFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                ContactsFragment contactsFragment = this.fragment;
                // Marks the scan as running; the main-thread stage resets it whether or not it
                // touches the views.
                contactsFragment.loading = true;
                // The scan fills a list of its own; the main thread copies it into the contacts list
                // the adapter shows.
                ArrayList arrayList = new ArrayList();
                ContentResolver contentResolver = contactsFragment.context.getContentResolver();
                Uri contentUri = ContactsContract.Contacts.CONTENT_URI;
                Cursor query = contentResolver.query(contentUri, null, null, null, null);
                
                // A null cursor, or one with no rows, leaves the result empty. The main-thread
                // stage still runs and then shows the empty-state view.
                if (query != null && query.moveToFirst()) {
                    while (true) {
                        try {
                            String contactId = query.getString(query.getColumnIndex("_id"));
                            String[] selectionArgs = {contactId, "vnd.android.cursor.item/photo"};
                            String displayName = query.getString(query.getColumnIndex("display_name"));
                            String lookupKey = query.getString(query.getColumnIndex("lookup"));
                            // For each contact, a second query on the data table reads photo_uri
                            // from the first photo row. photoUri stays null when the contact has
                            // no such row.
                            Cursor photoQuery = contentResolver.query(
                                    ContactsContract.Data.CONTENT_URI,
                                    new String[]{"photo_uri"},
                                    "contact_id = ? AND mimetype = ?",
                                    selectionArgs,
                                    null
                            );
                            String photoUri = null;
                            if (photoQuery != null) {
                                if (photoQuery.moveToFirst()) {
                                    photoUri = photoQuery.getString(photoQuery.getColumnIndex("photo_uri"));
                                }
                                photoQuery.close();
                            }
                            
                            ArrayList phones = util.AppHelpers.t(contactId, contentResolver);
                            util.AppHelpers.r(contactId, contentResolver);
                            util.AppHelpers.u(contactId, contentResolver);
                            
                            // Contacts with an empty list are skipped
                            if (!phones.isEmpty()) {
                                ContactInfo contactInfo = new ContactInfo();
                                contactInfo.phones = phones;
                                contactInfo.displayName = displayName;
                                contactInfo.lookupKey = lookupKey;
                                contactInfo.number = photoUri;
                                arrayList.add(contactInfo);
                            }
                        } catch (Exception e) {
                            // An exception on one row drops only that contact; the loop still
                            // moves to the next row.
                            e.printStackTrace();
                        }
                        
                        // The main cursor is closed here once the last row has been read.
                        if (!query.moveToNext()) {
                            query.close();
                            break;
                        }
                    }
                } else if (query != null) {
                    query.close();
                }
                
                // Sorting is done on the worker thread, so the main thread only has to copy the
                // finished list.
                Collections.sort(arrayList, new ItemComparator(1));
                Looper mainLooper = Looper.getMainLooper();
                // Both tasks go to the main looper and run in posting order, so contacts holds the
                // new results before action 1 reads it.
                new Handler(mainLooper).post(() -> {
                    contactsFragment.contacts.clear();
                    contactsFragment.contacts.addAll(arrayList);
                });
                new Handler(mainLooper).post(new ContactsLoader(contactsFragment, 1));
                return;
            }
            default: {
                ContactsFragment contactsFragment = this.fragment;
                int code = ContactsFragment.MODE_CONTACTS;
                // When the fragment is not ready, no view is touched, but loading is still cleared
                // below so that a later scan is not blocked.
                if (contactsFragment.isFragmentReady()) {
                    contactsFragment.binding.g.setVisibility(View.GONE);
                    contactsFragment.g();
                    contactsFragment.binding.h
                            .setLayoutManager(new LinearLayoutManager(1));
                    contactsFragment.binding.h.setHasFixedSize(true);
                    
                    TransferListAdapter transferItemAdapter = contactsFragment.adapter;
                    ArrayList contacts = contactsFragment.contacts;
                    transferItemAdapter.setItems(contacts);
                    // Selection events from the adapter go to ContactPermissionCallback, whose
                    // onItemSelect toggles the row's check mark.
                    transferItemAdapter.itemLongClickListener = new ContactPermissionCallback(contactsFragment);
                    
                    contactsFragment.binding.h.setAdapter(transferItemAdapter);
                    // binding.d is VISIBLE only when no contact was loaded, and GONE otherwise.
                    int visibility = contacts.size() == 0 ? View.VISIBLE : View.GONE;
                    contactsFragment.binding.d.setVisibility(visibility);
                }
                contactsFragment.loading = false;
                return;
            }
        }
    }
}
