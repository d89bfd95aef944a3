/*
 * Runs one side of a device-to-device file transfer over Wi-Fi; the fragment arguments decide
 * whether this side receives or sends. Setup picks a path. With a hotspot on, it runs a
 * ServerSocketTask. Otherwise it starts Wi-Fi Direct peer discovery when P2P is enabled and also
 * tries a SocketClientTask to the Wi-Fi DHCP server. Peer lists and connection info come back
 * through the two listener callbacks, which advance wifiTransferState and start a server or client
 * socket task depending on group ownership. Each socket task is kept in activeTasks so C can
 * cancel them together, and the receiver registered in H is the one G unregisters.
 */
package com.dalreren.yiswitchphone.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.WpsInfo;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.transfer.TransferUpdateListener;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.activity.ProfileActivity;
import com.dalreren.yiswitchphone.activity.WifiTransferActivity;
import com.dalreren.yiswitchphone.views.RippleBackground;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

import binding.WifiTransferBinding;

import app.transfer.TransferItemAdapter;
import app.transfer.BaseShareFragment;
import app.transfer.WifiTransferTask;
import app.transfer.WifiDialogClickListener;
import app.transfer.WifiDialogCancelListener;
import app.transfer.WifiActionListener;
import app.transfer.TransferAnimationListener;
import app.transfer.SocketClientTask;
import app.transfer.ServerSocketTask;
import app.transfer.WifiChannelListener;
import transfer.WifiLinkSpan;

import app.files.FileUtils;
import app.files.ProfilePrefs;

import receiver.WifiP2pReceiver;

import callback.ItemClickCallback;

import permission.PermissionUtils;

import support.PermissionHelper;

import content.SelfPermissions;

import ripple.RippleView;

// 定义了一个公共类WifiTransferFragment，继承自BaseShareFragment。该类实现了WifiP2pManager的PeerListListener和ConnectionInfoListener接口，用于处理WiFi P2P连接。
public class WifiTransferFragment extends BaseShareFragment implements WifiP2pManager.PeerListListener, WifiP2pManager.ConnectionInfoListener {
    public static final int DEFAULT_CODE = 0;
    /**
     * Delay in milliseconds, as passed to postDelayed, before a sender that has found peers runs
     * its WifiTransferTask check.
     */
    private static final int CHECK_USER_TIME_SPAN = 8000;
    public WifiTransferBinding binding;
    /**
     * Each socket task started here is added to this list, and C cancels every entry with
     * interruption.
     */
    public final ArrayList<AsyncTask> activeTasks = new ArrayList<>();
    public ProfilePrefs userProfile;
    public Context appContext;
    public File saveDir;
    /**
     * Raw list handed to the adapter in showTransferUi, so the adapter shows whatever is later put
     * into this same list.
     */
    public final ArrayList displayItems = new ArrayList<>();
    public TransferItemAdapter adapter;
    public MediaPlayer mediaPlayer;
    public View statusView;
    public ValueAnimator animator;
    public AlertDialog hotspotDialog;
    public AlertDialog locationDialog;
    /**
     * Set to DiscoverPeers by startPeerDiscovery, then to Connecting on the receiving side or
     * WaitingForConnect on the sending side. It becomes Connected on the first connection info and
     * Disconnected in cancelConnections. Several callbacks act only in particular states.
     */
    public WifiP2pState wifiTransferState = WifiP2pState.InitState;
    public boolean isReceiving = false;
    public String transferType;
    public ArrayList<Uri> sendFileUris;
    public WifiP2pManager p2pManager;
    public WifiP2pManager.Channel p2pChannel;
    /**
     * Read by startSetup and startPeerDiscovery; discovery is refused with an error toast while
     * this is false.
     */
    public boolean wifiP2pEnabled;

    /**
     * Filled with actions in y and used in H when the receiver is registered.
     */
    public final IntentFilter intentFilter = new IntentFilter();
    public WifiP2pReceiver p2pReceiver;
    /**
     * Replaced wholesale on each peer list callback; a receiving device connects to index 0.
     */
    public final ArrayList<WifiP2pDevice> peerDevices = new ArrayList<>();
    public long startTime;
    public String pendingName;
    public int retryCount;
    public long lastTime = 0L;

    public boolean locationDialogShown = false; // 是否已经弹出过位置信息开关对话框

