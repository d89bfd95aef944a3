/*
 * Updates ProfileActivity when an item in its list is tapped, storing the choice in the activity's
 * profileId and showing the matching image in avatarView.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalreren.yiswitchphone.activity.ProfileActivity;

public final class ProfileItemSelectListener implements AdapterView.OnItemClickListener {
    public final ProfileActivity activity;

    public ProfileItemSelectListener(ProfileActivity profileActivity) {
        this.activity = profileActivity;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Profile ids start at 1: list position 0 gives id 1, and position 3 gives id 4.
        int profileId = position + 1;
        ProfileActivity profileActivity = this.activity;
        profileActivity.profileId = profileId;
        profileActivity.binding.avatarView.setImageResource(ProfileActivity.getProfileImageResId(profileId));
    }
}
