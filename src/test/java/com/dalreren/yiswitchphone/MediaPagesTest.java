/*
 * Exercises FileSelectActivity's photo, video and music tabs under Robolectric against a
 * FakeMediaStore filled per test with image, video and audio files dated relative to local
 * midnight. Each test opens the activity, switches to a tab and waits until its progress view is
 * gone before reading list rows. Helpers drive the options menu and the sort dialog, read the send
 * bar's label, and check the intents that sending or opening an item starts. The tests cover
 * grouping, counts, selection across tabs, sort modes and their stored preference, search, a
 * rescan after the view is recreated, and empty lists.
 */
package com.dalreren.yiswitchphone;

import static com.dalreren.yiswitchphone.Screen.texts;
import static com.dalreren.yiswitchphone.host.Phone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.files.ProfilePrefs;

import app.transfer.MusicListFragment;
import app.transfer.PhotoFragment;
import app.transfer.VideoFragment;

import com.dalreren.yiswitchphone.activity.FileSelectActivity;
import com.dalreren.yiswitchphone.activity.WifiTransferActivity;
import com.dalreren.yiswitchphone.host.FakeMediaStore;
import com.dalreren.yiswitchphone.models.BaseModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The photo, video and music pages of FileSelectActivity over a media store of files made for the run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MediaPagesTest {

    @Before
    public void newInstall() {
        ProfilePrefs.instance = null; // a process-wide singleton: each test is a new install
    }
    /**
     * The Robolectric application, used to build intents and format dates.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so every test gets its own freshly installed
     * store.
     */
    private final FakeMediaStore store = FakeMediaStore.install();
    private final long today = startOfToday();
    private FileSelectActivity activity;

    /**
     * Midnight of the current day in the default time zone, so a file dated before it falls on the
     * previous day.
     */
    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis();
    }

    /** Opens FileSelectActivity as the main screen does, shows the page and waits for its list. */
    private View open(int tab) throws Exception {
        // Builds and resumes the activity with the same extra the main screen passes, then clicks
        // the tab's header.
        activity = Robolectric.buildActivity(FileSelectActivity.class,
                new Intent(app, FileSelectActivity.class).putExtra("index", "i")).setup().get();
        ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(tab).performClick();
        // The page is the G view of the fragment stored at that tab index in activity.pages.
        View page = ((Fragment) activity.pages.get(tab)).G;
        // The progress view going GONE marks the list as loaded.
        await(() -> page.findViewById(R.id.progress).getVisibility() == View.GONE);
        return page;
    }

    /** Waits until every row's image shows a decoded bitmap. */
    private static void awaitThumbnails(ViewGroup list, int rows) throws Exception {
        // Counts rows whose image holds a BitmapDrawable; rows with no image view, such as day
        // headers, never count, and the count must equal rows exactly.
        await(() -> {
            int n = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                ImageView image = list.getChildAt(i).findViewById(R.id.image);
                n += image != null && image.getDrawable() instanceof BitmapDrawable ? 1 : 0;
            }
            return n == rows;
        });
    }

    private static List<String> titles(List<? extends BaseModel> items) {
        List<String> out = new ArrayList<>();
        for (BaseModel m : items) out.add(m.title);
        return out;
    }

    private void menu(int id) {
        // Calls the menu handler directly with the item from the shadow options menu; feature id 0
        // is Window.FEATURE_OPTIONS_PANEL.
        activity.onMenuItemSelected(0, shadowOf(activity).getOptionsMenu().findItem(id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses a mode in the sort dialog; returns the mode it showed as checked. */
    private int sort(int mode) {
        menu(R.id.action_sort);
        // Finds the choice list inside the latest dialog's decor view.
        ListView choices = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The position checked before the click is returned, so callers can see which mode was in
        // force, for example 5 on a fresh install.
        int checked = choices.getCheckedItemPosition();
        shadowOf(choices).performItemClick(mode);
        shadowOf(Looper.getMainLooper()).idle();
        return checked;
    }

    /**
     * Depth-first search that tests the root itself first and returns the first match in child
     * order, or null when nothing matches.
     */
    private static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * An empty string means the send bar is hidden; otherwise the label has the form 发送(n) with
     * the selected count.
     */
    private String sendText(View page) {
        return page.findViewById(R.id.llShare).getVisibility() == View.VISIBLE
                ? ((TextView) page.findViewById(R.id.btnShare)).getText().toString() : "";
    }

    /** Presses Send and checks the transfer screen opens with exactly these files. */
    private void assertSends(View page, String type, File... files) {
        page.findViewById(R.id.btnShare).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiTransferActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getStringExtra("type"));
        List<Uri> uris = new ArrayList<>();
        for (File f : files) uris.add(Uri.fromFile(f));
        // The order of the list matters, and it must match the files in the order given.
        assertEquals(uris, MainApplication.instance.shareUris);
    }

    /**
     * The view intent must go through this app's FileProvider authority, name the file in its last
     * segment and carry only the read-grant flag.
     */
    private void assertOpens(String type, File file) {
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(type, view.getType());
        assertEquals(app.getPackageName() + ".fileprovider", view.getData().getAuthority());
        assertEquals(file.getName(), view.getData().getLastPathSegment());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags());
    }

    /**
     * Creates five images: IMG_1 and IMG_2 one and two minutes after midnight and IMG_0 one hour
     * before it in the camera folder, plus a.png and b.jpg two and two and a half hours before
     * midnight in Pictures.
     */
    private File[] photos() throws Exception {
        return new File[]{
                store.image("DCIM/Camera", "IMG_1.jpg", today + 60000, Color.RED),
                store.image("DCIM/Camera", "IMG_2.png", today + 120000, Color.BLUE),
                store.image("DCIM/Camera", "IMG_0.jpg", today - 3600000, Color.GREEN),
                store.image("Pictures", "a.png", today - 7200000, Color.MAGENTA),
                store.image("Pictures", "b.jpg", today - 9000000, Color.CYAN)};
    }

    @Test
    public void photosGroupedByDayWithTabsOpenToggleSelectAllAndSort() throws Exception {
        File[] f = photos();
        View page = open(0);
        PhotoFragment photos = (PhotoFragment) activity.pages.get(0);
        ViewGroup camera = page.findViewById(R.id.recyclerView);
        ViewGroup others = page.findViewById(R.id.recyclerView2);
        // Each tab label counts its files: 3 under DCIM/Camera and 2 elsewhere.
        assertEquals("相机 (3)", ((TextView) page.findViewById(R.id.tv_camera)).getText().toString());
        assertEquals("照片 (2)", ((TextView) page.findViewById(R.id.tv_photos)).getText().toString());
        // IMG_0 lies before midnight, so its section is titled with its date.
        String yesterday = DateUtils.formatDateTime(app, f[2].lastModified(), DateUtils.FORMAT_SHOW_DATE);
        assertEquals(Arrays.asList("今天 (2)", yesterday + " (1)"), texts(camera, R.id.section_text));
        // Rows: header, IMG_2, IMG_1 side by side in the three-column grid, header, IMG_0.
        assertEquals(camera.getChildAt(1).getTop(), camera.getChildAt(2).getTop());
        // IMG_1 sits to the right of IMG_2 in the same grid row.
        assertTrue(camera.getChildAt(2).getLeft() > camera.getChildAt(1).getRight());
        // IMG_0's row starts no higher than the bottom of the second header.
        assertTrue(camera.getChildAt(4).getTop() > camera.getChildAt(3).getBottom() - 1);
        // Waits for the three camera thumbnails to decode before the screenshot.
        awaitThumbnails(camera, 3);
        Screen.shot(activity, "select-photos");

        // A plain click on the newest photo, IMG_2, opens it rather than selecting it.
        camera.getChildAt(1).performClick();
        assertOpens("image/*", f[1]);
        // A long click selects IMG_1, which opens the send bar.
        camera.getChildAt(2).performLongClick();
        assertEquals("发送(1)", sendText(page));
        // Select-all on the camera tab brings the count to its 3 photos.
        menu(R.id.action_select);
        assertEquals("发送(3)", sendText(page));

        page.findViewById(R.id.tv_photos).performClick();
        assertEquals(View.VISIBLE, others.getVisibility());
        assertEquals(View.GONE, camera.getVisibility());
        // The select-all item is unchecked on the other tab, so its state follows the tab shown.
        assertTrue(!shadowOf(activity).getOptionsMenu().findItem(R.id.action_select).isChecked());
        awaitThumbnails(others, 2);
        menu(R.id.action_select);
        // Selecting all here adds the 2 other photos, so the count is 3 plus 2, which gives 5.
        assertEquals("发送(5)", sendText(page));

        // The dialog showed mode 5 checked before mode 1 was chosen.
        assertEquals(5, sort(1));
        // Under mode 1 the other photos list b.jpg before a.png.
        assertEquals(Arrays.asList("b.jpg", "a.png"), titles(photos.photoImages));
        // The chosen mode is stored under pics_sort_type.
        assertEquals(1, photos.prefs.prefs.getInt("pics_sort_type", -1));
        // Cancel clears both tabs.
        page.findViewById(R.id.btnCancel).performClick();
        assertEquals("", sendText(page));
        assertEquals(0, photos.countSelected());
    }

    @Test
    public void sendingPutsTheSelectedUrisAndOpensTheTransferScreen() throws Exception {
        File[] f = photos();
        // On the camera tab, row 2 is IMG_1, whose check box is clicked next; on the other tab,
        // row 1 is b.jpg.
        View page = open(0);
        ((ViewGroup) page.findViewById(R.id.recyclerView)).getChildAt(2).findViewById(R.id.checkBox1).performClick();
        page.findViewById(R.id.tv_photos).performClick();
        ViewGroup others = page.findViewById(R.id.recyclerView2);
        // The other tab's list fills after switching, so the test waits for its two rows.
        await(() -> others.getChildCount() == 2);
        others.getChildAt(1).performLongClick();
        assertEquals("发送(2)", sendText(page));
        // Camera selections come first: IMG_1 (f[0]), then b.jpg (f[4]).
        assertSends(page, "image/*", f[0], f[4]);
        activity.onBackPressed(); // clears the selection of both tabs, so the bar closes
        assertEquals("", sendText(page));
    }

    @Test
    public void selectAllOnTheCameraTabWithNoOtherPhotos() throws Exception {
        // With one camera photo and no others, select-all must still count 1.
        store.image("DCIM/Camera", "IMG_1.jpg", today, Color.RED);
        View page = open(0);
        menu(R.id.action_select);
        assertEquals("发送(1)", sendText(page));
    }

    @Test
    public void videosListedWithThumbnailSizeDurationPlaySelectSortAndSend() throws Exception {
        // Sizes 40 and 20 show as 40.00 KB and 20.00 KB, and durations of 65000 and 5000 ms show
        // as 01:05 and 00:05.
        File one = store.video("Movies", "one.mp4", 40, 65000, today + 1000, Color.DKGRAY);
        File two = store.video("Movies", "two.mp4", 20, 5000, today + 2000, Color.YELLOW);
        store.video("Movies", "tiny.mp4", 5, 1000, today + 3000, Color.RED);
        store.video("Movies/" + app.getPackageName(), "own.mp4", 30, 1000, today + 4000, Color.RED);
        View page = open(1);
        ViewGroup list = page.findViewById(R.id.recyclerView);
        // tiny.mp4 and the video in this app's own Movies folder are stored but not listed, and
        // the rest show newest first.
        assertEquals(Arrays.asList("two.mp4", "one.mp4"), texts(list, R.id.tv_name));
        assertEquals(Arrays.asList("20.00 KB", "40.00 KB"), texts(list, R.id.tv_size));
        assertEquals(Arrays.asList("00:05", "01:05"), texts(list, R.id.tvDuration));
        awaitThumbnails(list, 2);
        Screen.shot(activity, "select-videos");

        // The play button on one.mp4's row opens it with a video view intent.
        list.getChildAt(1).findViewById(R.id.play).performClick();
        assertOpens("video/*", one);
        // Clicking a video row selects it instead of opening it.
        list.getChildAt(0).performClick();
        assertEquals("发送(1)", sendText(page));
        menu(R.id.action_select);
        assertEquals("发送(2)", sendText(page));
        // Files are sent in list order: two.mp4, then one.mp4.
        assertSends(page, "video/*", two, one);
        page.findViewById(R.id.btnCancel).performClick();
        assertEquals("", sendText(page));

        // Mode 5 was checked before mode 3 was chosen, and mode 3 lists one.mp4 first.
        assertEquals(5, sort(3));
        assertEquals(Arrays.asList("one.mp4", "two.mp4"), texts(list, R.id.tv_name));
        // Reopening reads the stored mode, so the order is the same and the dialog now shows 3
        // checked.
        page = open(1);
        assertEquals(Arrays.asList("one.mp4", "two.mp4"), texts(page.findViewById(R.id.recyclerView), R.id.tv_name));
        assertEquals(3, sort(3));
    }

    @Test
    public void aRecreatedVideoPageRescansWithoutTouchingTheShownList() throws Exception {
        store.video("Movies", "one.mp4", 40, 65000, today + 1000, Color.DKGRAY);
        open(1);
        VideoFragment video = (VideoFragment) activity.pages.get(1);
        // A copy of the list the page shows after its first load.
        List<?> shown = new ArrayList<>(video.videos);
        store.video("Movies", "two.mp4", 20, 5000, today + 2000, Color.YELLOW);
        FragmentManager fm = activity.getSupportFragmentManager();
        // Dropping the fragment to CREATED and raising it again destroys and recreates its view,
        // which starts a rescan that will find two.mp4.
        fm.setMaxLifecycle(video, FragmentManager.CREATED);
        fm.setMaxLifecycle(video, FragmentManager.RESUMED);
        // the rescan's thread must leave the list alone until its result reaches the main thread
        for (int i = 0; i < 100 && video.videos.equals(shown); i++) Thread.sleep(10);
        assertEquals(shown, video.videos);
        // Once the rescan's result is delivered, the page shows both videos, newest first.
        await(() -> texts(video.G.findViewById(R.id.recyclerView), R.id.tv_name).equals(Arrays.asList("two.mp4", "one.mp4")));
    }

    @Test
    public void musicListedSearchedSortedInEveryModeSelectedAndSent() throws Exception {
        // Sizes 30, 20 and 25 show in KB, and durations of 180000, 200000 and 220000 ms show as
        // 03:00, 03:20 and 03:40; the dates make Beta the newest and Gamma the oldest.
        File alpha = store.track("a.mp3", "Alpha", "Ann", 30, 180000, today + 2000);
        File beta = store.track("b.mp3", "Beta", "Bob", 20, 200000, today + 3000);
        store.track("g.mp3", "Gamma", "Cid", 25, 220000, today + 1000);
        View page = open(2);
        ViewGroup list = page.findViewById(R.id.recyclerView);
        // The default order is newest first: Beta, Alpha, Gamma.
        assertEquals(Arrays.asList("Beta", "Alpha", "Gamma"), texts(list, R.id.tv_name));
        assertEquals(Arrays.asList("Bob", "Ann", "Cid"), texts(list, R.id.tv_artist));
        assertEquals(Arrays.asList("20.00 KB", "30.00 KB", "25.00 KB"), texts(list, R.id.tv_size));
        assertEquals(Arrays.asList("03:20", "03:00", "03:40"), texts(list, R.id.tvDuration));
        Screen.shot(activity, "select-music");

        // The search field is the EditText inside the search item's action view.
        EditText search = find(shadowOf(activity).getOptionsMenu().findItem(R.id.action_search).getActionView(), EditText.class);
        // "AMM" matches only Gamma, so matching ignores case.
        search.setText("AMM");
        await(() -> texts(list, R.id.tv_name).equals(Arrays.asList("Gamma")));
        // Clearing the query brings all three tracks back.
        search.setText("");
        await(() -> list.getChildCount() == 3);

        // Modes 0 and 1 sort ascending and descending by title, and artist and duration give the
        // same order here. Modes 2 and 3 sort by size ascending and descending (20, 25, 30 KB).
        // Modes 4 and 5 sort by date, oldest first and newest first.
        List<List<String>> orders = Arrays.asList(Arrays.asList("Alpha", "Beta", "Gamma"),
                Arrays.asList("Gamma", "Beta", "Alpha"), Arrays.asList("Beta", "Gamma", "Alpha"),
                Arrays.asList("Alpha", "Gamma", "Beta"), Arrays.asList("Gamma", "Alpha", "Beta"),
                Arrays.asList("Beta", "Alpha", "Gamma"));
        for (int mode = 0; mode < 6; mode++) {
            sort(mode);
            assertEquals(orders.get(mode), texts(list, R.id.tv_name));
            // Each chosen mode is stored under music_sort_type.
            assertEquals(mode, ((MusicListFragment) activity.pages.get(2)).settings.prefs.getInt("music_sort_type", -1));
        }

        // The loop ends in mode 5, so row 0 is Beta and its play button opens it.
        list.getChildAt(0).findViewById(R.id.play).performClick();
        assertOpens("audio/*", beta);
        // Clicking row 0 selects Beta, and the check box of row 1 selects Alpha.
        list.getChildAt(0).performClick();
        list.getChildAt(1).findViewById(R.id.check_box).performClick();
        assertEquals("发送(2)", sendText(page));
        assertSends(page, "audio/*", beta, alpha);
        // After sending, select-all brings the count to all 3 tracks.
        menu(R.id.action_select);
        assertEquals("发送(3)", sendText(page));
        page.findViewById(R.id.btnCancel).performClick();
        assertEquals("", sendText(page));
    }

    @Test
    public void anEmptyMediaStoreShowsEachPagesEmptyText() throws Exception {
        // With no media, both photo tab labels show a count of zero.
        View photos = open(0);
        assertEquals("相机 (0)", ((TextView) photos.findViewById(R.id.tv_camera)).getText().toString());
        assertEquals("照片 (0)", ((TextView) photos.findViewById(R.id.tv_photos)).getText().toString());
        // The video and music tabs each reopen the activity and show the empty text with no rows.
        for (int tab = 1; tab <= 2; tab++) {
            View page = open(tab);
            assertEquals(0, ((ViewGroup) page.findViewById(R.id.recyclerView)).getChildCount());
            assertEquals(View.VISIBLE, page.findViewById(R.id.empty).getVisibility());
            assertEquals("暂无内容", ((TextView) page.findViewById(R.id.empty)).getText().toString());
        }
    }
}