    public enum WifiP2pState {
        InitState,
        DiscoverPeers,
        Connecting,
        WaitingForConnect,
        Connected,
        Transfer,
        Disconnected,
    }

    /**
     * Reads hotspot state by calling the non-public isWifiApEnabled method through reflection; any
     * failure, including a missing method or a null result, falls into the catch and gives false.
     */
    public static boolean isWifiHotspotOn(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(wifiManager);
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
        // A null active network, meaning no connection, counts as not connected; mobile or other
        // network types also give false.
        return activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    public final View A(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_transfer, container, false);
        // every bound view must exist; the first missing one is reported by its id
        int missingId;
        bind:
        {
            missingId = R.id.btnFinish;
            // Views are looked up one by one inside the labelled block. missingId is updated
            // before each lookup, so a break leaves it holding the id that failed. For example, if
            // tvCount is absent, the exception message names tvCount's resource.
            Button btnFinish = (Button) e_2.i(view, R.id.btnFinish);
            if (btnFinish == null) break bind;
            missingId = R.id.centerImage;
            CircleImageView centerImage = (CircleImageView) e_2.i(view, R.id.centerImage);
            if (centerImage == null) break bind;
            missingId = R.id.dashLine;
            View dashLine = e_2.i(view, R.id.dashLine);
            if (dashLine == null) break bind;
            missingId = R.id.imgMy;
            CircleImageView imgMy = (CircleImageView) e_2.i(view, R.id.imgMy);
            if (imgMy == null) break bind;
            missingId = R.id.imgPeer;
            CircleImageView imgPeer = (CircleImageView) e_2.i(view, R.id.imgPeer);
            if (imgPeer == null) break bind;
            missingId = R.id.info_tv;
            LinearLayout infoTv = (LinearLayout) e_2.i(view, R.id.info_tv);
            if (infoTv == null) break bind;
            missingId = R.id.llFiles;
            LinearLayout llFiles = (LinearLayout) e_2.i(view, R.id.llFiles);
            if (llFiles == null) break bind;
            missingId = R.id.llMy;
            LinearLayout llMy = (LinearLayout) e_2.i(view, R.id.llMy);
            if (llMy == null) break bind;
            // The inflated root must itself be a LinearLayout, or this cast throws
            // ClassCastException; it is passed twice to the binding, as root and as rootLayout.
            LinearLayout rootLayout = (LinearLayout) view;
            missingId = R.id.llPeer;
            LinearLayout llPeer = (LinearLayout) e_2.i(view, R.id.llPeer);
            if (llPeer == null) break bind;
            missingId = R.id.llProfileImages;
            // llProfileImages and tvTransferInfo are only checked for presence and are not kept in
            // the binding.
            if (e_2.i(view, R.id.llProfileImages) == null) break bind;
            missingId = R.id.llTransferAnim;
            LinearLayout llTransferAnim = (LinearLayout) e_2.i(view, R.id.llTransferAnim);
            if (llTransferAnim == null) break bind;
            missingId = R.id.llTransferInfo;
            LinearLayout llTransferInfo = (LinearLayout) e_2.i(view, R.id.llTransferInfo);
            if (llTransferInfo == null) break bind;
            missingId = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) e_2.i(view, R.id.recyclerView);
            if (recyclerView == null) break bind;
            missingId = R.id.rippleAnimation;
            RippleBackground rippleAnimation = (RippleBackground) e_2.i(view, R.id.rippleAnimation);
            if (rippleAnimation == null) break bind;
            missingId = R.id.save_path_tv;
            AppCompatTextView savePathTv = (AppCompatTextView) e_2.i(view, R.id.save_path_tv);
            if (savePathTv == null) break bind;
            missingId = R.id.top_layout;
            FrameLayout topLayout = (FrameLayout) e_2.i(view, R.id.top_layout);
            if (topLayout == null) break bind;
            missingId = R.id.tvCount;
            TextView tvCount = (TextView) e_2.i(view, R.id.tvCount);
            if (tvCount == null) break bind;
            missingId = R.id.tvMyName;
            TextView tvMyName = (TextView) e_2.i(view, R.id.tvMyName);
            if (tvMyName == null) break bind;
            missingId = R.id.tvPeerName;
            TextView tvPeerName = (TextView) e_2.i(view, R.id.tvPeerName);
            if (tvPeerName == null) break bind;
            missingId = R.id.tvProfile;
            TextView tvProfile = (TextView) e_2.i(view, R.id.tvProfile);
            if (tvProfile == null) break bind;
            missingId = R.id.tv_size;
            TextView tvSize = (TextView) e_2.i(view, R.id.tv_size);
            if (tvSize == null) break bind;
            missingId = R.id.tvTips;
            TextView tvTips = (TextView) e_2.i(view, R.id.tvTips);
            if (tvTips == null) break bind;
            missingId = R.id.tvTransferInfo;
            if (e_2.i(view, R.id.tvTransferInfo) == null) break bind;
            missingId = R.id.viewTransferIndicator;
            ImageView viewTransferIndicator = (ImageView) e_2.i(view, R.id.viewTransferIndicator);
            if (viewTransferIndicator == null) break bind;
            binding = new WifiTransferBinding(rootLayout, btnFinish, centerImage, dashLine, imgMy, imgPeer,
                    infoTv, llFiles, llMy, rootLayout, llPeer, llTransferAnim, llTransferInfo, recyclerView,
                    rippleAnimation, savePathTv, topLayout, tvCount, tvMyName, tvPeerName, tvProfile, tvSize,
                    tvTips, viewTransferIndicator);
            return rootLayout;
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void B() {
        E = true;
    }

    @Override
    public final void L(Bundle savedInstanceState) {
        binding.tvProfile.setText(userProfile.getProfileName());
        binding.centerImage.setImageResource(ProfileActivity.getProfileImageResId(userProfile.getProfileId()));
        binding.imgMy.setImageResource(ProfileActivity.getProfileImageResId(userProfile.getProfileId()));

        binding.btnFinish.setOnClickListener(new FinishClickListener(7, WifiTransferFragment.this));
        // The connect phrase is inserted into a direction-specific tips string, then located again
        // with indexOf so only that phrase gets the link span and the colour.
        String connectText = q(R.string.connect_remind);
        String tips;
        if (isReceiving) {
            tips = r(R.string.wifi_receive_files_tips, connectText);
        } else {
            tips = r(R.string.wifi_send_files_tips, connectText);
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(tips);
        int start = tips.indexOf(connectText);
        ForegroundColorSpan colorSpan;
        colorSpan = new ForegroundColorSpan(f_2.n(R.color.light_red));
        // The start >= 0 check skips both spans when the formatted text does not contain the
        // phrase, which avoids setSpan with a negative start.
        if (start >= 0) {
            ssb.setSpan(new WifiLinkSpan(0, WifiTransferFragment.this), start, start + connectText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(colorSpan, start, start + connectText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is needed for the WifiLinkSpan to receive taps inside the TextView.
        binding.tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvTips.setText(ssb);

        // start the ripple animation unless it is already running
        RippleBackground rippleBackground = binding.rippleAnimation;
        if (!rippleBackground.animationRunning) {
            for (RippleView rippleView : rippleBackground.rippleViewList) {
                rippleView.setVisibility(View.VISIBLE);
            }
            rippleBackground.animatorSet.start();
            rippleBackground.animationRunning = true;
        }

        // Only a fresh InitState runs setup; in Transfer the list and animation are rebuilt; any
        // other state keeps the view as configured above.
        if (wifiTransferState == WifiP2pState.InitState) {
            startSetup();
        } else if (wifiTransferState == WifiP2pState.Transfer) {
            showTransferUi();
        }
        // The background, ripple tint and finish button drawable all depend on the transfer
        // direction.
        if (isReceiving) {
            binding.topLayout.setBackgroundResource(R.color.activity_wifi_receive_bg);
            binding.rippleAnimation.setRippleColor(Color.parseColor("#66bb6a"));
            binding.btnFinish.setBackgroundResource(R.drawable.wifi_received_finish_bg);
        } else {
            binding.topLayout.setBackgroundResource(R.color.activity_wifi_send_bg);
            binding.btnFinish.setBackgroundResource(R.drawable.wifi_send_finish_bg);
            binding.rippleAnimation.setRippleColor(Color.parseColor("#00a9ec"));
        }
    }

    @Override
    public final boolean onBackPressed() {
        // While any state other than Disconnected is active, a confirmation dialog with a
        // WifiDialogClickListener using DEFAULT_CODE is shown and true is returned. Once
        // Disconnected, false is returned and no dialog appears.
        if (wifiTransferState != WifiP2pState.Disconnected) {
            AlertDialog.Builder builder = new AlertDialog.Builder(g());
            builder.g(android.R.string.ok, new WifiDialogClickListener(WifiTransferFragment.this, DEFAULT_CODE));
            builder.e(android.R.string.no, null);
            builder.i(R.string.exit_transmission);
            builder.c(R.string.exit_transfer_message);
            builder.a().show();
            return true;
        }
        return false;
    }

    @Override
    public final void C() {
        E = true;
        // P2P requests are cancelled only if not already Disconnected, because cancelConnections
        // itself moves to that state.
        if (wifiTransferState != WifiP2pState.Disconnected) {
            cancelConnections();
        }
        // Every task recorded in activeTasks is cancelled with interruption, whatever its current
        // status.
        for (AsyncTask task : activeTasks) {
            task.cancel(true);
        }
        // The player is released once and nulled so a repeated call does not release it again.
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final void J() {
        E = true;
        checkPermissionsAndStart();
    }

    @Override
    public final void G() {
        E = true;
        // Unregisters the receiver created in H, so this must follow a matching H; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        j().unregisterReceiver(p2pReceiver);
    }

    @Override
    public final void H() {
        E = true;
        // A new receiver is built on each call around the current manager and channel and this
        // fragment as listener.
        p2pReceiver = new WifiP2pReceiver(p2pManager, p2pChannel, this);
        j().registerReceiver(p2pReceiver, intentFilter);
        // Below API 23 the permission counts as granted; from API 23 a check result of 0 counts as
        // granted.
        boolean isContactsPermissionGranted = !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && SelfPermissions.check(this.appContext, Manifest.permission.READ_CONTACTS) != 0);

        // The background WifiTransferTask with code 1 runs only when that permission holds and a
        // save directory is set.
        if (isContactsPermissionGranted && saveDir != null) {
            new Thread(new WifiTransferTask(this, 1)).start();
        }
    }

    /**
     * Handler used by showStatus for message 0 and by onPeersAvailable for the delayed sender
     * check.
     */
    public final TransferHandler handler = new TransferHandler(this);

    @Override
    public void onPeersAvailable(WifiP2pDeviceList peers) {
        Log.e("wifidirect", "onPeersAvailable");
        // The stored list is replaced even outside DiscoverPeers. Only in that state does a
        // non-empty list trigger action, and that action moves the state on, so later peer lists
        // do not trigger it again.
        peerDevices.clear();
        peerDevices.addAll(peers.getDeviceList());

        if (wifiTransferState == WifiP2pState.DiscoverPeers) {
            if (peerDevices.size() == 0) {
                Log.e("wifidirect", "the peers size is 0");
            } else {
                Log.e("wifidirect", "the peers size is " + peerDevices.size());
                for (int i = 0; i < peerDevices.size(); i++)
                    Log.e("wifidirect", peerDevices.get(i).toString());

                showStatus(q(R.string.waiting_for_connection));
                // The receiving side connects at once to the first peer listed. The sending side
                // waits and schedules WifiTransferTask code 0 after CHECK_USER_TIME_SPAN.
                if (isReceiving) {
                    wifiTransferState = WifiP2pState.Connecting;
                    connectToPeer(peerDevices.get(0));
                } else {
                    wifiTransferState = WifiP2pState.WaitingForConnect;
                    Runnable checkUserRunnable = new WifiTransferTask(this, 0);
                    handler.postDelayed(checkUserRunnable, CHECK_USER_TIME_SPAN);
                }

            }
        }
    }

    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        Log.e("wifidirect", "onConnectionInfoAvailable =" + info.toString());
        Log.e("wifidirect", "onConnectionInfoAvailable wifiTransferState=" + wifiTransferState);
        // The guard makes a connection act only once. After the state becomes Connected, repeated
        // connection broadcasts fall through. If no group is formed, the state still becomes
        // Connected and no task starts.
        if (wifiTransferState != WifiP2pState.Connected && wifiTransferState != WifiP2pState.Disconnected && wifiTransferState != WifiP2pState.Transfer) {
            wifiTransferState = WifiP2pState.Connected;
            // After the group negotiation, we can determine the group owner.
            if (info.groupFormed && info.isGroupOwner) {
                // The group owner listens for the peer with a server task, and the other side
                // connects to groupOwnerAddress as a client.
                ServerSocketTask task = new ServerSocketTask(this);
                activeTasks.add(task);
                task.executeInPool(new Void[0]);
                Log.e("wifidirect", "onConnectionInfoAvailable SocketServerTask");
            } else if (info.groupFormed) {
                final String hostAddress = info.groupOwnerAddress.getHostAddress();
                // The third argument is false here, while connectToGroupOwner passes true for the
                // DHCP-server path.
                SocketClientTask task = new SocketClientTask(this, hostAddress, false);
                activeTasks.add(task);
                task.executeInPool(new Void[0]);
                Log.e("wifidirect", "onConnectionInfoAvailable SocketClientTask");
            }
        }
    }

    /**
     * Resets the state and clears earlier status rows before adding the preparing row.
     */
    public final void startSetup() {
        wifiTransferState = WifiP2pState.InitState;
        binding.infoTv.removeAllViews();
        showStatus(q(R.string.preparing));

        // An active hotspot makes this device the server, and the method returns without trying
        // discovery or the DHCP-server client.
        if (isWifiHotspotOn(appContext)) {
            Log.e("wifidirect", "isApOn true");
            startServerTask();
            return;
        }

        // Without the early return, both routes can run together: P2P discovery when enabled, then
        // a client attempt over an existing Wi-Fi network.
        if (wifiP2pEnabled) {
            startPeerDiscovery();
        }
        connectToGroupOwner();
    }

    public final void connectToGroupOwner() {
        // Acts only when the active network is Wi-Fi and FileUtils.isVpnUsed(true) returns false;
        // otherwise nothing is started and the P2P route alone remains.
        if (isWifiConnected(appContext) && !FileUtils.isVpnUsed(true)) {
            WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager.getDhcpInfo() != null) {
                // DhcpInfo stores the IPv4 address with its first octet in the lowest byte. For
                // example, 0x0101A8C0 yields bytes C0, A8, 01, 01, which is 192.168.1.1.
                final int serverAddress = wifiManager.getDhcpInfo().serverAddress;
                byte[] serverBytes = new byte[4];
                serverBytes[0] = (byte) ((serverAddress) & 0xff);
                serverBytes[1] = (byte) ((serverAddress >> 8) & 0xff);
                serverBytes[2] = (byte) ((serverAddress >> 16) & 0xff);
                serverBytes[3] = (byte) ((serverAddress >> 24) & 0xff);
                InetAddress addr = null;
                try {
                    addr = InetAddress.getByAddress(serverBytes);
                } catch (UnknownHostException e) {
                    // InetAddress.getByAddress throws UnknownHostException only for an illegal
                    // array length, and the array here always has four bytes.
                    throw new AssertionError();
                }

                String serverHost = addr.getHostAddress();

                SocketClientTask task = new SocketClientTask(WifiTransferFragment.this, serverHost, true);
                activeTasks.add(task);
                task.executeInPool(new Void[0]);
            }
        }
    }

    // returns true when the location mode setting is off
    public final boolean isLocationEnabled() {
        int locationMode = 0;
        try {
            // LOCATION_MODE value 0 is LOCATION_MODE_OFF. If the setting is missing, the catch
            // returns false, the same as a non-zero mode.
            locationMode = Settings.Secure.getInt(appContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
            if (locationMode == 0) {
                return true;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public final void startServerTask() {
        ServerSocketTask task = new ServerSocketTask(this);
        activeTasks.add(task);
        task.executeInPool(new Void[0]);
        // The server task is started before the state changes to WaitingForConnect and the waiting
        // row is shown.
        wifiTransferState = WifiP2pState.WaitingForConnect;
        showStatus(q(R.string.waiting_for_connection));
    }

    public final void showStatus(String message) {
        // Any pending message 0 is dropped before a new one is queued 400 ms later, so only the
        // newest row has a scheduled message.
        handler.removeMessages(0);
        // The previous row is marked finished. Its status image is made visible and its text is
        // reset from the message stored in its tag, then a new row becomes statusView.
        if (statusView != null) {
            ImageView imgStatus = statusView.findViewById(R.id.imgStatus);
            imgStatus.setVisibility(View.VISIBLE);
            TextView text = statusView.findViewById(R.id.text);
            text.setText((String) statusView.getTag());
        }
        LayoutInflater inflater = LayoutInflater.from(j());
        statusView = inflater.inflate(R.layout.list_item_wifi_transfer_info, binding.infoTv, false);
        TextView text = statusView.findViewById(R.id.text);
        text.setText(message);
        statusView.setTag(message);
        binding.infoTv.addView(statusView);
        handler.sendEmptyMessageDelayed(0, 400);
    }

    @Override
    public final void y(Bundle savedInstanceState) {
        super.y(savedInstanceState);

        // keep this instance across configuration changes
        A = true;
        FragmentManager fragmentManager = r;
        if (fragmentManager != null) {
            fragmentManager.H.b(this);
        } else {
            B = true;
        }

        appContext = j();
        userProfile = ProfilePrefs.getInstance(appContext);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.release();
        mediaPlayer = MediaPlayer.create(appContext, R.raw.finish);
        // start P2P manager
        p2pManager = (WifiP2pManager) appContext.getSystemService(Context.WIFI_P2P_SERVICE);
        // Without a Wi-Fi P2P service the method returns early, so the channel, intent filter and
        // arguments are not set and isReceiving stays false.
        if (p2pManager == null) {
            Toast.makeText(appContext, R.string.error, Toast.LENGTH_SHORT).show();
            g().finish();
            return;
        }
        p2pChannel = p2pManager.initialize(appContext, Looper.getMainLooper(), new WifiChannelListener());

        // add necessary intent values to be matched.
        intentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);

        Bundle args = f;
        if (args != null) {
            // Bundle defaults apply when keys are absent: isReceiving becomes false, while
            // sendFileUris and transferType become null.
            isReceiving = args.getBoolean("isReceiveFile");
            sendFileUris = args.getParcelableArrayList("sendFileUriList");
            transferType = args.getString("type");

        }
    }

    public final void checkPermissionsAndStart() {
        // Any dialog left from an earlier call is dismissed first, so repeated calls do not stack
        // dialogs.
        if (hotspotDialog != null)
            hotspotDialog.dismiss();
        if (locationDialog != null)
            locationDialog.dismiss();
        // The branches are exclusive, and only the first matching one runs per call. Without Wi-Fi
        // or a hotspot, only the hotspot dialog is shown. From API 33 only the nearby-Wi-Fi
        // permission is checked. On API 26 to 32 the location checks apply.
        if (!isWifiConnected(appContext) && !isWifiHotspotOn(appContext)) {

            hotspotDialog = showHotspotDialog();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (PermissionUtils.checkNearbyWifiPermission(appContext) != 0) {

                WifiTransferActivity activity = (WifiTransferActivity) g();
                // The activity records which permission is pending before the request is made.
                activity.pendingPermission = Manifest.permission.NEARBY_WIFI_DEVICES;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && PermissionHelper.checkPermission(activity.appContext, Manifest.permission.NEARBY_WIFI_DEVICES) != PackageManager.PERMISSION_GRANTED)
                    PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.NEARBY_WIFI_DEVICES});
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isLocationEnabled()) {
            // When location mode is off, the explanation dialog is shown and the flag is set. A
            // later call with location on but permission missing then requests the permission
            // directly instead of explaining again.
            locationDialog = showLocationPermissionDialog();
            locationDialogShown = true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && PermissionUtils.checkLocationPermission(appContext) != 0) {
            if (locationDialogShown) {
                WifiTransferActivity activity = (WifiTransferActivity) g();
                activity.requestLocationPermission();
            } else {
                locationDialog = showLocationPermissionDialog();
                locationDialogShown = true;
            }
        }
    }

    public final void cancelConnections() {
        if (this.p2pManager == null) {
            return;
        }

        // Three asynchronous requests are issued, each with its own WifiActionListener code. The
        // state is set to Disconnected right away, without waiting for their results.
        this.p2pManager.cancelConnect(p2pChannel, new WifiActionListener(this, 2));
        this.p2pManager.stopPeerDiscovery(p2pChannel, new WifiActionListener(this, 3));
        this.p2pManager.removeGroup(p2pChannel, new WifiActionListener(this, 4));

        wifiTransferState = WifiP2pState.Disconnected;
    }

    public final void startPeerDiscovery() {
        if (!wifiP2pEnabled) {
            Toast.makeText(g(), R.string.error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The discovering row is added only when coming from InitState, so calling this again
        // while already discovering adds no duplicate row.
        if (wifiTransferState == WifiP2pState.InitState)
            showStatus(q(R.string.discovering));
        wifiTransferState = WifiP2pState.DiscoverPeers;
        p2pManager.discoverPeers(p2pChannel, new WifiActionListener(this, 0));
    }

    public final void connectToPeer(WifiP2pDevice peer) {
        WifiP2pConfig config = new WifiP2pConfig();
        config.deviceAddress = peer.deviceAddress;
        config.wps.setup = WpsInfo.PBC;
        if (isReceiving) {
            // groupOwnerIntent accepts 0 to 15; on the sending side it is left at the default, so
            // negotiation favours the receiver as owner and server.
            config.groupOwnerIntent = 15; // highest preference to become the group owner
        }

        p2pManager.connect(p2pChannel, config, new WifiActionListener(this, 1));
    }

    /**
     * The dialog is returned so checkPermissionsAndStart can keep it and dismiss it on the next
     * call; its confirm action is a WifiDialogClickListener with code 4.
     */
    public final AlertDialog showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(g());
        builder.i(R.string.app_name);
        builder.c(R.string.location_permission_desc);
        builder.g(android.R.string.ok, new WifiDialogClickListener(WifiTransferFragment.this, 4));
        WifiDialogCancelListener cancelListener = new WifiDialogCancelListener();
        builder.b.l = cancelListener;
        AlertDialog dialog = builder.a();
        dialog.show();
        return dialog;
    }

    public final AlertDialog showHotspotDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(g());
        builder.i(R.string.app_name);

        // The message must contain the hotspot clause text, because its index is used without a -1
        // check. On API 26 to 32 the location text is appended and made a second link with
        // WifiLinkSpan code 2.
        String clausePattern = q(R.string.enable_wifi_hotspot);
        String message = r(R.string.enable_wifi_hotspot_tips, clausePattern);
        String locationClause = q(R.string.location_permission_desc);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            message += "\n\n" + locationClause;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder(message);
        int start = message.indexOf(clausePattern);
        ssb.setSpan(new WifiLinkSpan(1, this), start, start + clausePattern.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            start = message.indexOf(locationClause);
            ssb.setSpan(new WifiLinkSpan(2, this), start, start + locationClause.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.d(ssb);
        builder.g(android.R.string.ok, null);
        AlertDialog dialog = builder.a();
        dialog.show();
        // The message TextView is looked up only after show(), and is null-checked before
        // LinkMovementMethod is set so its link spans respond to taps.
        TextView view = (TextView) dialog.findViewById(android.R.id.message);
        if (view != null) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return dialog;
    }

    public final void showTransferUi() {
        binding.tvMyName.setText(userProfile.getProfileName());
        RippleBackground rippleBackground = binding.rippleAnimation;
        // The ripple is ended and its flag cleared together, so L can start it again later.
        if (rippleBackground.animationRunning) {
            rippleBackground.animatorSet.end();
            rippleBackground.animationRunning = false;
        }
        binding.rippleAnimation.setVisibility(View.GONE);
        binding.infoTv.removeAllViews();

        // Animates infoTv from its current measured height to two thirds of the root's measured
        // height over 300 ms; a 1200-pixel root gives a target of 800. Before layout both heights
        // are 0.
        ValueAnimator animator = ValueAnimator.ofInt(binding.infoTv.getMeasuredHeight(), (int) (binding.rootLayout.getMeasuredHeight() * 2 / 3.0f));
        animator.addUpdateListener(new TransferUpdateListener(2, this));
        animator.addListener(new TransferAnimationListener(1, this));
        animator.setDuration(300);
        animator.start();

        RecyclerView recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(g()));
        recyclerView.setHasFixedSize(true);
        // Item animations are disabled on the recycler view.
        recyclerView.setItemAnimator(null);
        adapter = new TransferItemAdapter(this);
        adapter.itemClickListener = new ItemClickCallback(7, WifiTransferFragment.this);
        adapter.setItems(displayItems);
        binding.recyclerView.setAdapter(adapter);
    }
}
