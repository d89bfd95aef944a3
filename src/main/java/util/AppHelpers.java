/*
 * Static helpers used across the app: null checks that throw NullPointerException, null-safe
 * equality, byte counts and file extensions as text, and contact work. t reads phone rows through
 * a cursor closed in finally and lets query errors propagate; r and u go through queryColumn,
 * which logs errors and returns what it read. l turns checked ContactInfo items into vCards,
 * mapping phone types with toVCardTypes. w parses a .vcf and stores each card in its own provider
 * batch, mapping types back with toPhoneType. x streams the split APKs of a zip into one
 * PackageInstaller session.
 */
package util;

import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInstaller;
import android.database.Cursor;
import android.provider.ContactsContract;

import app.contacts.PhoneEntry;
import app.files.App;

import com.dalreren.yiswitchphone.models.ContactInfo;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.VCardVersion;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.FormattedName;
import ezvcard.property.StructuredName;
import ezvcard.property.Telephone;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's own static helpers that R8 merged into this class: Kotlin null checks, size text,
 * file extensions, contact queries, vCard export and import, and installing an .apks bundle.
 */
public final class AppHelpers {

    private AppHelpers() {
    }

    /** Kotlin Intrinsics.checkNotNullParameter. */
    public static void j(Object value, String name) {
        if (value == null) {
            // The name argument only goes into the message, so a null name still throws, with
            // "null" in the text.
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    /** Kotlin Intrinsics.checkNotNullExpressionValue. */
    public static void i(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    /** Kotlin Intrinsics.areEqual: null-safe equals. */
    public static boolean b(Object first, Object second) {
        // Two nulls count as equal; a non-null first value decides through its own equals.
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Byte count as display text on a 1024 base, for example "512 B", "1.50 KB", "3.27 MB".
     * Converter.formatFileSize (the web listing) calls this too.
     */
    public static String o(long bytes) {
        // Values below 1024, negatives included, print as whole bytes, so -5 gives "-5 B".
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Starts at KB and divides again while the value is still 1024 or more. Example: 1,572,864
        // bytes is 1536 KB, then 1.5 MB, printed "1.50 MB".
        double value = bytes / 1024.0;
        int unit = 0;
        // TB is the top unit, so 2,048 TB stays "2048.00 TB" rather than moving on.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps a dot as the decimal separator on every device.
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }

    /** The file name's extension without the dot, or "" when it has none. */
    public static String s(File file) {
        if (file == null) {
            return "";
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the text after the last dot counts: "a.tar.gz" gives "gz", ".bashrc" gives
        // "bashrc", and "name." gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The contact's phone numbers, as PhoneEntry elements; empty when it has none. */
    public static ArrayList t(String contactId, ContentResolver resolver) {
        ArrayList<PhoneEntry> phones = new ArrayList<>();
        // The contact id is bound through the ? placeholder, not joined into the selection text.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
        if (cursor != null) {
            try {
                int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int typeIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                while (cursor.moveToNext()) {
                    String number = cursor.getString(numberIndex);
                    // Null or whitespace-only numbers are skipped, so a contact with only blank
                    // rows gives an empty list.
                    if (number != null && !number.trim().isEmpty()) {
                        // Type 0 stands in when the TYPE column is missing or null in a row.
                        int type = typeIndex < 0 || cursor.isNull(typeIndex) ? 0 : cursor.getInt(typeIndex);
                        phones.add(new PhoneEntry(number, type));
                    }
                }
            } finally {
                // The cursor is closed even when reading throws; the exception itself still
                // reaches the caller.
                cursor.close();
            }
        }
        return phones;
    }

    /** The contact's e-mail addresses; empty when there are none or they can't be read. */
    public static ArrayList r(String contactId, ContentResolver resolver) {
        return queryColumn(resolver, ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                ContactsContract.CommonDataKinds.Email.ADDRESS, contactId);
    }

    /** The contact's postal addresses; empty when there are none or they can't be read. */
    public static ArrayList u(String contactId, ContentResolver resolver) {
        return queryColumn(resolver, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
                ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, contactId);
    }

    private static ArrayList<String> queryColumn(ContentResolver resolver, android.net.Uri uri, String column, String contactId) {
        ArrayList<String> values = new ArrayList<>();
        // Try-with-resources closes the cursor and skips the close when the query returns null.
        try (Cursor cursor = resolver.query(uri, new String[]{column},
                ContactsContract.Data.CONTACT_ID + " = ?", new String[]{contactId}, null)) {
            if (cursor != null) {
                int index = cursor.getColumnIndex(column);
                // A missing column (index -1) reads no rows, so the list stays empty.
                while (index >= 0 && cursor.moveToNext()) {
                    String value = cursor.getString(index);
                    if (value != null) {
                        values.add(value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    /**
     * Writes the checked contacts of the list to vcf as vCard 3.0 (name and phone numbers).
     * Returns false when the file can't be written.
     */
    public static boolean l(File vcf, ArrayList contacts) {
        ArrayList<VCard> cards = new ArrayList<>();
        for (Object item : contacts) {
            // Every element must be a ContactInfo; another type throws ClassCastException before
            // the file is opened.
            ContactInfo contact = (ContactInfo) item;
            if (!contact.isChecked) {
                continue;
            }
            VCard card = new VCard();
            // A null display name becomes empty text, and the whole name goes into the given-name
            // field.
            String name = contact.displayName == null ? "" : contact.displayName;
            card.setFormattedName(name);
            StructuredName structuredName = new StructuredName();
            structuredName.setGiven(name);
            card.setStructuredName(structuredName);
            if (contact.phones != null) {
                for (Object phone : contact.phones) {
                    PhoneEntry entry = (PhoneEntry) phone;
                    // Each number carries the vCard types mapped from its provider type.
                    card.addTelephoneNumber(entry.number, toVCardTypes(entry.type));
                }
            }
            cards.add(card);
        }
        // The file is created or overwritten and written as UTF-8.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(vcf), StandardCharsets.UTF_8)) {
            // prodId(false) leaves the PRODID property out of every card.
            Ezvcard.write(cards).version(VCardVersion.V3_0).prodId(false).go(writer);
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps provider phone types to vCard types; fax types need two vCard types to keep home and
     * work apart, and any type not listed, such as TYPE_OTHER, becomes VOICE.
     */
    private static TelephoneType[] toVCardTypes(int type) {
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                return new TelephoneType[]{TelephoneType.HOME};
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                return new TelephoneType[]{TelephoneType.CELL};
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                return new TelephoneType[]{TelephoneType.WORK};
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                return new TelephoneType[]{TelephoneType.FAX, TelephoneType.WORK};
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                return new TelephoneType[]{TelephoneType.FAX, TelephoneType.HOME};
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                return new TelephoneType[]{TelephoneType.PAGER};
            default:
                return new TelephoneType[]{TelephoneType.VOICE};
        }
    }

    /**
     * Checks types in a fixed priority so toVCardTypes output comes back unchanged: CELL wins,
     * then FAX with WORK, FAX alone (home), PAGER, WORK, HOME. Example: [FAX, WORK] gives
     * TYPE_FAX_WORK, and [VOICE] falls through to TYPE_OTHER.
     */
    private static int toPhoneType(List<TelephoneType> types) {
        boolean fax = types.contains(TelephoneType.FAX);
        if (types.contains(TelephoneType.CELL)) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        } else if (fax && types.contains(TelephoneType.WORK)) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
        } else if (fax) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
        } else if (types.contains(TelephoneType.PAGER)) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_PAGER;
        } else if (types.contains(TelephoneType.WORK)) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
        } else if (types.contains(TelephoneType.HOME)) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
        }
        return ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
    }

    /**
     * Imports every card of a received .vcf (vCard 2.1 or 3.0) into the contacts provider: one
     * raw contact with its name and phone numbers per card. Runs on the caller's thread; returns
     * false for a missing file or when nothing could be stored.
     */
    public static boolean w(File vcf) {
        // A null path, a folder or a missing file returns false before any parsing.
        if (vcf == null || !vcf.isFile()) {
            return false;
        }
        List<VCard> cards;
        try (Reader reader = new InputStreamReader(new FileInputStream(vcf), StandardCharsets.UTF_8)) {
            // A read or parse error returns false before any card is stored.
            cards = Ezvcard.parse(reader).all();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
        ContentResolver resolver = App.getApp().getContentResolver();
        boolean stored = false;
        for (VCard card : cards) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            // Null account type and name make a raw contact with no account; this insert is
            // operation 0, which the back references below point to.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());
            FormattedName formattedName = card.getFormattedName();
            StructuredName structuredName = card.getStructuredName();
            String given = structuredName == null ? null : structuredName.getGiven();
            String family = structuredName == null ? null : structuredName.getFamily();
            String displayName = formattedName == null ? null : formattedName.getValue();
            if (displayName == null || displayName.trim().isEmpty()) {
                // Without a usable formatted name, family and given names are joined with no space
                // and trimmed: family "X" and given "Y" give "XY".
                displayName = ((family == null ? "" : family) + (given == null ? "" : given)).trim();
            }
            if (!displayName.isEmpty()) {
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, given)
                        .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, family)
                        .build());
            }
            for (Telephone telephone : card.getTelephoneNumbers()) {
                String number = telephone.getText();
                // A number given only as a tel URI is taken from that URI.
                if (number == null && telephone.getUri() != null) {
                    number = telephone.getUri().getNumber();
                }
                if (number == null || number.trim().isEmpty()) {
                    continue;
                }
                // Each non-blank number becomes its own phone row with the type from toPhoneType.
                ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                        .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, toPhoneType(telephone.getTypes()))
                        .build());
            }
            // A card with neither a name nor a number adds nothing.
            if (ops.size() == 1) {
                continue;
            }
            try {
                // One batch per card, so a failed card does not undo earlier ones; stored turns
                // true once any card is saved.
                resolver.applyBatch(ContactsContract.AUTHORITY, ops);
                stored = true;
            } catch (Exception e) {
                // The failed card is skipped and the loop goes on with the next.
                e.printStackTrace();
            }
        }
        return stored;
    }

    /**
     * Installs an .apks bundle (a zip of split APKs) read from in: every *.apk entry is written
     * into one PackageInstaller session, which is then committed to the pending intent. Throws
     * when the bundle holds no APK or the session fails.
     */
    public static void x(Context context, InputStream in, PendingIntent pendingIntent) throws IOException {
        // A null stream fails before a session is created, so no empty session is left behind.
        if (in == null) {
            throw new IOException("no input");
        }
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        // The session exists from here on, so every later failure must abandon it.
        int sessionId = installer.createSession(params);
        PackageInstaller.Session session = installer.openSession(sessionId);
        try {
            // Not closed here: the caller owns and closes the stream.
            ZipInputStream zip = new ZipInputStream(in);
            // A 64 KiB copy buffer is reused for every entry.
            byte[] buffer = new byte[65536];
            int written = 0;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Folder parts of the entry name are dropped: "splits/base.apk" is written as
                // "base.apk".
                String name = new File(entry.getName()).getName();
                // Folders and non-APK entries are skipped; the suffix check ignores case, so
                // ".APK" also counts.
                if (entry.isDirectory() || !name.toLowerCase(Locale.US).endsWith(".apk")) {
                    continue;
                }
                // getSize is -1 when the zip header lacks it, which openWrite takes as an unknown
                // length.
                try (OutputStream out = session.openWrite(name, 0, entry.getSize())) {
                    int count;
                    // read returns -1 at the end of the current entry, so only this entry's bytes
                    // are copied.
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                    // fsync runs before the stream closes so the written split is on disk before
                    // commit.
                    session.fsync(out);
                }
                written++;
            }
            // A bundle with no *.apk entry fails here and the session is abandoned.
            if (written == 0) {
                throw new IOException("no apk in bundle");
            }
            // The install result is reported later through the pending intent's sender, not by
            // this method.
            session.commit(pendingIntent.getIntentSender());
        } catch (IOException | RuntimeException e) {
            // Any failure, including the empty-bundle case, abandons the session and then rethrows
            // to the caller.
            session.abandon();
            throw e;
        } finally {
            // Closing runs after commit as well as after abandon.
            session.close();
        }
    }
}
