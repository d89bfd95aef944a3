/*
 * Loads device images in two passes over one PhotoFragment. Mode 0 queries the media store, sorts
 * existing image files into camera images under DCIM/Camera and other photos, counts the camera
 * images per day, stores the results on the fragment, and then posts a mode 1 task to the main
 * looper. Mode 1 sets up two three-column grids, builds dated section headers for the camera grid,
 * and attaches adapters to both lists. The fragment's loaded flag is set at the start of mode 0
 * and cleared at the end of mode 1.
 */
package app.transfer;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.BaseListAdapter;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.models.BaseModel;
import com.dalreren.yiswitchphone.models.ImageInfo;

import app.sections.HeaderItem;
import app.sections.PinnedHeaderAdapter;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MediaLoaderTask implements Runnable {
    public final int mode;
    public final PhotoFragment owner;

    public MediaLoaderTask(PhotoFragment photoFragment, int i) {
        this.mode = i;
        this.owner = photoFragment;
    }

    // Mode 0 reads the images from the media store in the background; mode 1 fills the lists on the main thread.
    @Override
    public final void run() {
        int i = this.mode;
        PhotoFragment photoFragment = this.owner;
        switch (i) {
            case 0:
                // The flag stays true until the mode 1 pass ends, and that pass clears it even
                // when the fragment is not ready.
                photoFragment.loaded = true;
                ArrayList arrayList = new ArrayList();
                ArrayList arrayList2 = new ArrayList();
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                String path = new File(externalStoragePublicDirectory, "Camera").getPath();
                // Rows come in descending date_modified order, and the day map keeps its keys in
                // the order in which each day's first image is met.
                Cursor cursorQuery = photoFragment.context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_data"}, null, null, "date_modified desc");
                // With a null cursor or a cursor with no rows, the three fragment fields keep
                // whatever they held before, but mode 1 is still posted below.
                if (cursorQuery != null) {
                    if (!cursorQuery.moveToFirst()) {
                        cursorQuery.close();
                    } else {
                        List listAsList = Arrays.asList("jpg", "gif", "png", "jpeg", "bmp", "webp");
                        do {
                            cursorQuery.getLong(cursorQuery.getColumnIndex("_id"));
                            String string = cursorQuery.getString(cursorQuery.getColumnIndex("_data"));
                            if (string != null) {
                                // The extension is the text after the last dot, lowercased, so
                                // "/DCIM/Camera/IMG_1.JPG" gives "jpg"; a path with no dot yields
                                // the whole path lowercased.
                                String lowerCase = string.substring(string.lastIndexOf(".") + 1).toLowerCase();
                                if (listAsList.contains(lowerCase)) {
                                    File file = new File(string);
                                    // Rows whose file no longer exists on disk are skipped.
                                    if (file.exists()) {
                                        long jLastModified = file.lastModified();
                                        // The day key comes from the file's own last-modified
                                        // time, formatted as yyyy-MM-dd in the default time zone.
                                        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(jLastModified));
                                        ImageInfo imageInfo = new ImageInfo();
                                        // Here dateAdded holds the file size in bytes and
                                        // dateModified holds the last-modified time in
                                        // milliseconds.
                                        imageInfo.dateAdded = file.length();
                                        imageInfo.title = file.getName();
                                        imageInfo.path = string;
                                        imageInfo.dateModified = file.lastModified();
                                        // Camera images are grouped by day; the first image of a day keeps the count.
                                        if (string.startsWith(path)) {
                                            arrayList2.add(imageInfo);
                                            if (!linkedHashMap.containsKey(day)) {
                                                imageInfo.rotation = 1;
                                                linkedHashMap.put(day, imageInfo);
                                            } else {
                                                ((ImageInfo) linkedHashMap.get(day)).rotation++;
                                            }
                                        } else {
                                            arrayList.add(imageInfo);
                                        }
                                    }
                                }
                            }
                        } while (cursorQuery.moveToNext());
                        cursorQuery.close();
                        // Only the non-camera list is sorted, using the saved "pics_sort_type" or
                        // 5 when none is saved; camera images keep the cursor order.
                        BaseModel.sortByMode(photoFragment.prefs.prefs.getInt("pics_sort_type", 5), arrayList);
                        photoFragment.cameraImages = arrayList2;
                        photoFragment.photoImages = arrayList;
                        photoFragment.sections = linkedHashMap;
                    }
                }
                // This is posted whether or not anything was loaded, so mode 1 always runs and
                // resets loaded.
                new Handler(Looper.getMainLooper()).post(new MediaLoaderTask(photoFragment, 1));
                return;
            default:
                // When the fragment is not ready, no view is touched and only the loaded flag is
                // reset.
                if (photoFragment.isFragmentReady()) {
                    // Hides the loading view.
                    photoFragment.binding.progress.setVisibility(View.GONE);
                    // Each title is followed by its list's size in parentheses.
                    photoFragment.binding.tvCamera.setText(photoFragment.q(R.string.title_camera) + " (" + photoFragment.cameraImages.size() + ")");
                    photoFragment.binding.tvPhotos.setText(photoFragment.q(R.string.photos) + " (" + photoFragment.photoImages.size() + ")");
                    photoFragment.g();
                    // Three columns per row; the second grid below is set up the same way.
                    photoFragment.binding.recyclerView.setLayoutManager(new GridLayoutManager(3));
                    photoFragment.binding.recyclerView.setHasFixedSize(true);
                    photoFragment.binding.recyclerView.i(new SpacingDecoration(photoFragment));
                    photoFragment.g();
                    photoFragment.binding.recyclerView2.setLayoutManager(new GridLayoutManager(3));
                    photoFragment.binding.recyclerView2.setHasFixedSize(true);
                    photoFragment.binding.recyclerView2.i(new SpacingDecoration(photoFragment));
                    ArrayList<HeaderItem> headers = new ArrayList<>();
                    ArrayList sectionEntries = new ArrayList(photoFragment.sections.entrySet());
                    // headerPosition is the running total of images in earlier days, which is
                    // where each day's first image sits before header rows are added.
                    int headerPosition = 0;
                    for (int index = 0; index < sectionEntries.size(); index++) {
                        ImageInfo firstOfDay = (ImageInfo) ((Map.Entry) sectionEntries.get(index)).getValue();
                        int count = firstOfDay.rotation;
                        // The title starts as the today string with the count, and the checks
                        // below replace it with a formatted date.
                        String title = photoFragment.context.getString(R.string.today) + " (" + count + ")";
                        Context context = photoFragment.context;
                        long modified = firstOfDay.dateModified;
                        Calendar calendar = Calendar.getInstance();
                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.setTimeInMillis(modified);
                        int currentYear = calendar.get(Calendar.YEAR);
                        int photoYear = calendar2.get(Calendar.YEAR);
                        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
                        calendar2.get(Calendar.DAY_OF_YEAR);
                        // An earlier year, or the same year but a different day of the year, gets
                        // a formatted date; only the same year and day keep the "today" title.
                        if (currentYear > photoYear) {
                            DateFormat.getDateInstance();
                            title = DateUtils.formatDateTime(context, modified, DateUtils.FORMAT_SHOW_DATE) + " (" + count + ")";
                        } else if (currentDay != calendar2.get(Calendar.DAY_OF_YEAR)) {
                            title = DateUtils.formatDateTime(context, modified, DateUtils.FORMAT_SHOW_DATE) + " (" + count + ")";
                        }
                        headers.add(new HeaderItem(headerPosition, title));
                        // Example: days holding 3 and 2 images get headers at positions 0 and 3.
                        headerPosition += count;
                    }
                    TransferItemAdapter transferItemAdapter = new TransferItemAdapter(photoFragment);
                    transferItemAdapter.setItems(photoFragment.cameraImages);
                    // Camera items use ListItemCallbacks modes 1 and 2 for clicks and check
                    // changes; the photo list below uses modes 3 and 4.
                    transferItemAdapter.clickListener = new ListItemCallbacks(photoFragment, 1);
                    transferItemAdapter.checkListener = new ListItemCallbacks(photoFragment, 2);
                    photoFragment.adapter = new PinnedHeaderAdapter(photoFragment.g(), photoFragment.binding.recyclerView, transferItemAdapter);
                    // The adapter's header map is emptied before it is refilled, so headers from
                    // an earlier load do not remain.
                    SparseArray sparseArray = photoFragment.adapter.headers;
                    sparseArray.clear();
                    // The sort uses a comparator built from the adapter and runs before the
                    // offsets are added, so the shifts follow the sorted order.
                    Collections.sort(headers, new sorting.HeaderComparator(photoFragment.adapter));
                    // Each header shifts the positions of the headers after it by one.
                    int offset = 0;
                    for (HeaderItem headerItem : headers) {
                        // Continuing the example, positions 0 and 3 become 0 and 4, because the
                        // first header row pushes the items after it down by one.
                        headerItem.position += offset;
                        // Headers are keyed by their shifted position, which is the row each one
                        // takes in the combined list.
                        sparseArray.put(headerItem.position, headerItem);
                        offset++;
                    }
                    photoFragment.adapter.d();
                    photoFragment.binding.recyclerView.setAdapter(photoFragment.adapter);
                    photoFragment.binding.recyclerView.setHeaderUpdateListener(new callbacks.HeaderUpdateListener(17, photoFragment));
                    photoFragment.photoAdapter = new TransferItemAdapter(photoFragment);
                    photoFragment.photoAdapter.setItems(photoFragment.photoImages);
                    BaseListAdapter baseListAdapter = photoFragment.photoAdapter;
                    baseListAdapter.clickListener = new ListItemCallbacks(photoFragment, 3);
                    baseListAdapter.checkListener = new ListItemCallbacks(photoFragment, 4);
                    photoFragment.binding.recyclerView2.setAdapter(baseListAdapter);
                }
                photoFragment.loaded = false;
                return;
        }
    }
}
