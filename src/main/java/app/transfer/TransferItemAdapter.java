/*
 * Binds one of four row layouts, chosen by the viewType fixed at construction: 0 for apps, 1 for
 * photos in a three-column grid, 2 for videos and any other value for transferred files with
 * progress. For binding, host is cast to AppListFragment, PhotoFragment, VideoFragment or
 * WifiTransferFragment to match viewType, so the two must be paired. newHolder picks the matching
 * layout. onBindViewHolder fills the row from the item and leaves the row as it is when the item
 * is null.
 */
package app.transfer;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import app.adapter.BaseListAdapter;
import app.files.App;
import app.files.FileUtils;
import app.holder.CachedViewHolder;
import app.icon.ApkIconModel;

import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;
import com.dalreren.yiswitchphone.models.AppInfo;
import com.dalreren.yiswitchphone.models.BaseModel;
import com.dalreren.yiswitchphone.models.ImageInfo;
import com.dalreren.yiswitchphone.models.VideoInfo;

import java.io.File;

public final class TransferItemAdapter extends BaseListAdapter {
    /**
     * Fragment the rows belong to. It is used for the image requests and, for transferred files,
     * for its appContext.
     */
    public final BaseShareFragment host;
    /**
     * Decides both the layout and the binding branch; onCreateViewHolder ignores its own type
     * argument and uses this field instead.
     */
    public int viewType;

    /**
     * viewType 3 falls to the default branch, which renders transferred files with progress.
     */
    public TransferItemAdapter(WifiTransferFragment f) {
        this(f,3);
    }

