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
                photoFragment.clearSelection();
                return;
            default:
                int iCountSelected = photoFragment.countSelected();
                // When nothing is checked the click does nothing.
                if (iCountSelected >= 1) {
                    ArrayList contentUris = new ArrayList();
                    ArrayList fileUris = new ArrayList();
                    for (ImageInfo imageInfo : photoFragment.cameraImages) {
                        if (imageInfo.isChecked) {
                            fileUris.add(Uri.fromFile(new File(imageInfo.path)));
                            Context context = photoFragment.context;
                            contentUris.add(FileProvider.c(context, new File(imageInfo.path), context.getPackageName() + ".fileprovider"));
                        }
                    }
                    // Photos are added after every camera image, so the shared list holds camera
                    // images first, each group in its own list order.
                    for (ImageInfo imageInfo : photoFragment.photoImages) {
                        if (imageInfo.isChecked) {
                            fileUris.add(Uri.fromFile(new File(imageInfo.path)));
                            Context context = photoFragment.context;
                            contentUris.add(FileProvider.c(context, new File(imageInfo.path), context.getPackageName() + ".fileprovider"));
                        }
                    }
                    photoFragment.shareFiles(fileUris, "image/*");
                    return;
                }
                return;
        }
    }
}
