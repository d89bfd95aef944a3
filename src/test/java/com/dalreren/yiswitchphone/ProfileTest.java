/*
 * Opens ProfileActivity the way a returning user reaches it from the main screen's profile button,
 * with avatar id 2 and a name already stored. It checks what the avatar grid, name field, save and
 * close buttons do to ProfilePrefs. Setup writes the stored profile before the click, so the new
 * screen starts from it. It then replays the intent MainActivity started into a freshly built
 * ProfileActivity. pick taps a grid cell, and shownAvatar reads back which resource the large
 * image was created from.
 */
package com.dalreren.yiswitchphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import util.PrefHelpers;
import com.dalreren.yiswitchphone.activity.MainActivity;
import com.dalreren.yiswitchphone.activity.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import app.files.ProfilePrefs;

/** The profile screen as opened from the main screen after the first start. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private ProfilePrefs prefs;
    private ProfileActivity profile;

    @Before
    public void returningUser() {
        ProfilePrefs.instance = null;
        PrefHelpers.N("is_first_start_app", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = ProfilePrefs.getInstance(main);
        // Written before the profile button is tapped so the screen opened by it starts from id 2
        // and this name.
        prefs.editor.putInt("profile_id", 2).putString("profile_name", "旧名字").apply();
        main.findViewById(R.id.btn_profile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pick(int position) {
        GridView grid = profile.findViewById(R.id.grid_avatars);
        // Grid position p is passed with item id p + 1. Picking position 4 therefore shows avatar
        // 5, as the first test asserts.
        grid.performItemClick(grid.getChildAt(position), position, position + 1);
    }

    private int shownAvatar() {
        ImageView big = profile.findViewById(R.id.img_profile_avatar);
        // Compares resource ids rather than drawables, since Robolectric records which resource a
        // drawable was loaded from.
        return shadowOf(big.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void laterSaveStoresAvatarKeepsNameWhenBlankAndOnlyCloses() {
        assertEquals(ProfileActivity.getProfileImageResId(2), shownAvatar());
        assertEquals("旧名字", ((EditText) profile.findViewById(R.id.et_profile_name)).getText().toString());
        pick(4);
        assertEquals(ProfileActivity.getProfileImageResId(5), shownAvatar());
        ((EditText) profile.findViewById(R.id.et_profile_name)).setText("");
        profile.findViewById(R.id.btn_profile_save).performClick();
        assertEquals(5, prefs.getProfileId());
        assertEquals("旧名字", prefs.getProfileName());
        assertTrue(profile.isFinishing());
        assertNull(shadowOf(profile).getNextStartedActivity()); // not first start: no new main screen
    }

    @Test
    public void closeSavesNothing() {
        // Avatar and name are both changed before closing, and neither change may reach the
        // preferences.
        pick(0);
        ((EditText) profile.findViewById(R.id.et_profile_name)).setText("新名字");
        profile.findViewById(R.id.btn_profile_close).performClick();
        assertTrue(profile.isFinishing());
        assertEquals(2, prefs.getProfileId());
        assertEquals("旧名字", prefs.getProfileName());
    }

    /** The transfer screen shows any peer's id: every id has an avatar; 1..n are the grid's. */
    @Test
    public void everyIdHasAnAvatar() {
        GridView grid = profile.findViewById(R.id.grid_avatars);
        Set<Integer> gridAvatars = new HashSet<>();
        // Position p must hold the image of id p + 1. Adding each to a set and comparing its size
        // with the count proves no two grid items share an image.
        for (int p = 0; p < grid.getAdapter().getCount(); p++) {
            int res = ProfileActivity.getProfileImageResId(p + 1);
            assertEquals(res, (int) (Integer) grid.getAdapter().getItem(p));
            gridAvatars.add(res);
        }
        assertEquals(grid.getAdapter().getCount(), gridAvatars.size());
        // Ids outside 1..count (0, -1 and count + 1) must still map to a resource that loads, so
        // any peer id can be shown.
        for (int id : new int[]{0, -1, grid.getAdapter().getCount() + 1}) {
            assertNotNull(profile.getDrawable(ProfileActivity.getProfileImageResId(id)));
        }
    }
}
