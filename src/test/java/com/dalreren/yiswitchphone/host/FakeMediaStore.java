/*
 * Serves test media through a content provider. The image, video and track helpers write files
 * under the external-storage public folders and add one row per file to an in-memory table, keyed
 * by the path of its content URI. query filters, sorts and projects those rows into a
 * MatrixCursor. openFile reuses query to find a row's _data path and opens that file. Inserts,
 * updates and deletes throw.
 */
package com.dalreren.yiswitchphone.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The phone's media store, on the host: answers image/video/audio queries (projection, a
 * "column != 0" selection, "column asc|desc" order; a row by its own URI, also opened) from files the
 * test writes to external storage.
 * Images are real PNG/JPEG files; videos and tracks are filler bytes, a video's frame goes to the
 * host's media decoder (ShadowMediaMetadataRetriever).
 */
public final class FakeMediaStore extends ContentProvider {
    /**
     * Matches only a whole selection of the form column != 0, with optional spaces, such as "
     * is_music != 0". Group 1 is the column name.
     */
    private static final Pattern NOT_ZERO = Pattern.compile("\\s*(\\w+)\\s*!=\\s*0\\s*");
    /**
     * Rows per table, keyed by the collection URI's path. Each row maps a column name to its
     * value.
     */
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    /**
     * One counter serves all three tables, so the first image and the first video get ids 1 and 2,
     * not both 1.
     */
    private long nextId = 1;

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** An image drawn in color, written as PNG or JPEG (by name) under dir, modified at time. */
    public File image(String dir, String name, long time, int color) throws IOException {
        Bitmap bitmap = picture(color);
        // With null bytes, write only makes the folders and the File; the stream below does the
        // encoding.
        File file = write(dir, name, null, time);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set only after the stream closes, because writing the file moves its time to now. add
        // then reads this time for date_modified.
        file.setLastModified(time);
        // Duration 0 and a null title give a title equal to the file name and is_music 0.
        return add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file, 0, null, null);
    }

    /**
     * The file holds kb × 1024 zero bytes; kb 2 gives 2048 bytes. A frame for time 1 is registered
     * with the retriever shadow under the file's path, so decoding a frame of this path gives
     * picture(color).
     */
    public File video(String dir, String name, int kb, long duration, long time, int color) throws IOException {
        File file = add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, write(dir, name, new byte[kb * 1024], time),
                duration, null, null);
        ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, picture(color));
        return file;
    }

    /**
     * Tracks always go under Music. A non-null title makes the row count as music (is_music 1).
     */
    public File track(String name, String title, String artist, int kb, long duration, long time) throws IOException {
        return add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, write("Music", name, new byte[kb * 1024], time),
                duration, title, artist);
    }

    private static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(color);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(30, 30, 18, paint);
        return bitmap;
    }

    private static File write(String dir, String name, byte[] bytes, long time) throws IOException {
        // The first segment of dir picks the public folder and the rest is a subfolder.
        // "DCIM/Camera" gives Camera inside the DCIM public directory; without a slash, the file
        // sits directly in that folder.
        String[] parts = dir.split("/", 2);
        File top = Environment.getExternalStoragePublicDirectory(parts[0]);
        File file = new File(parts.length > 1 ? new File(top, parts[1]) : top, name);
        file.getParentFile().mkdirs();
        if (bytes != null) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            // Only files written here get their time set now; image sets it itself after encoding.
            file.setLastModified(time);
        }
        return file;
    }

    private File add(Uri table, File file, long duration, String title, String artist) {
        Map<String, Object> row = new HashMap<>();
        row.put("_id", nextId++);
        row.put("_data", file.getPath());
        row.put("_display_name", file.getName());
        row.put("_size", file.length());
        // Stored in seconds, so a lastModified of 5000 ms gives 5.
        row.put("date_modified", file.lastModified() / 1000);
        row.put("duration", duration);
        row.put("title", title != null ? title : file.getName());
        row.put("artist", artist);
        // A row counts as music only when a title was given; only track passes one.
        row.put("is_music", title != null ? 1 : 0);
        tables.computeIfAbsent(table.getPath(), k -> new ArrayList<>()).add(row);
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        String table = uri.getPath();
        // A last segment of digits marks one row's URI: .../media/7 gives id 7, and the table is
        // looked up without the /7. Otherwise id is -1 and the whole table is read.
        long id = uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1; // a row's own URI
        // A copy, so the removals below never change the stored table. An unknown table gives an
        // empty cursor.
        List<Map<String, Object>> rows = new ArrayList<>(tables.getOrDefault(
                id < 0 ? table : table.substring(0, table.lastIndexOf('/')), new ArrayList<>()));
        // With id -1 nothing is removed.
        rows.removeIf(r -> id >= 0 && (Long) r.get("_id") != id);
        if (selection != null) {
            Matcher m = NOT_ZERO.matcher(selection);
            // Any other selection throws rather than returning rows unfiltered.
            if (!m.matches()) {
                throw new UnsupportedOperationException("selection " + selection);
            }
            // Each row's value in that column is read as a Number; rows holding 0 drop out.
            rows.removeIf(r -> ((Number) r.get(m.group(1))).longValue() == 0);
        }
        if (order != null) {
            // "date_modified DESC" sorts newest first. Any other second word, or none, sorts
            // ascending.
            String[] parts = order.trim().split("\\s+");
            Comparator<Map<String, Object>> cmp = Comparator.comparing(r -> (Comparable) r.get(parts[0]));
            rows.sort(parts.length > 1 && parts[1].equalsIgnoreCase("desc") ? cmp.reversed() : cmp);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                // An unknown column throws instead of giving null, so a misspelled projection
                // fails the test.
                if (!row.containsKey(projection[i])) {
                    throw new IllegalArgumentException("no column " + projection[i]);
                }
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Passes the full row URI, so query keeps only the row with that id.
        Cursor row = query(uri, new String[]{"_data"}, null, null, null);
        // A URI with no matching row gives FileNotFoundException.
        if (!row.moveToFirst()) {
            throw new FileNotFoundException(uri.toString());
        }
        // mode is ignored; the file is always opened read-only.
        return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }
}
