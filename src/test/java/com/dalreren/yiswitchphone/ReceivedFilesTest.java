/*
 * Exercises the received-files screen and the .apks installer against files written into the app's
 * per-type folders. Setup writes a 2048-byte photo with an old timestamp to the image folder and a
 * three-entry zip named Demo_1.0.apks to the app folder. It also touches the video folder without
 * filling it and clears the bytes recorded by the RecordingSession shadow. The list tests wait for
 * each page's fragment to finish loading, then read rows and tap them to check the intents they
 * start. The install tests start InstallApksActivity on a file, wait for its background work, then
 * inspect the installer session and the toast.
 */
package com.dalreren.yiswitchphone;

import static com.dalreren.yiswitchphone.host.Phone.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.files.FileUtils;
import app.transfer.FileListFragment;

import com.dalreren.yiswitchphone.activity.InstallApksActivity;
import com.dalreren.yiswitchphone.activity.ReceivedFilesActivity;
import com.dalreren.yiswitchphone.host.RecordingSession;
import com.dalreren.yiswitchphone.utils.AppUtilCode.FileType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Received files by type, installing a received .apks, settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RecordingSession.class)
public class ReceivedFilesTest {
    /**
     * The two split payloads. The install test compares the recorded session writes against these
     * exact bytes.
     */
    private static final byte[] BASE = "base split".getBytes(), CONFIG = "config split".getBytes();
    private File image, apks;

    @Before
    public void files() throws Exception {
        image = new File(FileUtils.getFileTypeDir(FileType.IMAGE), "photo.jpg");
        Files.write(image.toPath(), new byte[2048]);
        // Dates the photo well before the .apks is written, so the order on the all-files page is
        // fixed.
        image.setLastModified(1_700_000_000_000L);
        apks = new File(FileUtils.getFileTypeDir(FileType.APP), "Demo_1.0.apks");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apks))) {
            zip.putNextEntry(new ZipEntry("base.apk"));
            zip.write(BASE);
            zip.putNextEntry(new ZipEntry("split_config.xxhdpi.apk"));
            zip.write(CONFIG);
            // A non-.apk entry. The install test expects exactly two recorded writes, so this
            // entry must not be written.
            zip.putNextEntry(new ZipEntry("toc.pb"));
            zip.write(1);
        }
        // Touches the video folder but puts nothing in it, so the video page has no files.
        FileUtils.getFileTypeDir(FileType.VIDEO);
        // WRITTEN is a static map in the shadow, so it is cleared to keep one test's recorded
        // splits out of the next.
        RecordingSession.WRITTEN.clear();
    }

    @Test
    public void pagesListTheReceivedFilesAndOpenThem() throws Exception {
        ReceivedFilesActivity activity = Robolectric.buildActivity(ReceivedFilesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReceivedFilesActivity.class)).setup().get();
        // Page 0 covers every type, so it holds both files.
        RecyclerView all = list(activity, 0);
        assertEquals(2, all.getChildCount());
        // Newest first: the .apks was written after the photo's date.
        assertEquals("Demo_1.0.apks", name(all.getChildAt(0)));
        assertEquals("photo.jpg", name(all.getChildAt(1)));
        Screen.shot(activity, "received_files");
        // Page 4 is selected before list waits on its fragment. It is the app page, so it holds
        // only the .apks.
        activity.viewPager.setCurrentItem(4);
        RecyclerView apps = list(activity, 4);
        assertEquals(1, apps.getChildCount());
        assertEquals("Demo_1.0.apks", name(apps.getChildAt(0)));

        // Tapping the photo must open it through the app's FileProvider with a content URI and the
        // jpeg type. That URI must read back all 2048 bytes.
        all.getChildAt(1).performClick();
        Intent view = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/jpeg", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertEquals(activity.getPackageName() + ".fileprovider", view.getData().getAuthority());
        assertEquals(2048, activity.getContentResolver().openInputStream(view.getData()).readAllBytes().length);

        // Tapping the .apks starts InstallApksActivity rather than a viewer. The name is cut from
        // the file name before the underscore ("Demo_1.0.apks" gives "Demo"), and the file URI is
        // the data.
        all.getChildAt(0).performClick();
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(InstallApksActivity.class.getName(), install.getComponent().getClassName());
        assertEquals("Demo", install.getStringExtra("name"));
        assertEquals(Uri.fromFile(apks), install.getData());
    }

    @Test
    public void emptyTypeFolderShowsTheEmptyText() throws Exception {
        ReceivedFilesActivity activity = Robolectric.buildActivity(ReceivedFilesActivity.class).setup().get();
        // Page 2 is the video page, whose folder setup left empty.
        activity.viewPager.setCurrentItem(2);
        RecyclerView videos = list(activity, 2);
        FileListFragment page = (FileListFragment) activity.getPages().get(2);
        assertEquals(View.GONE, videos.getVisibility());
        TextView empty = (TextView) page.binding.d;
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.empty_list), empty.getText().toString());
    }

    @Test
    public void apksStreamsBothSplitsIntoOneCommittedSession() throws Exception {
        PackageInstaller installer = RuntimeEnvironment.getApplication().getPackageManager().getPackageInstaller();
        // A one-element array so the anonymous callback can store a result the test reads
        // afterwards.
        boolean[] finished = new boolean[1];
        installer.registerSessionCallback(new PackageInstaller.SessionCallback() {
            public void onCreated(int id) { }
            public void onBadgingChanged(int id) { }
            public void onActiveChanged(int id, boolean active) { }
            public void onProgressChanged(int id, float progress) { }
            public void onFinished(int id, boolean success) { finished[0] = success; }
        }, new Handler(Looper.getMainLooper()));
        Activity activity = install(apks);
        // The whole archive goes into a single session, not one session per split.
        assertEquals(1, installer.getAllSessions().size());
        assertEquals(2, RecordingSession.WRITTEN.size());
        assertArrayEquals(BASE, RecordingSession.WRITTEN.get("base.apk"));
        assertArrayEquals(CONFIG, RecordingSession.WRITTEN.get("split_config.xxhdpi.apk"));
        // finished[0] is only set by onFinished, and only to its success flag.
        assertTrue("session committed", finished[0]);
    }

    @Test
    public void damagedApksShowsTheErrorToastAndCloses() throws Exception {
        // Follows the same Name_version.apks pattern and sits beside the good archive, but holds
        // plain text, so it cannot be opened as a zip.
        File damaged = new File(apks.getParent(), "Broken_2.0.apks");
        Files.write(damaged.toPath(), "not a zip".getBytes());
        Activity activity = install(damaged);
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // No bytes may reach a session when the archive cannot be read.
        assertTrue(RecordingSession.WRITTEN.isEmpty());
    }

    /** Starts the install screen as FileUtils.openFile does, then waits for its pool task. */
    private static Activity install(File file) throws Exception {
        Activity activity = Robolectric.buildActivity(InstallApksActivity.class,
                new Intent(Intent.ACTION_VIEW).setData(Uri.fromFile(file))).setup().get();
        // The install runs off the main thread. The wait ends on whichever comes first, a toast or
        // the screen finishing.
        await(() -> ShadowToast.getLatestToast() != null || activity.isFinishing());
        return activity;
    }

    private static RecyclerView list(ReceivedFilesActivity activity, int page) throws Exception {
        FileListFragment fragment = (FileListFragment) activity.getPages().get(page);
        // Waits until the binding exists, loading has ended and the adapter is set, so the rows
        // counted are the loaded ones.
        await(() -> fragment.binding != null && !fragment.loading && fragment.adapter != null);
        return (RecyclerView) fragment.binding.h;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }
}
