/*
 * Binds one of three row kinds for the transfer lists: 0 for contacts, 1 for music, any other
 * value for files and folders. The kind is fixed for the adapter's lifetime by the viewType passed
 * to the constructor. createHolder picks the CachedViewHolder layout from that field, and
 * onBindViewHolder casts each item to ContactInfo, MusicInfo or BaseModel to match. Images load
 * through Glide with a drawable given per kind. Contact and music checkboxes are tagged with the
 * row position and mirror the item's isChecked flag.
 */
package app.transfer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.adapter.BaseListAdapter;
import app.files.FileUtils;
import app.holder.CachedViewHolder;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.models.BaseModel;
import com.dalreren.yiswitchphone.models.ContactInfo;
import com.dalreren.yiswitchphone.models.MusicInfo;

import app.icon.ApkIconModel;
import app.contacts.PhoneEntry;

import java.io.File;

public final class TransferListAdapter extends BaseListAdapter {
    /**
     * Items must match this kind, or the cast in onBindViewHolder throws ClassCastException.
     */
    public final int viewType;

    public TransferListAdapter(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public CachedViewHolder onCreateViewHolder(Context context, RecyclerView parent, int viewType) {
        return createHolder(parent);
    }

    public CachedViewHolder createHolder(ViewGroup parent) {
        return switch (viewType) {
            case 0 -> new CachedViewHolder(R.layout.list_item_contact, parent);
            case 1 -> new CachedViewHolder(R.layout.list_item_music, parent);
            default -> new CachedViewHolder(R.layout.list_item_received_file, parent);
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        switch (viewType) {
            case 0 -> {
                CachedViewHolder vh = (CachedViewHolder) holder;
                ContactInfo info = (ContactInfo) item;
                if (info != null) {
                    ImageView contactPhoto = (ImageView) vh.findView(R.id.contactPhoto);
                    // padding is what SizeUtils.h returns for 10. It is applied when e_2.w reports
                    // true for info.number and cleared otherwise. Setting it in both branches
                    // matters because holders are reused.
                    final int padding = com.blankj.utilcode.util.SizeUtils.h(10.0F);
                    if (com.bumptech.glide.e_2.w(info.number)) {
                        contactPhoto.setPadding(padding, padding, padding, padding);
                    } else {
                        contactPhoto.setPadding(0, 0, 0, 0);
                    }
                    Context context = getContext();
                    ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.c(context).b(context)
                            .q(info.number)
                            .o(R.drawable.ic_logo_contact))
                            .E(contactPhoto);
                    vh.setViewText(R.id.contactName, info.displayName);
                    // Only the first phone entry is shown, so phones must not be empty.
                    vh.setViewText(R.id.phoneNumber, ((PhoneEntry) info.phones.get(0)).number);
                    CheckBox checkBox = (CheckBox) vh.findView(R.id.check_box);
                    // Tagging with position ties the checkbox to its row each time a reused holder
                    // is bound.
                    checkBox.setTag(position);
                    checkBox.setChecked(info.isChecked);
                }
            }
            case 1 -> {
                CachedViewHolder vh = (CachedViewHolder) holder;
                MusicInfo info = (MusicInfo) item;
                if (info != null) {
                    // tv_size is filled with dateAdded passed through AppHelpers.o, the same
                    // helper the file rows use for file length.
                    vh.setViewText(R.id.tvDuration, util.PrefHelpers.u(info.duration));
                    vh.setViewText(R.id.tv_name, info.title);
                    vh.setViewText(R.id.tv_artist, info.artist);
                    vh.setViewText(R.id.tv_size, util.AppHelpers.o(info.dateAdded));
                    com.bumptech.glide.request.RequestOptions requestOptions = (com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().y(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners());
                    Context context = getContext();
                    com.bumptech.glide.RequestBuilder requestBuilder = com.bumptech.glide.Glide.c(context).b(context)
                            .p(R.drawable.ic_logo_music_48dp);
                    // shared circle-crop options, created once
                    if (com.bumptech.glide.request.RequestOptions.A == null) {
                        com.bumptech.glide.request.RequestOptions.A = (com.bumptech.glide.request.RequestOptions) ((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().u(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).b();
                    }
                    requestBuilder
                            .B_2(com.bumptech.glide.request.RequestOptions.A)
                            .E((ImageView) vh.findView(R.id.image));

                    CheckBox checkBox = (CheckBox) vh.findView(R.id.check_box);
                    checkBox.setTag(position);
                    checkBox.setChecked(info.isChecked);
                }
            }
            default -> {
                CachedViewHolder vh = (CachedViewHolder) holder;
                BaseModel baseModel = (BaseModel) item;
                if (baseModel != null) {
                    final TextView tv_name = (TextView) vh.findView(R.id.tv_name);
                    final TextView tv_size = (TextView) vh.findView(R.id.tv_size);
                    final ImageView iv = (ImageView) vh.findView(R.id.icon);
                    File file = new File(baseModel.path);
                    // Gravity is set on every bind, so a reused row follows FileUtils.isRtlLocale
                    // each time.
                    tv_name.setGravity(FileUtils.isRtlLocale() ? Gravity.RIGHT : Gravity.LEFT);
                    tv_name.setText(file.getName());
                    // Folders hide tv_size, and files show it with their length passed through
                    // AppHelpers.o. Setting visibility both ways matters because holders are
                    // reused.
                    if (file.isDirectory()) {
                        tv_size.setVisibility(View.GONE);
                    } else {
                        tv_size.setVisibility(View.VISIBLE);
                        tv_size.setText(util.AppHelpers.o(file.length()));
                    }

                    Context context = getContext();
                    com.bumptech.glide.request.BaseRequestOptions requestBuilder;
                    // Paths ending in .apk or .apks load through ApkIconModel; any other path
                    // string goes to Glide directly. The match is case-sensitive, so "APP.APK"
                    // takes the plain-path route. In both cases DeviceFragment.getFileIcon
                    // supplies the drawable passed to o.
                    if (baseModel.path.endsWith(".apk") || baseModel.path.endsWith(".apks")) {
                        requestBuilder = com.bumptech.glide.Glide.c(context).b(context).r(new ApkIconModel(null, baseModel.path));
                    } else {
                        requestBuilder = com.bumptech.glide.Glide.c(context).b(context).q(baseModel.path);
                    }

                    ((com.bumptech.glide.RequestBuilder) requestBuilder.o(DeviceFragment.getFileIcon(file))).E(iv);
                }
            }
        }
    }
}
