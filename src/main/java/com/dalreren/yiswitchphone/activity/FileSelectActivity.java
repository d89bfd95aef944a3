/*
 * Sets up a ViewPager2 whose pages come from getPages and a tab row built by bindTabs that stays
 * in step with the pager both ways: a tap moves the pager and a page change re-highlights the tab.
 * getPages creates the six fragments lazily and returns the same list afterwards, so the adapter
 * and onBackPressed see one set of page objects. Back is first offered to the visible page.
 * ReceivedFilesActivity reuses bindTabs with its own titles.
 */
package com.dalreren.yiswitchphone.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import app.transfer.AppListFragment;
import app.transfer.BaseShareFragment;
import app.transfer.ContactsFragment;
import app.transfer.DeviceFragment;
import app.transfer.MusicListFragment;
import app.transfer.PhotoFragment;
import app.transfer.VideoFragment;
import app.ui.PermissionActivity;
import app.ui.TabCountAdapter;

import com.dalreren.yiswitchphone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks what to send: one pager page per kind (photos, videos, music, apps, contacts, device
 * files) under a row of tabs. Each page's send button opens the transfer screen.
 */
public class FileSelectActivity extends PermissionActivity {
    public static final int CLASS_ID = 0;

    public ArrayList pages;
    public ViewPager2 viewPager;

    /** The page fragments, in tab order; TabCountAdapter counts and creates them from here. */
    public List getPages() {
        if (pages == null) {
            pages = new ArrayList();
            pages.add(new PhotoFragment());
            pages.add(new VideoFragment());
            pages.add(new MusicListFragment());
            pages.add(new AppListFragment());
            pages.add(new ContactsFragment());
            pages.add(new DeviceFragment());
        }
        return pages;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_select);
        setTitle(R.string.title_select_files);
        // Creates the page list before the adapter is set, so it is already filled when the
        // adapter reads it.
        getPages();
        viewPager = (ViewPager2) findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabCountAdapter(this, this, 0));
        bindTabs((LinearLayout) findViewById(R.id.tabs), viewPager, new int[]{R.string.tab_photo,
                R.string.tab_video, R.string.tab_music, R.string.tab_app, R.string.tab_contacts, R.string.tab_file});
    }

    /** The current page may use back first (to clear its selection or leave a folder). */
    @Override
    public void onBackPressed() {
        if (viewPager != null && pages != null) {
            // The pager position indexes pages directly, so tab order and page order must agree.
            Object page = pages.get(viewPager.getCurrentItem());
            // Back is consumed only when the page is a BaseShareFragment, is ready, has a non-null
            // G, and its own onBackPressed returns true; otherwise the activity handles it
            // normally.
            if (page instanceof BaseShareFragment && ((BaseShareFragment) page).isFragmentReady()
                    && ((Fragment) page).G != null && ((BaseShareFragment) page).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Fills row with one tab per title: tapping a tab shows its page, and the tab of the shown
     * page is highlighted.
     */
    static void bindTabs(LinearLayout row, ViewPager2 pager, int[] titles) {
        // Clears earlier children so binding twice does not duplicate tabs.
        row.removeAllViews();
        // 14 dp in pixels; at a density of 2.0 this is 28 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                row.getResources().getDisplayMetrics());
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(row.getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(padding, 0, padding, 0);
            // A copy of i for the click lambda, which needs an effectively final value.
            final int index = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            // Weight 1 with wrap_content width lets the tabs share the leftover row width.
            row.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                selectTab(row, position);
            }
        });
        // Highlights the current page right away instead of waiting for the first page change.
        selectTab(row, pager.getCurrentItem());
    }

    static void selectTab(LinearLayout row, int position) {
        // Every child is cast to TextView, so the row must hold only the tabs made by bindTabs.
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView tab = (TextView) row.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(row.getResources().getColor(selected ? R.color.colorAccent : R.color.text_secondary, null));
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
