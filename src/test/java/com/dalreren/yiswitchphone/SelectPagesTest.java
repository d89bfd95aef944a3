/*
 * Drives FileSelectActivity's apps, contacts and device-files pages (tabs 3, 4 and 5) under
 * Robolectric. Each test runs from a tap on the tab, through permission panels, lists and
 * selection, to the send button and the WifiTransferActivity intent it starts. install fakes
 * packages in the shadow package manager, backed by real base and split files. FakeContacts and
 * Phone.mount supply contacts and a storage volume. Tests idle the main looper after taps and
 * await background loads. They then check row texts through Screen.texts, the files written to the
 * backup and vcf folders, and the URIs left in MainApplication.instance.shareUris.
 */
package com.dalreren.yiswitchphone;

import static com.dalreren.yiswitchphone.Screen.texts;
import static com.dalreren.yiswitchphone.host.Phone.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Fragment;

import app.files.ProfilePrefs;

import app.files.FileUtils;
import app.transfer.AppListFragment;
import app.transfer.ContactsFragment;
import app.transfer.DeviceFragment;

import com.dalreren.yiswitchphone.activity.FileSelectActivity;
import com.dalreren.yiswitchphone.activity.WifiTransferActivity;
import com.dalreren.yiswitchphone.host.FakeContacts;
import com.dalreren.yiswitchphone.host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipFile;

