/*
 * Binds each BaseModel row of a FolderFragment to a list_item_file row: the name, a size for
 * files, a type icon loaded through Glide, and a check box. Each bind sets a fresh
 * FileCheckListener before restoring the box's state, and that listener writes changes back into
 * the model and the parent DeviceFragment's selectedPaths.
 */
package app.transfer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;
import util.AppHelpers;
import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.models.BaseModel;

import app.adapter.BaseListAdapter;
import app.files.FileUtils;
import app.holder.CachedViewHolder;

import java.io.File;
import java.util.List;

public final class FileAdapter extends BaseListAdapter {

    /**
     * Supplies the context for getStorageRoots and the fragment that the Glide chain is bound to;
     * FileCheckListener reaches fileModels and parentFragment through it.
     */
    public final DeviceFragment.FolderFragment folderFragment;

    public FileAdapter(DeviceFragment.FolderFragment folderFragment) {
        this.folderFragment = folderFragment;
    }

    @Override
    public final CachedViewHolder onCreateViewHolder(Context context, RecyclerView recyclerView, int i) {
        return new CachedViewHolder(R.layout.list_item_file, recyclerView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, final Object o) {
        CachedViewHolder cachedViewHolder = (CachedViewHolder) viewHolder;
        BaseModel baseModel = (BaseModel) o;
        if (baseModel != null) {
            TextView titleText = (TextView) cachedViewHolder.findView(R.id.tv_name);
            TextView sizeText = (TextView) cachedViewHolder.findView(R.id.tv_size);
            CheckBox checkBox = (CheckBox) cachedViewHolder.findView(R.id.check_box);
            ImageView fileIcon = (ImageView) cachedViewHolder.findView(R.id.icon);
            // The listener is replaced before the setChecked call below, so a recycled row no
            // longer updates its previous model. setChecked then fires the new listener with the
            // model's own state, which FileCheckListener ignores because nothing changed.
            checkBox.setOnCheckedChangeListener(new FileCheckListener(this, cachedViewHolder, baseModel));
            File file = new File(baseModel.path);
            // name
            titleText.setGravity(FileUtils.isRtlLocale() ? Gravity.RIGHT : Gravity.LEFT);
            titleText.setText(baseModel.title);
            if (file.isDirectory()) {
                sizeText.setVisibility(View.GONE);
                List<String> roots = FileUtils.getStorageRoots(folderFragment.context);
                // Storage roots listed as rows get no check box; other folders show it again,
                // because a recycled row keeps its last visibility.
                if (roots.contains(baseModel.path)) {
                    // Other folders show it again, since a recycled row keeps its last visibility.
                    checkBox.setVisibility(View.GONE);
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                }
            } else {
                // Only files show a size; folders hide the size text.
                sizeText.setVisibility(View.VISIBLE);
                sizeText.setText(AppHelpers.o(file.length()));
                checkBox.setVisibility(View.VISIBLE);
            }
            // icon
            if (file.getName().toLowerCase().endsWith(".apk")) {
                Glide.f(folderFragment).p(R.drawable.icon_type_app).E(fileIcon);
            } else if (file.getName().toLowerCase().endsWith(".png") || file.getName().toLowerCase().endsWith(".jpg") || file.getName().toLowerCase().endsWith(".bmp") || file.getName().toLowerCase().endsWith(".jpeg")) {
                Glide.f(folderFragment).p(R.drawable.icon_type_image).E(fileIcon);
            } else {
                Glide.f(folderFragment).p(DeviceFragment.getFileIcon(file)).E(fileIcon);
            }
            // checked
            checkBox.setTag(i);
            checkBox.setChecked(baseModel.isChecked);
        }
    }

}
