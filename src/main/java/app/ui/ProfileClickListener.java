/*
 * Handles clicks in ProfileActivity by type. Type 0 closes the screen without saving; any other
 * value saves the chosen profile id, and the name if one was typed, to ProfilePrefs, may open
 * MainActivity, and then closes the screen.
 */
package app.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.files.ProfilePrefs;

import com.dalreren.yiswitchphone.activity.MainActivity;
import com.dalreren.yiswitchphone.activity.ProfileActivity;

public final class ProfileClickListener implements View.OnClickListener {
    public final ProfileActivity activity;
    public final int type;

    public ProfileClickListener(ProfileActivity profileActivity, int type) {
        this.type = type;
        this.activity = profileActivity;
    }

    public final void onClick(View view) {
        ProfileActivity profileActivity = this.activity;
        if (this.type == 0) {
            profileActivity.finish();
            return;
        }
        // profileId is always saved, whatever value the activity holds, such as the one set by
        // ProfileItemSelectListener.
        ProfilePrefs profilePrefs = profileActivity.preferences;
        int profileId = profileActivity.profileId;
        profilePrefs.editor.putInt("profile_id", profileId).apply();
        // An empty name field leaves the stored profile_name unchanged.
        if (!TextUtils.isEmpty(profileActivity.binding.nameInput.getText().toString())) {
            String name = profileActivity.binding.nameInput.getText().toString();
            profileActivity.preferences.editor.putString("profile_name", name).apply();
        }
        // When PrefHelpers.w is true for is_first_start_app, N writes false for that key and
        // MainActivity is started; in either case the profile screen then finishes.
        if (util.PrefHelpers.w("is_first_start_app", true)) {
            util.PrefHelpers.N("is_first_start_app", false);
            profileActivity.startActivity(new Intent(profileActivity, MainActivity.class));
        }
        profileActivity.finish();
    }
}
