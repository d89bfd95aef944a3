/*
 * Checks the main screen's six buttons under Robolectric, with the all-files-access app op set on
 * the shadow AppOpsManager. With access granted, each button opens its screen. Without it, the
 * four transfer buttons show a storage permission dialog instead, while settings and profile open
 * anyway. OK in that dialog sends the user to the system all-files-access page and opens the
 * screen only if access is granted when the result returns. After a lasting denial, OK opens that
 * page without waiting for a result.
 */
package com.dalreren.yiswitchphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;

import util.PrefHelpers;
import com.dalreren.yiswitchphone.activity.MainActivity;
import com.dalreren.yiswitchphone.activity.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.files.ProfilePrefs;

/** The six buttons of the main screen, with and without all-files access. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Parallel to SCREENS, so index i is a button and the class name of the activity it opens;
     * indexes 0 to 3 need all-files access, while 4 and 5 do not.
     */
    private static final int[] BUTTONS = {R.id.btn_receive, R.id.btn_send, R.id.btn_web_transfer,
            R.id.btn_received_files, R.id.btn_settings, R.id.btn_profile};
    private static final String[] SCREENS = {"WifiTransferActivity", "FileSelectActivity", "WebTransferActivity",
            "ReceivedFilesActivity", "SettingsActivity", "ProfileActivity"};

    private MainActivity main;

    @Before
    public void start() {
        // Resets the profile singleton so that each test starts as a new install.
        ProfilePrefs.instance = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        allFilesAccess(AppOpsManager.MODE_DEFAULT); // as installed: the permission is not granted
    }

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE op for this app's uid and package; MODE_ALLOWED grants
     * access, and MODE_DEFAULT leaves it ungranted.
     */
    private void allFilesAccess(int mode) {
        shadowOf((AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), main.getPackageName(), mode);
    }

    /**
     * Clicks, runs posted work and returns the activity the click started, or null. Robolectric
     * drops each returned intent from its queue, so earlier starts do not leak into the next
     * click.
     */
    private Intent click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The receive button, index 0, must also pass isReceiveFile as true.
     */
    private void assertOpens(int button, Intent started) {
        assertEquals("com.dalreren.yiswitchphone.activity." + SCREENS[button], started.getComponent().getClassName());
        if (button == 0) {
            assertTrue(started.getBooleanExtra("isReceiveFile", false));
        }
    }

    @Test
    public void withAccessEachButtonOpensItsScreen() {
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        for (int i = 0; i < BUTTONS.length; i++) {
            Intent started = click(BUTTONS[i]);
            assertOpens(i, started);
            // Index 4 opens settings, which is also built to check that its title is the settings
            // string.
            if (i == 4) {
                Activity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
                assertEquals(settings.getString(R.string.settings), settings.getTitle().toString());
            }
        }
    }

    @Test
    public void withoutAccessTransferButtonsAskFirstAndCancelStays() {
        for (int i = 0; i < BUTTONS.length; i++) {
            Intent started = click(BUTTONS[i]);
            if (i >= 4) {
                assertOpens(i, started); // settings and profile need no access
                continue;
            }
            // Without access nothing starts, and the permission dialog shows instead.
            assertNull(started);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(ask.isShowing());
            assertEquals(main.getString(R.string.storage_permission_title), shadowOf(ask).getTitle().toString());
            // The negative button closes the dialog and must not start anything.
            ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            assertFalse(ask.isShowing());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    /** OK asks for access on the system page; the screen opens only once it is granted. */
    @Test
    public void okRequestsAccessAndOpensTheScreenOnGrant() {
        // Runs two rounds on the same activity: the first leaves access ungranted, and the second
        // grants it while the system page is open.
        for (boolean grant : new boolean[]{false, true}) {
            click(R.id.btn_send);
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(ask.isShowing());
            Intent page = shadowOf(main).getNextStartedActivity();
            // The system page targets this package through a "package:" data URI.
            assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.getAction());
            assertEquals("package:" + main.getPackageName(), page.getDataString());
            if (grant) {
                allFilesAccess(AppOpsManager.MODE_ALLOWED);
            }
            // Both rounds return RESULT_CANCELED, so the screen opens because the app op is
            // allowed when the result arrives, not because of the result code.
            shadowOf(main).receiveResult(page, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(main).getNextStartedActivity();
            if (grant) {
                assertOpens(1, next);
            } else {
                // When access is denied, no screen opens.
                assertNull(next);
                assertFalse(PrefHelpers.w("storage_do_not_ask_again", true)); // may ask again
            }
        }
    }

    /** After a lasting denial only the settings page can grant access: OK opens it directly. */
    @Test
    public void afterLastingDenialOkOpensTheSettingsPage() {
        PrefHelpers.N("storage_do_not_ask_again", true);
        click(R.id.btn_web_transfer);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(ask.isShowing());
        // The started intent is read together with its request code.
        ShadowActivity.IntentForResult page = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.intent.getAction());
        assertEquals(-1, page.requestCode); // opened directly: no request waits for its result
    }
}
