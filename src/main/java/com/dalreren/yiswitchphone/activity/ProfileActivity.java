/*
 * Shows the saved profile and lets the user edit the name and pick an avatar from a grid;
 * profileId holds the current choice while the screen is open, starting from the saved value. The
 * grid's item listener and the close and save listeners (kinds 0 and 1) work with binding and
 * profileId, and getProfileImageResId turns an id into a drawable both here and on the home
 * screen.
 */
package com.dalreren.yiswitchphone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalreren.yiswitchphone.R;

import app.ui.PermissionActivity;
import app.ui.ProfileClickListener;
import app.ui.ProfileItemSelectListener;

/**
 * The profile screen: a name and an avatar picked from a grid. Avatar ids are 1..n for the grid's
 * avatars; any other id (0 = none chosen yet) is the default avatar.
 */
public class ProfileActivity extends PermissionActivity {
    public static int CLASS_ID;

    /**
     * Order matters: index i is avatar id i + 1, and stored ids refer to positions in this array.
     */
    private static final int[] AVATARS = {R.drawable.avatar_1, R.drawable.avatar_2, R.drawable.avatar_3,
            R.drawable.avatar_4, R.drawable.avatar_5, R.drawable.avatar_6, R.drawable.avatar_7, R.drawable.avatar_8};

    public int profileId;
    public Binding binding;

    /** The views of the profile screen that the listeners read. */
    public static final class Binding {
        public final EditText nameInput;
        public final ImageView avatarView;
        public final GridView avatarGrid;

        /**
         * Must be built after setContentView, since the lookups search the current content view
         * and would otherwise return null.
         */
        Binding(Activity activity) {
            nameInput = activity.findViewById(R.id.et_profile_name);
            avatarView = activity.findViewById(R.id.img_profile_avatar);
            avatarGrid = activity.findViewById(R.id.grid_avatars);
        }
    }

    /**
     * Ids outside 1..8 fall back to the default; for example id 3 gives AVATARS[2] (avatar_3),
     * while 0 or 9 gives avatar_default.
     */
    public static int getProfileImageResId(int id) {
        if (id >= 1 && id <= AVATARS.length) {
            return AVATARS[id - 1];
        }
        return R.drawable.avatar_default;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setTitle(R.string.main_profile);
        binding = new Binding(this);
        profileId = preferences.getProfileId();
        binding.avatarView.setImageResource(getProfileImageResId(profileId));
        binding.nameInput.setText(preferences.getProfileName());
        // Puts the cursor after the loaded name.
        binding.nameInput.setSelection(binding.nameInput.getText().length());
        binding.avatarGrid.setAdapter(new AvatarAdapter());
        binding.avatarGrid.setOnItemClickListener(new ProfileItemSelectListener(this));
        findViewById(R.id.btn_profile_close).setOnClickListener(new ProfileClickListener(this, 0));
        findViewById(R.id.btn_profile_save).setOnClickListener(new ProfileClickListener(this, 1));
    }

    /** One image per avatar; position p is avatar id p + 1. */
    private final class AvatarAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return AVATARS.length;
        }

        @Override
        public Object getItem(int position) {
            return AVATARS[position];
        }

        @Override
        public long getItemId(int position) {
            // Matches the avatar id, so position 0 reports id 1.
            return position + 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                view = new ImageView(ProfileActivity.this);
                // 64 dp in pixels; at density 3.0 the cell is 192 px high.
                int size = (int) (64 * getResources().getDisplayMetrics().density);
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            // Set on every call because a recycled view may still show another avatar.
            view.setImageResource(AVATARS[position]);
            return view;
        }
    }
}