    /**
     * viewType 1 selects the photo grid layout and binding.
     */
    public TransferItemAdapter(PhotoFragment f){
        this(f,1);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        BaseShareFragment f = host;
        switch (viewType) {
            case 0:
                CachedViewHolder cachedViewHolder = (CachedViewHolder) holder;
                AppInfo appInfo = (AppInfo) item;
                if (appInfo != null) {
                    final CheckBox checkBox = (CheckBox)  cachedViewHolder.findView(R.id.check_box);
                    final ImageView imageView = (ImageView)  cachedViewHolder.findView( R.id.image);
                    ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.f(((AppListFragment)f)).r(new ApkIconModel(appInfo.packageName,null)).g()).o(R.drawable.icon_apk)).E(imageView);
                    // The app's package name keys an ApkIconModel request into the image view, and
                    // the apk path is shown in the size slot.
                    cachedViewHolder.setViewText(R.id.name, appInfo.title);
                    cachedViewHolder.setViewText( R.id.size, appInfo.apkPath);
                    // For system apps, the name text takes the color returned by f_2.n for
                    // colorAccent.
                    if (appInfo.isSystemApp) {
                        int accentColor = com.bumptech.glide.f_2.n(R.color.colorAccent);
                        final TextView textView =(TextView) cachedViewHolder.findView(R.id.name);
                        textView.setTextColor(accentColor);
                    }
                    // The position tag lets a checkbox handler find the row it belongs to.
                    checkBox.setTag(Integer.valueOf(position));
                    checkBox.setChecked(appInfo.isChecked);
                }
                return;
            case 1:
                CachedViewHolder cachedViewHolder2 = (CachedViewHolder) holder;
                ImageInfo imageInfo = (ImageInfo) item;
                if (imageInfo != null) {
                    android.view.ViewGroup.LayoutParams layoutParams =  cachedViewHolder2.a.getLayoutParams();
                    WindowManager windowManager = (WindowManager) App.getContext().getSystemService("window");
                    int screenWidth = -1;
                    if (windowManager != null) {
                        Point point = new Point();
                        windowManager.getDefaultDisplay().getRealSize(point);
                        screenWidth = point.x;
                    }
                    // Three columns with spacing between the cells
                    int h = (screenWidth - (com.blankj.utilcode.util.SizeUtils.h(2.0f) * 5)) / 3;
                    // For example, with a screen 1080 px wide and SizeUtils.h(2.0f) returning 6,
                    // the cell height is (1080 - 30) / 3 = 350. When no WindowManager is
                    // available, the width starts at -1.
                    layoutParams.height = h;

                    com.bumptech.glide.Glide.f(((PhotoFragment)f)).q(imageInfo.path).B_2((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().y(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners())).E((ImageView) cachedViewHolder2.findView(R.id.image));
                    boolean checked = imageInfo.isChecked;
                    // check_box shows for checked photos and checkBox1 for unchecked ones, so
                    // exactly one of the two is visible.
                    cachedViewHolder2.findView( R.id.check_box).setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                    boolean unchecked = !imageInfo.isChecked;
                    cachedViewHolder2.findView(R.id.checkBox1).setVisibility(!unchecked ? View.INVISIBLE : View.VISIBLE);
                }
                return;
            case 2:
                CachedViewHolder cachedViewHolder3 = (CachedViewHolder) holder;
                VideoInfo videoInfo = (VideoInfo) item;
                if (videoInfo != null) {
                    // The duration is formatted with PrefHelpers.u, and the size text comes from
                    // dateAdded through AppHelpers.o.
                    cachedViewHolder3.setViewText(R.id.tvDuration, util.PrefHelpers.u(videoInfo.duration));
                    cachedViewHolder3.setViewText(R.id.tv_name, videoInfo.title);
                    cachedViewHolder3.setViewText(R.id.tv_size, util.AppHelpers.o(videoInfo.dateAdded));
                    CheckBox checkBox2 = (CheckBox)  cachedViewHolder3.findView(R.id.check_box);
                    checkBox2.setTag(Integer.valueOf(position));
                    checkBox2.setChecked(videoInfo.isChecked);
                    com.bumptech.glide.Glide.f(((VideoFragment)f)).q(videoInfo.path).B_2((com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions().y(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners())).E((ImageView) cachedViewHolder3.findView(R.id.image));
                }
                return;
            default:
                CachedViewHolder cachedViewHolder4 = (CachedViewHolder) holder;
                BaseModel baseModel = (BaseModel) item;
                if (baseModel != null) {
                    ProgressBar progressBar =(ProgressBar) cachedViewHolder4.findView(R.id.progressBar);
                    TextView textViewSize = (TextView) cachedViewHolder4.findView(R.id.tv_size);
                    TextView textViewName = (TextView) cachedViewHolder4.findView(R.id.tv_name);
                    ImageView imageView2 = (ImageView) cachedViewHolder4.findView(R.id.image);
                    textViewName.setText(baseModel.title);
                    androidx.documentfile.provider.DocumentFile document=null;
                    // The default branch needs a WifiTransferFragment host because it reads that
                    // fragment's appContext.
                    WifiTransferFragment wifiTransferFragment = ((WifiTransferFragment) f);
                    Context context = wifiTransferFragment.appContext;
                    // A string starting with "/" or a file: URI becomes a RawDocumentFile, and a
                    // document URI becomes a SingleDocumentFile. If building the
                    // SingleDocumentFile fails, the stack trace is printed and document stays
                    // null.
                    Uri uri =baseModel.uri;
                    String externalRoot = FileUtils.externalRoot;
                    // Resolve the URI to a plain file or a document
                    if (uri != null) {
                        String uriString = uri.toString();
                        if (uriString.startsWith("/")) {
                            document=new androidx.documentfile.provider.RawDocumentFile(new File(uriString));
                        } else if ("file".equalsIgnoreCase(Uri.parse(uriString).getScheme())) {
                            document=new androidx.documentfile.provider.RawDocumentFile(new File(Uri.parse(uriString).getPath()));
                        } else if (DocumentsContract.isDocumentUri(context, Uri.parse(uriString))) {
                            try {
                                document=new androidx.documentfile.provider.SingleDocumentFile(context,uri,0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Other content URIs get a document by the row's name, for the file-type icon
                    if (document == null) {
                        document = new androidx.documentfile.provider.RawDocumentFile(new File(baseModel.title));
                    }
                    // Here dateAdded holds the total bytes and size holds the bytes transferred so
                    // far.
                    String totalSize = util.AppHelpers.o(baseModel.dateAdded);
                    long transferred = baseModel.size;
                    long total = baseModel.dateAdded;

                    // For example, 512 of 2048 bytes gives 51200 / 2048 = 25 percent. Once
                    // transferred reaches total, the bar is set to 0 and both sides of the text
                    // show the total. A total of 0 takes this first branch, so the division is
                    // never reached.
                    if (transferred >= total) {
                        progressBar.setProgress(0);
                        textViewSize.setText(totalSize + " / " + totalSize);
                    } else {
                        progressBar.setProgress((int) ((transferred * 100) / total));
                        textViewSize.setText(util.AppHelpers.o(transferred) + " / " + totalSize);
                    }
                    // Rows between 11 bytes and completion return here without touching the icon:
                    // 500 of 1000 returns, while 1000 of 1000 and 0 of 1000 go on to load it.
                    if (transferred> 10&&transferred<total) {
                        return;
                    }
                    // Paths ending in .apk or .apks go through ApkIconModel with that path, and
                    // all others load the path directly. Both requests pass
                    // DeviceFragment.getFileIcon for the document's b().
                    String path = com.bumptech.glide.f_2.C(baseModel.uri).getPath().toLowerCase();
                    if (path.endsWith(".apk") || path.endsWith(".apks")) {
                        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.c(((WifiTransferFragment) f).appContext).b(((WifiTransferFragment) f).appContext).r(new ApkIconModel(null, com.bumptech.glide.f_2.C(baseModel.uri).getPath())).o(DeviceFragment.getFileIcon(new File(document.b())))).E(imageView2);
                    } else {
                        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.c(((WifiTransferFragment) f).appContext).b(((WifiTransferFragment) f).appContext).q(com.bumptech.glide.f_2.C(baseModel.uri).getPath()).o(DeviceFragment.getFileIcon(new File(document.b())))).E(imageView2);
                    }

                }
                return;
        }
    }

    /**
     * Every branch calls newHolder, which selects the layout from viewType.
     */
    @Override
    public final CachedViewHolder onCreateViewHolder(Context context, RecyclerView recyclerView, int type) {
        switch (viewType) {
            case 0:
                return newHolder(recyclerView);
            case 1:
                return newHolder(recyclerView);
            case 2:
                return newHolder(recyclerView);
            default:
                return newHolder(recyclerView);
        }
    }

    /**
     * Layouts by viewType: 0 list_item_app, 1 list_item_photo, 2 list_item_video, any other value
     * list_item_wifi_transfer_file.
     */
    public final CachedViewHolder newHolder(ViewGroup parent){
        switch (viewType) {
            case 0:
                return new CachedViewHolder(R.layout.list_item_app, parent);
            case 1:
                return new CachedViewHolder(R.layout.list_item_photo, parent);
            case 2:
                return new CachedViewHolder(R.layout.list_item_video, parent);
            default:
                return new CachedViewHolder(R.layout.list_item_wifi_transfer_file, parent);
        }
    }

    /**
     * AppListFragment calls this constructor directly with 0; the other constructors delegate here
     * with 3 or 1.
     */
    public TransferItemAdapter(BaseShareFragment fragment,int viewType) {
        this.viewType=viewType;
        this.host=fragment;
    }
}
