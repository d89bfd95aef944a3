package com.dalreren.yiswitchphone.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import app.transfer.FileListFragment;
import app.ui.PermissionActivity;
import app.ui.TabCountAdapter;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.utils.AppUtilCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the received files, one pager page per type folder under FileUtils.downloadDir, after a
 * first page with every type (FileScanTask flattens the type folders for the type "").
 */
public class ReceivedFilesActivity extends PermissionActivity {
    public static final int CLASS_ID = 0;

    /** Tab order; null stands for the page of all types. */
    static final AppUtilCode.FileType[] TYPES = {null, AppUtilCode.FileType.IMAGE, AppUtilCode.FileType.VIDEO,
            AppUtilCode.FileType.AUDIO, AppUtilCode.FileType.APP, AppUtilCode.FileType.FILES,
            AppUtilCode.FileType.DOCUMENT, AppUtilCode.FileType.BACKUP};

    public ArrayList pages;
    public ViewPager2 viewPager;

    /** The page fragments, in tab order; TabCountAdapter counts and creates them from here. */
    public List getPages() {
        if (pages == null) {
            pages = new ArrayList();
            for (AppUtilCode.FileType type : TYPES) {
                pages.add(FileListFragment.newInstance(type == null ? "" : type.label));
            }
        }
        return pages;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same tab row and pager as the send screen
        setContentView(R.layout.activity_file_select);
        setTitle(R.string.title_received_files);
        getPages();
        int[] titles = new int[TYPES.length];
        for (int i = 0; i < TYPES.length; i++) {
            titles[i] = title(TYPES[i]);
        }
        viewPager = (ViewPager2) findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabCountAdapter(this, this, 1));
        FileSelectActivity.bindTabs((LinearLayout) findViewById(R.id.tabs), viewPager, titles);
    }

    static int title(AppUtilCode.FileType type) {
        if (type == null) {
            return R.string.tab_all;
        }
        switch (type) {
            case IMAGE:
                return R.string.tab_photo;
            case VIDEO:
                return R.string.tab_video;
            case AUDIO:
                return R.string.tab_music;
            case APP:
                return R.string.tab_app;
            case DOCUMENT:
                return R.string.tab_documents;
            case BACKUP:
                return R.string.tab_backup;
            default:
                return R.string.tab_file;
        }
    }
}
