/*
 * Runs the app's FileHttpServer inside a foreground service. onCreate posts an ongoing
 * notification and promotes the service to the foreground. Each start intent carries a "command"
 * extra that either rebuilds the server or stops it and the service. A rebuild stops any previous
 * server, binds a fresh socket on a daemon listener thread and waits for the bind. The outcome of
 * a start is posted as true or false on the StatusBus. getLocalIpAddress is a static helper,
 * independent of the running server, that picks an IPv4 address once a network, hotspot or USB
 * tether is up.
 */
package com.dalreren.yiswitchphone.http;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import nanohttpd.DefaultAsyncRunner;

import com.dalreren.yiswitchphone.MainApplication;
import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.activity.WebTransferActivity;

import common.BaseGlideModule;

import shared.StatusBus;

import app.server.FileHttpServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;

import logging.AppLog;

import nanohttpd.ClientHandler;
import nanohttpd.NanoHTTPD;
import nanohttpd.ServerRunnable;

import notifications.NotificationBuilder;
import notifications.NotificationHelper;

public class HttpService extends Service {
    /**
     * Null whenever no server is running; stopServer and the start failure path both reset it.
     */
    public FileHttpServer server;
    /**
     * Values read from the "command" intent extra; a missing extra counts as COMMAND_START.
     */
    public static final int COMMAND_START = 0;
    public static final int COMMAND_STOP = 1;
    /**
     * Set in onCreate and handed to every FileHttpServer this service creates.
     */
    public Context appContext;

