package com.dalreren.yiswitchphone.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Host-side contacts provider for tests: FakeContacts.install() registers it for
 * ContactsContract.AUTHORITY. It answers the queries of ContactsLoader and AppHelpers.t/r/u
 * (contacts, data photo rows, data/phones, data/emails, data/postals) and takes the
 * applyBatch inserts of AppHelpers.w (raw_contacts, then data rows StructuredName/Phone).
 */
public class FakeContacts extends ContentProvider {

    /** One contact: name and numbers (type Phone.TYPE_MOBILE). */
    static final class Entry {
        String name;
        final List<String> numbers = new ArrayList<>();
    }

    private final Map<Long, Entry> contacts = new LinkedHashMap<>();

    public static FakeContacts install() {
        return Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
    }

    /** Adds a contact with these numbers (none: a contact without a phone); returns its id. */
    public synchronized long add(String name, String... numbers) {
        long id = contacts.size() + 1;
        Entry entry = new Entry();
        entry.name = name;
        for (String number : numbers) entry.numbers.add(number);
        contacts.put(id, entry);
        return id;
    }

    /** Numbers of every contact of that name, so a contact stored twice shows twice (empty when there is none). */
    public synchronized List<String> numbers(String name) {
        List<String> numbers = new ArrayList<>();
        for (Entry e : contacts.values()) {
            if (name.equals(e.name)) numbers.addAll(e.numbers);
        }
        return numbers;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<String> path = uri.getPathSegments();
        String kind = path.size() > 1 ? path.get(1) : "";
        if (path.get(0).equals("contacts")) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "lookup"});
            for (Map.Entry<Long, Entry> e : contacts.entrySet()) {
                c.addRow(new Object[]{e.getKey(), e.getValue().name, "lookup-" + e.getKey()});
            }
            return c;
        }
        MatrixCursor c = new MatrixCursor(projection);
        Entry entry = args == null ? null : contacts.get(Long.parseLong(args[0]));
        if (entry == null || !kind.equals("phones")) {
            return c; // no photos, e-mails or postal addresses
        }
        for (String number : entry.numbers) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                row[i] = projection[i].equals(Phone.NUMBER) ? number
                        : projection[i].equals(Phone.TYPE) ? (Object) Phone.TYPE_MOBILE : null;
            }
            c.addRow(row);
        }
        return c;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (uri.getPathSegments().get(0).equals("raw_contacts")) {
            return ContentUris.withAppendedId(uri, add(null));
        }
        Entry entry = contacts.get(values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
        String mime = values.getAsString(ContactsContract.Data.MIMETYPE);
        if (StructuredName.CONTENT_ITEM_TYPE.equals(mime)) {
            entry.name = values.getAsString(StructuredName.DISPLAY_NAME);
        } else if (Phone.CONTENT_ITEM_TYPE.equals(mime)) {
            entry.numbers.add(values.getAsString(Phone.NUMBER));
        }
        return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, entry.numbers.size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