/** The apps, contacts and device-files pages of FileSelectActivity, from the tab to the transfer screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SelectPagesTest {

    @Before
    public void newInstall() {
        ProfilePrefs.instance = null; // a process-wide singleton: each test is a new install
    }
    private final Application app = RuntimeEnvironment.getApplication();
    private FileSelectActivity activity;

    /** Opens FileSelectActivity as MainActivity does and taps the tab of the page. */
    private View open(int tab) {
        Intent intent = new Intent(app, FileSelectActivity.class).putExtra("index", "i");
        activity = Robolectric.buildActivity(FileSelectActivity.class, intent).setup().get();
        ((LinearLayout) activity.findViewById(R.id.tabs)).getChildAt(tab).performClick();
        // The tab click posts work to the main looper, which must run before the page's view is
        // read.
        idle();
        return ((Fragment) activity.pages.get(tab)).G;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent transferIntent() {
        // Takes and removes the next started activity, so each call consumes one intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WifiTransferActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Installs a package whose base (and split) files hold "<pkg> part <i>". */
    private void install(String pkg, String label, int flags, int parts) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        String[] paths = new String[parts];
        for (int i = 0; i < parts; i++) {
            // Part i of package p is written as p + i + ".apk". Beta's split is
            // com.example.beta1.apk, the entry name the backup check later looks up.
            File f = new File(app.getFilesDir(), pkg + i + ".apk");
            Files.write(f.toPath(), (pkg + " part " + i).getBytes());
            paths[i] = f.getPath();
        }
        // Path 0 becomes the base. A package with one part gets no splitSourceDirs at all.
        info.applicationInfo.sourceDir = paths[0];
        if (parts > 1) info.applicationInfo.splitSourceDirs = Arrays.copyOfRange(paths, 1, parts);
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void appsPanelThenListSearchAndBackup() throws Exception {
        // While this registered permission is not granted, the apps page is expected to show its
        // permission panel instead of the list.
        PermissionInfo perm = new PermissionInfo();
        perm.name = "com.android.permission.GET_INSTALLED_APPS";
        shadowOf(app.getPackageManager()).addPermissionInfo(perm);
        install("com.example.alpha", "Alpha", 0, 1);
        install("com.example.beta", "Beta", 0, 2);
        View page = open(3);
        AppListFragment fragment = (AppListFragment) activity.pages.get(3);
        View panel = page.findViewById(R.id.permissionLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        Screen.shot(activity, "apps_permission");

        // Granted before the button is tapped, so the tap finds the permission held and the list
        // loads.
        shadowOf(app).grantPermissions(perm.name);
        panel.findViewById(R.id.btnGrant).performClick();
        View list = page.findViewById(R.id.recyclerView);
        await(() -> !fragment.apps.isEmpty());
        assertEquals(View.GONE, panel.getVisibility());
        assertTrue(texts(list, R.id.name).containsAll(List.of("Alpha", "Beta")));
        // A system app added after the first load. The test relies on the package-added broadcast
        // to bring it into the list.
        install("com.example.gamma", "Gamma", ApplicationInfo.FLAG_SYSTEM, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.gamma")));
        await(() -> texts(list, R.id.name).contains("Gamma"));
        Screen.shot(activity, "apps_list");

        ((TextView) ((ViewGroup) fragment.searchView).getChildAt(0)).setText("zzz");
        // "zzz" matches no app name, so the list must have no rows. Clearing the text brings them
        // back.
        idle();
        assertEquals(0, ((ViewGroup) list).getChildCount());
        ((TextView) ((ViewGroup) fragment.searchView).getChildAt(0)).setText("");
        idle();

        // Rows are found by name, so the test does not depend on the list's order.
        List<String> names = texts(list, R.id.name);
        ((ViewGroup) list).getChildAt(names.indexOf("Alpha")).performClick();
        ((ViewGroup) list).getChildAt(names.indexOf("Beta")).performClick();
        TextView send = page.findViewById(R.id.btnShare);
        // The send label carries the count of selected apps, 2 here.
        assertEquals("发送(2)", send.getText().toString());
        File backup = new File(FileUtils.downloadDir, "backup");
        backup.mkdirs();
        // A stale file with Alpha's backup name. The send must overwrite it with Alpha's base
        // bytes.
        Files.write(new File(backup, "Alpha_1.0.apk").toPath(), "stale older copy".getBytes());
        send.performClick();
        // The backup runs off the main thread, and the transfer screen starts only after it ends.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("application/zip", transferIntent().getStringExtra("type"));
        // Alpha has one part, so it is copied as a plain .apk. Beta has two, so it is packed as
        // Beta_1.0.apks with one zip entry per part.
        assertEquals("com.example.alpha part 0",
                new String(Files.readAllBytes(new File(backup, "Alpha_1.0.apk").toPath())));
        try (ZipFile apks = new ZipFile(new File(backup, "Beta_1.0.apks"))) {
            assertEquals(2, apks.size());
            assertEquals("com.example.beta part 1", new String(apks.getInputStream(apks.getEntry("com.example.beta1.apk")).readAllBytes()));
        }
        // One URI per selected app.
        assertEquals(2, MainApplication.instance.shareUris.size());
    }

    @Test
    public void contactsPanelThenListAndVcf() throws Exception {
        FakeContacts contacts = FakeContacts.install();
        // Zhang San has two numbers, No Number has none and Li Si has one.
        contacts.add("Zhang San", "13800000001", "13800000002");
        contacts.add("No Number");
        contacts.add("Li Si", "13900000003");
        View page = open(4);
        View panel = page.findViewById(R.id.permissionLayout);
        assertEquals(View.VISIBLE, panel.getVisibility());

        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        panel.findViewById(R.id.btnGrant).performClick();
        View list = page.findViewById(R.id.recyclerView);
        await(() -> ((ViewGroup) list).getChildCount() > 0);
        // No Number is absent, rows are sorted by name, and each row shows only its contact's
        // first number.
        assertEquals(List.of("Li Si", "Zhang San"), texts(list, R.id.contactName));
        assertEquals(List.of("13900000003", "13800000001"), texts(list, R.id.phoneNumber));
        Screen.shot(activity, "contacts_list");

        ((ViewGroup) list).getChildAt(1).performClick();
        // Row 1, Zhang San, was tapped just before, so one vCard is written.
        page.findViewById(R.id.btnShare).performClick();
        assertEquals("text/x-vcard", transferIntent().getStringExtra("type"));
        Uri vcf = (Uri) MainApplication.instance.shareUris.get(0);
        String card = new String(Files.readAllBytes(new File(vcf.getPath()).toPath()));
        // The file name carries the selected count in parentheses and a numeric suffix, for
        // example Contacts(1)_<digits>.vcf, inside a vcf folder.
        assertTrue(vcf.getPath(), vcf.getPath().matches(".*/vcf/Contacts\\(1\\)_\\d+\\.vcf"));
        // The card includes the second number, not only the one shown in the row.
        assertTrue(card, card.contains("FN:Zhang San") && card.contains("13800000002"));
        // Splitting on BEGIN:VCARD gives 2 pieces for exactly one card, and the unselected Li Si
        // is absent.
        assertTrue(card, !card.contains("Li Si") && card.split("BEGIN:VCARD").length == 2);
    }

    @Test
    public void aRecreatedContactsPageRescansWithoutTouchingTheShownList() throws Exception {
        FakeContacts contacts = FakeContacts.install();
        contacts.add("Li Si", "13900000003");
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS");
        open(4);
        ContactsFragment fragment = (ContactsFragment) activity.pages.get(4);
        await(() -> !fragment.contacts.isEmpty());
        // A copy of what is shown before the rescan, to compare with later.
        List<?> shown = new ArrayList<>(fragment.contacts);
        contacts.add("Zhang San", "13800000001");
        // Moving down to CREATED destroys the page's view, and back to RESUMED recreates it. That
        // starts a rescan, which will also find the contact just added.
        activity.getSupportFragmentManager().setMaxLifecycle(fragment, FragmentManager.CREATED);
        activity.getSupportFragmentManager().setMaxLifecycle(fragment, FragmentManager.RESUMED);
        // the rescan's thread must leave the list alone until its result reaches the main thread
        for (int i = 0; i < 100 && fragment.contacts.equals(shown); i++) Thread.sleep(10);
        assertEquals(shown, fragment.contacts);
        // The new contact must then appear among the recreated list's rows.
        await(() -> texts(fragment.G.findViewById(R.id.recyclerView), R.id.contactName).size() == 2);
    }

    /** One storage volume holding Music/Live/a.mp3, Music/b.mp3, notes.txt and .hidden; opens the files page. */
    private View openDevice(File root) throws Exception {
        // Creates both Music and Music/Live in one call.
        assertTrue(new File(root, "Music/Live").mkdirs());
        Files.write(new File(root, "Music/Live/a.mp3").toPath(), new byte[10]);
        Files.write(new File(root, "Music/b.mp3").toPath(), new byte[20]);
        Files.write(new File(root, "notes.txt").toPath(), new byte[5]);
        // A dot file, which the root listing must hide.
        Files.write(new File(root, ".hidden").toPath(), new byte[1]);
        return open(5);
    }

    /** Taps (or checks) the row of that name in the folder shown now. */
    private static void tap(View page, String name, boolean check) {
        ViewGroup rows = page.findViewById(R.id.folder_fragment).findViewById(R.id.recyclerView);
        // indexOf returns -1 for a missing name and getChildAt(-1) returns null, so a wrong name
        // fails on the click below.
        View row = rows.getChildAt(texts(rows, R.id.tv_name).indexOf(name));
        (check ? row.findViewById(R.id.check_box) : row).performClick();
        idle();
    }

    @Test
    public void deviceFilesBrowseAndSendFolder() throws Exception {
        File root = Phone.mount();
        View page = openDevice(root);
        ViewGroup crumbs = page.findViewById(R.id.llPath);
        List<String> names = texts(page.findViewById(R.id.folder_fragment).findViewById(R.id.recyclerView), R.id.tv_name);
        assertTrue(names.toString(), names.containsAll(List.of("Music", "notes.txt")) && !names.contains(".hidden"));
        Screen.shot(activity, "device_root");
        tap(page, "Music", false);
        tap(page, "Live", false);
        // The breadcrumbs show the root label, then one crumb per folder entered.
        assertEquals(List.of("手机", "Music", "Live"), texts(crumbs, R.id.textFolder));
        Screen.shot(activity, "device_folder");
        // Back moves up one folder rather than leaving the screen.
        activity.onBackPressed();
        idle();
        assertEquals(List.of("手机", "Music"), texts(crumbs, R.id.textFolder));

        // Checks the Live folder itself. The label still counts 1 and shareUris holds only a.mp3,
        // so the files inside a checked folder are what get sent.
        tap(page, "Live", true);
        await(() -> page.findViewById(R.id.llShare).getVisibility() == View.VISIBLE);
        assertEquals("发送(1)", ((TextView) page.findViewById(R.id.btnShare)).getText().toString());
        page.findViewById(R.id.btnShare).performClick();
        assertEquals("application/octet-stream", transferIntent().getStringExtra("type"));
        assertEquals(List.of(Uri.fromFile(new File(root, "Music/Live/a.mp3"))), MainApplication.instance.shareUris);
        // Tapping the first crumb returns to the volume root.
        crumbs.getChildAt(0).performClick();
        idle();
        assertEquals(List.of("手机"), texts(crumbs, R.id.textFolder));
    }

    @Test
    public void deviceFolderRowsKeepTheirCheckBoxAfterSortingPastAVolumeRow() throws Exception {
        File usb = RuntimeEnvironment.getTempDirectory().create("usb").toFile(); // a volume that holds the primary one
        assertTrue(new File(usb, "sdcard").mkdir() && new File(usb, "Music").mkdir());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The sdcard folder inside usb becomes primary storage, so usb's listing holds a volume
        // row (sdcard) beside the plain Music folder.
        ShadowEnvironment.setExternalStorageDirectory(new File(usb, "sdcard").toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(usb.toPath().resolve("pub")); // the app dirs: usb is a volume
        // Cleared so the storage roots are worked out again from the settings above.
        FileUtils.storageRoots = null;
        View page = open(5);
        tap(page, "usb", false);
        // Opens the sort dialog from the options menu. Its list item 1 gives the order checked
        // below.
        activity.onMenuItemSelected(0, shadowOf(activity).getOptionsMenu().findItem(R.id.action_sort));
        idle();
        shadowOf((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(1);
        idle();
        ViewGroup rows = page.findViewById(R.id.folder_fragment).findViewById(R.id.recyclerView);
        List<String> names = texts(rows, R.id.tv_name); // by name, descending: the volume first
        assertEquals("sdcard", names.get(0));
        // From index 1 on, every row is a plain folder or file and must show its check box, even
        // though the volume row is now sorted first.
        for (int i = 1; i < names.size(); i++) {
            assertEquals(names.get(i), View.VISIBLE, rows.getChildAt(i).findViewById(R.id.check_box).getVisibility());
        }
    }

    @Test
    public void deviceUncheckUnselectsParentsAndCancelClearsAll() throws Exception {
        File root = Phone.mount();
        View page = openDevice(root);
        DeviceFragment device = (DeviceFragment) activity.pages.get(5);
        tap(page, "Music", true);
        // Checking Music selects four paths: Music, Music/Live, a.mp3 and b.mp3.
        await(() -> device.selectedPaths.size() == 4); // Music, Music/Live and the two files
        // Opens Music, then unchecks b.mp3 inside it. The parent Music must become unselected too,
        // while Live and a.mp3 stay selected.
        tap(page, "Music", false);
        tap(page, "b.mp3", true);
        assertEquals(Set.of(new File(root, "Music/Live").getPath(), new File(root, "Music/Live/a.mp3").getPath()),
                device.selectedPaths);
        // One file is left selected, so the label counts 1.
        assertEquals("发送(1)", ((TextView) page.findViewById(R.id.btnShare)).getText().toString());
        // Cancel must clear every selected path and hide the share bar.
        page.findViewById(R.id.btnCancel).performClick();
        assertTrue(device.selectedPaths.isEmpty());
        assertEquals(View.GONE, page.findViewById(R.id.llShare).getVisibility());
    }
}