    /**
     * Works in two phases: first decide whether any usable link exists (active network, hotspot,
     * or an rndis interface), then scan interfaces named eth*, wlan* or swlan* for the first IPv4
     * address that is neither loopback nor link-local. For example, on wlan0 an IPv6 address is
     * skipped and an IPv4 one is returned. The result is null when no link is found or no
     * interface qualifies.
     */
    public static InetAddress getLocalIpAddress() {
        boolean connected = false;
        Context context = MainApplication.instance;
        NetworkInfo activeNetwork = ((ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            connected = true;
        } else {
            // A running hotspot or USB tethering also counts as a usable network
            WifiManager wifiManager = (WifiManager) MainApplication.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            try {
                // isWifiApEnabled is looked up reflectively; any failure is printed and leaves
                // connected false, so the rndis check below still runs.
                Method method = wifiManager.getClass().getDeclaredMethod("isWifiApEnabled");
                boolean apState = (Boolean) method.invoke(wifiManager);
                if (apState) {
                    connected = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!connected) {
                try {
                    // An interface whose display name starts with "rndis" is taken as USB
                    // tethering.
                    for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        if (ni.getDisplayName().startsWith("rndis")) {
                            connected = true;
                            break;
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }
        }
        if (connected) {
            try {
                for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (intf.getName().matches("^(eth|wlan|swlan).*")) {
                        for (InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
                            // Only the first matching address is returned, so interface order
                            // decides which one wins when several qualify.
                            if (!inetAddress.isLoopbackAddress()
                                    && !inetAddress.isLinkLocalAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Does nothing when no server exists. Any exception while closing or joining is logged and
     * ends the teardown early, but the field is still cleared afterwards, so a later start always
     * builds a new server.
     */
    public final void stopServer() {
        NanoHTTPD server = this.server;
        if (server != null) {
            try {
                // Close the listening socket and every open client connection
                NanoHTTPD.safeClose(server.myServerSocket);
                DefaultAsyncRunner runner = server.asyncRunner;
                // Iterates over a copy, so the runner's client list can change while handlers are
                // closed without disturbing the loop.
                for (ClientHandler handler : new ArrayList<ClientHandler>((List) runner.c)) {
                    NanoHTTPD.safeClose(handler.inputStream);
                    NanoHTTPD.safeClose(handler.acceptSocket);
                }
                // Joining waits for the listener thread to finish after its socket was closed, so
                // the old server is fully down before a new one is created.
                if (server.myThread != null) {
                    server.myThread.join();
                }
            } catch (Exception e) {
                NanoHTTPD.LOG.log(Level.SEVERE, "Could not stop all connections", e);
            }
            this.server = null;
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // Setup and display the notification
        Context context = getApplicationContext();
        AppLog.debug("Setting up the notification");
        String title = context.getString(R.string.http_server);
        String msg = context.getString(R.string.not_running);
        long when = System.currentTimeMillis();

        // Channel creation is requested before the notification is built and shown, since Android
        // 8 and later require a notification's channel to exist before it is posted.
        BaseGlideModule.createNotificationChannel(context);
        Intent viewIntent = new Intent(context, WebTransferActivity.class);
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // CLEAR_TOP with SINGLE_TOP reuses an existing WebTransferActivity instance instead of
        // stacking a new one; FLAG_IMMUTABLE keeps the intent from being changed by whoever fires
        // it.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, viewIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationHelper notificationManager = new NotificationHelper(context);
        NotificationBuilder notification = new NotificationBuilder(context, "channel2");
        // Texts longer than 5120 characters are cut off
        notification.contentTitle = title != null && title.length() > 5120 ? title.subSequence(0, 5120) : title;
        notification.contentText = msg != null && msg.length() > 5120 ? msg.subSequence(0, 5120) : msg;
        notification.contentIntent = pIntent;
        Notification baseNotification = notification.baseNotification;
        baseNotification.icon = R.drawable.web_notify;
        notification.color = context.getResources().getColor(R.color.web_icon_bg);
        baseNotification.when = when;
        // The ongoing flag keeps the user from swiping the notification away while the service
        // runs.
        baseNotification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.visibility = Notification.VISIBILITY_PUBLIC;
        notification.category = Notification.CATEGORY_SERVICE;
        notification.priority = Notification.PRIORITY_MIN;
        notification.showWhen = false;
        Notification status = notification.build();
        notificationManager.show(status);
        AppLog.debug("Notification setup done");
        // The same notification object that was just shown is passed here, so promoting the
        // service to the foreground adds no second notification.
        startForeground(8854, status);

    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int command = intent.getIntExtra("command", COMMAND_START);
            if (command == COMMAND_START) {
                try {
                    // A new server replaces the field; any previous one is stopped first.
                    stopServer();
                    server = new FileHttpServer(appContext);
                    // The socket is created here but bound by ServerRunnable on the listener
                    // thread; reuse-address lets a restart bind the port again without waiting for
                    // the old socket to time out.
                    server.myServerSocket = new ServerSocket();
                    server.myServerSocket.setReuseAddress(true);
                    ServerRunnable serverRunnable = new ServerRunnable(server);
                    server.myThread = new Thread(serverRunnable);
                    // As a daemon thread, the listener does not keep the process alive on its own.
                    server.myThread.setDaemon(true);
                    server.myThread.setName("NanoHttpd Main Listener");
                    server.myThread.start();
                    // Wait until the listener has bound its socket or failed
                    while (!serverRunnable.hasBinded && serverRunnable.bindException == null) {
                        try {
                            Thread.sleep(10L);
                        } catch (Throwable ignored) {
                        }
                    }
                    IOException bindException = serverRunnable.bindException;
                    // Rethrowing routes a bind failure into the same catch as other I/O errors,
                    // which tears the half-built server down and reports false.
                    if (bindException != null) {
                        throw bindException;
                    }
                    StatusBus.getInstance().post(true);
                } catch (IOException e) {
                    e.printStackTrace();
                    stopServer();
                    server = null;
                    StatusBus.getInstance().post(false);
                }
            } else if (command == COMMAND_STOP) {
                stopServer();
                // stopSelf ends the service, and onDestroy then calls stopServer again, which does
                // nothing because the field is already null.
                stopSelf();
            }
        }
        return START_STICKY;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Ensures the socket and client connections are closed however the service ends.
        stopServer();
    }
}
