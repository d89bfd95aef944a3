/*
 * Holds the views of the Wi-Fi transfer screen as final fields, set once by the constructor so
 * callers read them directly without any further lookup. WifiTransferFragment keeps an instance in
 * its binding field, and TransferUpdateListener reaches infoTv and viewTransferIndicator through
 * that field to animate them.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalreren.yiswitchphone.views.RippleBackground;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding of R.layout.fragment_wifi_transfer (WifiTransferFragment.A builds it).
 */
public final class WifiTransferBinding {
    public final LinearLayout rootLayout;
    public final Button btnFinish;
    public final CircleImageView centerImage;
    public final View dashLine;
    public final CircleImageView imgMy;
    public final CircleImageView imgPeer;
    /**
     * Despite its name this is a LinearLayout; TransferUpdateListener kind 2 grows it by writing
     * animated Integer values into its layout height.
     */
    public final LinearLayout infoTv;
    public final LinearLayout llFiles;
    public final LinearLayout llMy;
    public final LinearLayout llPeer;
    public final LinearLayout llTransferAnim;
    public final LinearLayout llTransferInfo;
    public final RecyclerView recyclerView;
    public final RippleBackground rippleAnimation;
    public final AppCompatTextView savePathTv;
    public final FrameLayout topLayout;
    public final TextView tvCount;
    public final TextView tvMyName;
    public final TextView tvPeerName;
    public final TextView tvProfile;
    public final TextView tvSize;
    public final TextView tvTips;
    /**
     * TransferUpdateListener kind 3 slides this image along the avatar row by setting its
     * translationX from Float animation values.
     */
    public final ImageView viewTransferIndicator;

    /**
     * Each argument is stored in the field of the same name. Several parameters share a type
     * (LinearLayout, CircleImageView, TextView), so a caller that swaps two of them still compiles
     * but binds the wrong views; the argument order has to follow this signature exactly.
     */
    public WifiTransferBinding(LinearLayout rootLayout, Button btnFinish, CircleImageView centerImage, View dashLine,
            CircleImageView imgMy, CircleImageView imgPeer, LinearLayout infoTv, LinearLayout llFiles, LinearLayout llMy,
            LinearLayout rootLayout2, LinearLayout llPeer, LinearLayout llTransferAnim, LinearLayout llTransferInfo,
            RecyclerView recyclerView, RippleBackground rippleAnimation, AppCompatTextView savePathTv, FrameLayout topLayout,
            TextView tvCount, TextView tvMyName, TextView tvPeerName, TextView tvProfile, TextView tvSize, TextView tvTips,
            ImageView viewTransferIndicator) {
        this.rootLayout = rootLayout;
        this.btnFinish = btnFinish;
        this.centerImage = centerImage;
        this.dashLine = dashLine;
        this.imgMy = imgMy;
        this.imgPeer = imgPeer;
        this.infoTv = infoTv;
        this.llFiles = llFiles;
        this.llMy = llMy;
        this.llPeer = llPeer;
        this.llTransferAnim = llTransferAnim;
        this.llTransferInfo = llTransferInfo;
        this.recyclerView = recyclerView;
        this.rippleAnimation = rippleAnimation;
        this.savePathTv = savePathTv;
        this.topLayout = topLayout;
        this.tvCount = tvCount;
        this.tvMyName = tvMyName;
        this.tvPeerName = tvPeerName;
        this.tvProfile = tvProfile;
        this.tvSize = tvSize;
        this.tvTips = tvTips;
        this.viewTransferIndicator = viewTransferIndicator;
    }
}
