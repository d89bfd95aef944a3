/*
 * Drives the main screen's location-permission request under Robolectric, feeds a result back and
 * checks what the base asking screen does next. Setup clears the ProfilePrefs singleton, builds
 * MainActivity and asks for location. Each test answers the last recorded request and idles the
 * main looper so work posted by the result handler runs. It then reads the latest alert dialog or
 * the next started activity.
 */
package com.dalreren.yiswitchphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.dalreren.yiswitchphone.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.files.ProfilePrefs;
import app.ui.PermissionActivity;

/** How the base of the asking screens answers a denied permission. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private static final String FINE = "android.permission.ACCESS_FINE_LOCATION";
    private PermissionActivity screen;

    @Before
    public void askForLocation() {
        // Cleared so a ProfilePrefs left by an earlier test in the same process is not reused.
        ProfilePrefs.instance = null;
        screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen.requestLocationPermission();
    }

    private void deny() {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // There is one result per requested permission, so the results line up with the names.
        // Every entry is denied.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // Whatever the result handler posts to the main looper only runs once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void denialWithoutRationaleExplainsAndOkOpensAppDetails() {
        deny();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.error), shadowOf(dialog).getTitle().toString());
        assertEquals(screen.getString(R.string.location_permission_request), shadowOf(dialog).getMessage().toString());
        // Pressing OK must start this app's details page in the system settings. Its data URI is
        // "package:" followed by the package name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + screen.getPackageName(), details.getDataString());
    }

    /** Approximate location only: coarse (asked first) granted, fine still denied. */
    @Test
    public void coarseOnlyIsNoFineGrant() {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The request holds coarse at index 0 and fine at index 1. The results {0, -1} therefore
        // grant coarse (0 is PERMISSION_GRANTED) and deny fine (-1 is PERMISSION_DENIED).
        assertEquals(FINE, asked.requestedPermissions[1]);
        screen.onRequestPermissionsResult(0, asked.requestedPermissions, new int[]{0, -1});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.location_permission_request),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** With a rationale the system will ask again itself: no dialog. */
    @Test
    public void denialWithRationaleShowsNoDialog() {
        // Makes the rationale check return true for fine location before the denial arrives.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        deny();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
