package app.transfer;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.dalreren.yiswitchphone.models.ImageInfo;

import java.io.File;
import java.util.ArrayList;

public final class ShareImagesClickListener implements View.OnClickListener {
    public final int mode;
    public final PhotoFragment owner;

    public ShareImagesClickListener(PhotoFragment owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    // Mode 0 clears the selection; any other mode shares the selected images.
    @Override
    public final void onClick(View view) {
        int i = this.mode;
        PhotoFragment photoFragment = this.owner;
        switch (i) {
            case 0:
                int tab = PhotoFragment.initialTab;
                photoFragment.clearSelection();
                return;
            default:
                int currentTab = PhotoFragment.initialTab;
                int iCountSelected = photoFragment.countSelected();
                // With nothing selected the click does nothing, so no share is started with an
                // empty list.
                if (iCountSelected >= 1) {
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    // Camera images are added before the other photos, so the shared list keeps
                    // that order.
                    for (ImageInfo imageInfo : photoFragment.cameraImages) {
                        if (imageInfo.isChecked) {
                            arrayList2.add(Uri.fromFile(new File(imageInfo.path)));
                            Context context = photoFragment.context;
                            // A content URI is built per file under the authority package name
                            // plus ".fileprovider"; that authority must match the provider the app
                            // declares.
                            arrayList.add(FileProvider.c(context, new File(imageInfo.path), context.getPackageName() + ".fileprovider"));
                        }
                    }
                    for (ImageInfo imageInfo2 : photoFragment.photoImages) {
                        if (imageInfo2.isChecked) {
                            arrayList2.add(Uri.fromFile(new File(imageInfo2.path)));
                            Context context2 = photoFragment.context;
                            arrayList.add(FileProvider.c(context2, new File(imageInfo2.path), context2.getPackageName() + ".fileprovider"));
                        }
                    }
                    photoFragment.shareFiles(arrayList2, "image/*");
                    return;
                }
                return;
        }
    }
}
