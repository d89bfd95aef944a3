/*
 * Drives WifiTransferActivity in its receive and send modes under Robolectric, with the Hotspot
 * and WifiDirect shadows installed; their static on, peers and configs fields are reset before
 * each test. Network state is set through the ConnectivityManager and WifiManager shadows. Two
 * screens in this process, or a hand-made socket peer, meet on loopback through either the DHCP
 * gateway or a group owner address. Tests start screens, push network and peer broadcasts, and
 * await results produced on other threads. They then check files under FileUtils.downloadDir,
 * contacts, dialogs and fragment state, pressing dialog buttons through a helper that idles the
 * main looper afterwards.
 */
package com.dalreren.yiswitchphone;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.dalreren.yiswitchphone.activity.WifiTransferActivity;
import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;
import com.dalreren.yiswitchphone.host.FakeContacts;
import com.dalreren.yiswitchphone.host.FakeMediaStore;
import com.dalreren.yiswitchphone.host.Hotspot;
import com.dalreren.yiswitchphone.host.WifiDirect;
import com.dalreren.yiswitchphone.models.BaseModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.files.FileUtils;
import app.transfer.ServerSocketTask;
import transfer.WifiLinkSpan;

import static com.dalreren.yiswitchphone.host.Phone.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The transfer screen as the app starts it; the peer is this machine (a second screen in the same
 * process, or a hand-made peer), reached at 127.0.0.1 through the Wi-Fi gateway or group owner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {Hotspot.class, WifiDirect.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WifiTransferTest {
    private static final int LOCALHOST = 0x0100007f; // 127.0.0.1 packed lowest byte first
    // One shared device. Tests add it to WifiDirect.peers to make it discoverable and compare its
    // address with the connect request recorded in WifiDirect.configs.
    private static final WifiP2pDevice PEER = new WifiP2pDevice();
    private Application app;

    static {
        PEER.deviceAddress = "02:00:00:00:00:01";
    }

    // Hotspot and WifiDirect keep static state, so it is reset here. NEARBY_WIFI_DEVICES is
    // granted, so only the test that denies it sees a request.
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Hotspot.on = false;
        WifiDirect.peers.clear();
        WifiDirect.configs.clear();
        shadowOf(app).grantPermissions(Manifest.permission.NEARBY_WIFI_DEVICES);
    }

    private Intent receive() {
        // With isReceiveFile set to true, the screen opens as the receiver.
        return new Intent(app, WifiTransferActivity.class).putExtra("isReceiveFile", true);
    }

    private WifiTransferActivity receiving() {
        return start(receive());
    }

    /** As BaseShareFragment.shareFiles starts it. */
    private WifiTransferActivity sending(Uri... uris) {
        // The files to send go through MainApplication.instance.shareUris, which is set before the
        // screen is built; a call with no arguments gives an empty list.
        MainApplication.instance.shareUris = new ArrayList<>(List.of(uris));
        return start(new Intent(app, WifiTransferActivity.class).putExtra("type", "*/*"));
    }

    private static WifiTransferActivity start(Intent intent) {
        // setup() takes the screen through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(WifiTransferActivity.class, intent).setup().get();
    }

    /** Wi-Fi is the active network; gateway 0 means no DHCP information. */
    private void onWifi(int gateway) {
        // Reports a connected Wi-Fi network as the active one.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // With 0, no DhcpInfo is set, so there is no gateway address.
        if (gateway != 0) {
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.serverAddress = gateway;
            shadowOf(wifi).setDhcpInfo(dhcp);
        }
    }

    private static boolean succeeded(WifiTransferActivity a) {
        // Success needs both the success panel and the totals line to be shown.
        return a.findViewById(R.id.llSuccess).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.tvTotalInfo).getVisibility() == View.VISIBLE;
    }

    private static AlertDialog dialog() {
        // Returns the newest alert dialog only while it is showing, so a dismissed dialog counts
        // as none.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Presses a button of the open dialog; its listener runs on the main looper. */
    private static void press(int button) {
        // Needs an open dialog; with none, dialog() is null and the click throws.
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    private static File write(File dir, String name, byte[] bytes) throws Exception {
        // Creates the folder if needed and returns the written file.
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), bytes).toFile();
    }

    @Test
    public void withoutNetworkAsksForHotspotThenForPermissionThenSetsUp() throws Exception {
        // Denied, so the screen has to ask for it once Wi-Fi appears.
        shadowOf(app).denyPermissions(Manifest.permission.NEARBY_WIFI_DEVICES);
        // There is no network at the start, so the screen asks for the hotspot.
        WifiTransferActivity a = sending();
        WifiTransferFragment f = a.fragment;
        AlertDialog hotspot = dialog();
        assertTrue(message(hotspot).contains(app.getString(R.string.enable_wifi_hotspot)));
        Screen.shot(a, "wifi_hotspot_dialog");
        Spanned text = (Spanned) ((TextView) hotspot.findViewById(android.R.id.message)).getText();
        // The first link span in the dialog text opens the tethering settings screen.
        text.getSpans(0, text.length(), WifiLinkSpan.class)[0].onClick(null);
        assertEquals("com.android.settings.TetherSettings", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Spanned tips = (Spanned) f.binding.tvTips.getText();
        // The tips text carries a link to the Wi-Fi settings.
        tips.getSpans(0, tips.length(), WifiLinkSpan.class)[0].onClick(null);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // Kept to show that the status row is replaced when setup runs again.
        View row = f.statusView;
        onWifi(0);
        // The connectivity broadcast, with Wi-Fi now active, closes the hotspot dialog and,
        // because the permission is denied, starts the request.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hotspot.isShowing());
        assertEquals(Manifest.permission.NEARBY_WIFI_DEVICES, a.pendingPermission);
        assertArrayEquals(new String[]{Manifest.permission.NEARBY_WIFI_DEVICES},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // setup ran again: one fresh status row
        assertNotSame(row, f.statusView);
        assertEquals(app.getString(R.string.preparing), f.statusView.getTag());
        // Only the fresh status row is left; the old one does not stay beside it.
        assertEquals(1, f.binding.infoTv.getChildCount());
    }

    @Test
    public void receiverOnHotspotGetsFilesAndContactsFromSenderOnWifi() throws Exception {
        // Installs the contacts fake so the imported card can be looked up by name.
        FakeContacts contacts = FakeContacts.install();
        Random random = new Random(6);
        byte[] photo = new byte[70_000], song = new byte[5_000];
        random.nextBytes(photo);
        random.nextBytes(song);
        // A vCard for one person, which the receiver imports as a contact.
        byte[] card = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:张三\r\nTEL;TYPE=CELL:13800138000\r\nEND:VCARD\r\n"
                .getBytes(StandardCharsets.UTF_8);
        // The outbox sits in the app's external files folder and holds the files to send.
        File outbox = app.getExternalFilesDir("outbox");
        // An existing photo.jpg in the image folder forces a name clash when the photo arrives.
        File old = write(new File(FileUtils.downloadDir, "image"), "photo.jpg", new byte[]{1});

        // The hotspot is on only while the receiver is built; the sender is then built on Wi-Fi
        // with the loopback gateway.
        Hotspot.on = true;
        ActivityController<WifiTransferActivity> screen = Robolectric.buildActivity(WifiTransferActivity.class, receive()).setup();
        WifiTransferActivity receiver = screen.get();
        Hotspot.on = false;
        onWifi(LOCALHOST);
        WifiTransferActivity sender = sending(Uri.fromFile(write(outbox, "photo.jpg", photo)),
                Uri.fromFile(write(outbox, "song.mp3", song)), Uri.fromFile(write(outbox, "contacts.vcf", card)));
        // the .vcf asks to write contacts: the prompt pauses the screen, the user grants, the screen resumes
        await(() -> shadowOf(receiver).peekNextStartedActivityForResult() != null);
        // The request reaches the shadow as an activity started for result, whose intent lists the
        // permissions asked for.
        ShadowActivity.IntentForResult ask = shadowOf(receiver).getNextStartedActivityForResult();
        String[] asked = ask.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_CONTACTS}, asked);
        screen.pause();
        shadowOf(app).grantPermissions(asked);
        // Answers with the same names and one granted result per name.
        shadowOf(receiver).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
        screen.resume();
        // Waits on the transfer threads until both screens show success and the contact exists.
        await(() -> succeeded(receiver) && succeeded(sender) && !contacts.numbers("张三").isEmpty());
        Thread.sleep(300); // a second import would show by now

        // The items come in the order they were sent: photo, song, card.
        List<BaseModel> got = receiver.fragment.displayItems;
        String[] folders = {"image", "audio", "files"};
        byte[][] sent = {photo, song, card};
        for (int i = 0; i < 3; i++) {
            File file = new File(got.get(i).path);
            // Each type lands in its own folder: image, audio and files, in that order.
            assertEquals(new File(FileUtils.downloadDir, folders[i]), file.getParentFile());
            assertArrayEquals(sent[i], Files.readAllBytes(file.toPath()));
        }
        // the clash got a time-stamped name and the old file stays
        assertTrue(got.get(0).path, got.get(0).path.matches(".*/photo_\\d+\\.jpg"));
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(old.toPath()));
        assertEquals(List.of("13800138000"), contacts.numbers("张三")); // imported once

        // Both ends run in this process, and the check expects each screen to show this profile
        // name for its peer.
        for (WifiTransferActivity a : new WifiTransferActivity[]{receiver, sender}) {
            WifiTransferFragment f = a.fragment;
            assertEquals(f.userProfile.getProfileName(), f.binding.tvPeerName.getText().toString());
            // "3/3" on both sides, with one row per item.
            assertEquals("3/3", f.binding.tvCount.getText().toString());
            assertEquals(3, f.binding.recyclerView.getChildCount());
            for (int i = 0; i < 3; i++) {
                // Each row's size text holds two amounts split by " / ", and the two halves must
                // be equal.
                String[] size = ((TextView) f.binding.recyclerView.getChildAt(i).findViewById(R.id.tv_size))
                        .getText().toString().split(" / ");
                assertEquals(size[1], size[0]);
            }
            // After the transfer, each side is disconnected and has no tasks left.
            assertEquals(WifiTransferFragment.WifiP2pState.Disconnected, f.wifiTransferState);
            assertTrue(f.activeTasks.isEmpty());
        }
        assertEquals(app.getString(R.string.receive_successfully),
                ((TextView) receiver.findViewById(R.id.tvSuccess)).getText().toString());
        Screen.shot(receiver, "wifi_receiver_done");
        Screen.shot(sender, "wifi_sender_done");
    }

    private static void deliver(WifiTransferActivity a, Intent broadcast) {
        // Calls the fragment's Wi-Fi Direct receiver directly instead of broadcasting, then runs
        // the main looper.
        a.fragment.p2pReceiver.onReceive(a, broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void connected(WifiTransferActivity a, boolean owner) throws Exception {
        // A formed group with the loopback as the group owner address, so a client dials this
        // machine.
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = owner;
        info.groupOwnerAddress = InetAddress.getLoopbackAddress();
        // The shadow manager answers later connection-info requests on this channel with this
        // info.
        shadowOf(a.fragment.p2pManager).setConnectionInfo(a.fragment.p2pChannel, info);
        deliver(a, new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION).putExtra(WifiP2pManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 13, 0, true, NetworkInfo.State.CONNECTED)));
    }

    private static boolean serving(WifiTransferActivity a) {
        // True once a ServerSocketTask among the active tasks has a bound socket.
        return a.fragment.activeTasks.stream().anyMatch(t -> t instanceof ServerSocketTask
                && ((ServerSocketTask) t).serverSocket != null && ((ServerSocketTask) t).serverSocket.isBound());
    }

    @Test
    public void overWifiDirectTheReceiverOwnsTheGroupAndServes() throws Exception {
        onWifi(0);
        // Sticky, so screens built afterwards receive the enabled state when they register.
        app.sendStickyBroadcast(new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_ENABLED));
        // onWifi(0) gave no gateway, and the receiver is then expected to be discovering peers.
        WifiTransferActivity receiver = receiving(), sender = sending();
        assertEquals(app.getString(R.string.discovering), receiver.fragment.statusView.getTag());
        WifiDirect.peers.add(PEER);
        // Announces PEER, after which a connect request is recorded.
        app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The one request so far asks for group-owner intent 15, the highest value the platform
        // accepts, and names PEER.
        assertEquals(15, WifiDirect.configs.get(0).groupOwnerIntent);
        assertEquals(PEER.deviceAddress, WifiDirect.configs.get(0).deviceAddress);
        // The sender waits instead of connecting by itself.
        assertEquals(WifiTransferFragment.WifiP2pState.WaitingForConnect, sender.fragment.wifiTransferState);

        // The receiver becomes group owner and must be serving before the sender, as client, is
        // told about the connection.
        connected(receiver, true);
        await(() -> serving(receiver));
        connected(sender, false);
        await(() -> succeeded(receiver) && succeeded(sender));
        assertEquals(receiver.fragment.userProfile.getProfileName(), sender.fragment.binding.tvPeerName.getText().toString());
        assertEquals(1, WifiDirect.configs.size()); // the sender's 8-second connect was dropped
    }

    @Test
    public void withNobodyListeningTheConnectionFails() throws Exception {
        // The loopback gateway is set, but no receiver runs, so the connection fails.
        onWifi(LOCALHOST);
        WifiTransferActivity a = sending();
        WifiTransferFragment f = a.fragment;
        await(() -> dialog() != null);
        assertEquals(app.getString(R.string.transfer_failed), message(dialog()));
        Screen.shot(a, "wifi_failed");

        // Wi-Fi Direct comes on: the retry's gateway failure is left to it
        deliver(a, new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_ENABLED));
        // Retry; with Wi-Fi Direct now enabled, no failure dialog follows.
        press(AlertDialog.BUTTON_POSITIVE);
        await(() -> f.activeTasks.isEmpty());
        assertNull(dialog());
        WifiDirect.peers.add(PEER);
        // A peer shows up while the retry waits on Wi-Fi Direct.
        deliver(a, new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
        a.onBackPressed(); // asks first
        assertEquals(app.getString(R.string.exit_transfer_message), message(dialog()));
        // The negative button on the exit prompt keeps the screen open.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());

        // the sender connects after 8 s; nothing comes within 15 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, WifiDirect.configs.size());
        // Another 15 s with nothing connecting brings up the timeout dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(app.getString(R.string.transfer_timeout), message(dialog()));
        assertEquals(WifiTransferFragment.WifiP2pState.Disconnected, f.wifiTransferState);
        // On the timeout dialog, the negative button exits.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    /** A hand-made peer announces one file of this name and size, and sends 4 bytes. */
    private static void peerSends(String name, long size) throws Exception {
        // The receiving screen serves on 37687, and every caller awaits serving() first.
        try (Socket s = new Socket("127.0.0.1", 37687)) {
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            // Writes an int, this peer's name and another int, then reads a string and an int back
            // before sending the file header.
            out.writeInt(1);
            out.writeUTF("peer");
            out.writeInt(2);
            DataInputStream in = new DataInputStream(s.getInputStream());
            in.readUTF();
            in.readInt();
            // Announces the size and then the name, sends exactly four bytes whatever the size
            // says, and closes.
            out.writeLong(size);
            out.writeUTF(name);
            out.write("evil".getBytes());
            out.flush();
        }
    }

    @Test
    public void aNameLeavingTheFolderIsRefused() throws Exception {
        Hotspot.on = true;
        WifiTransferActivity a = receiving();
        // One relative name and one rooted name, each climbing out of the folder with "..".
        for (String name : new String[]{"../escape.jpg", "/../../escape.txt"}) {
            // Awaited each round, because a retry starts serving anew.
            await(() -> serving(a));
            peerSends(name, 4);
            await(() -> dialog() != null);
            assertEquals(app.getString(R.string.transfer_failed), message(dialog()));
            // retry serves again; at the end exit
            press(name.startsWith("/") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE);
        }
        assertTrue(a.isFinishing());
        // Neither name left a file outside its folder.
        assertFalse(new File(FileUtils.downloadDir, "escape.jpg").exists());
        assertFalse(new File(FileUtils.downloadDir, "../escape.txt").exists());
    }

    @Test
    public void aFolderFileThatExistsIsRenamedInItsFolderAndAnEarlyHangUpFails() throws Exception {
        Hotspot.on = true;
        // A file already sits at files/docs/note.jpg.
        File kept = write(new File(FileUtils.downloadDir, "files/docs"), "note.jpg", new byte[]{1});
        WifiTransferActivity a = receiving();
        await(() -> serving(a));
        // A leading slash gives a folder path, which is stored under files.
        peerSends("/docs/note.jpg", 4);
        await(() -> succeeded(a));
        File got = new File(((BaseModel) a.fragment.displayItems.get(0)).path);
        // The new file lands in the same folder as the existing one but holds the peer's four
        // bytes, so it is a separate, renamed file.
        assertEquals(kept.getParentFile(), got.getParentFile());
        assertArrayEquals("evil".getBytes(), Files.readAllBytes(got.toPath()));

        WifiTransferActivity b = receiving();
        await(() -> serving(b));
        // Ten bytes are announced, but only four are sent before the hang-up, so the receive
        // fails.
        peerSends("short.txt", 10);
        await(() -> dialog() != null);
        assertEquals(app.getString(R.string.transfer_failed), message(dialog()));
    }

    @Test
    public void aMediaStoreUriIsSentWithItsNameAndSize() throws Exception {
        FakeMediaStore store = FakeMediaStore.install();
        // A video entry in the media-store fake, backed by a file that is read back below.
        File clip = store.video("Movies", "clip.mp4", 100, 1000, 1000, Color.BLUE);
        Hotspot.on = true;
        WifiTransferActivity receiver = receiving();
        Hotspot.on = false;
        onWifi(LOCALHOST);
        // A content URI with id 1 for the first video entry.
        WifiTransferActivity sender = sending(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1));
        await(() -> succeeded(receiver) && succeeded(sender));
        File got = new File(((BaseModel) receiver.fragment.displayItems.get(0)).path);
        // The received name comes from the store entry, since the URI itself ends only in the id.
        assertEquals("clip.mp4", got.getName());
        assertArrayEquals(Files.readAllBytes(clip.toPath()), Files.readAllBytes(got.toPath()));
        // writeObject throws if the item, or any field it holds, is not Serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(sender.fragment.displayItems.get(0));
    }
}
