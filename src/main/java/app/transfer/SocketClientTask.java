/*
 * Runs the connecting side of a Wi-Fi transfer. It connects to the given host on port 37687, then
 * receives or sends files through the base class, depending on the fragment's receiving flag.
 * Short-timeout mode gives up connecting after 5 seconds instead of 60. In that mode, a refused
 * connection, a timeout or an early end of stream posts message 6 to the fragment's handler. In
 * the normal mode only a timeout sets the timed-out flag. Any I/O error clears the success flag.
 * When the task ends it leaves the active list and sends both flags as message 2.
 */
package app.transfer;

import android.os.Handler;
import android.util.Log;

import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * An AsyncTask for socket client on wifi p2p.
 */
public final class SocketClientTask extends SocketTransferTask {
    public final boolean shortTimeout;
    public final String host;
    public final WifiTransferFragment fragment;
    public Socket socket;

    public SocketClientTask(WifiTransferFragment fr, String host, boolean shortTimeout) {
        super(fr);
        fragment = fr;
        this.host = host;
        this.shortTimeout = shortTimeout;
    }

    @Override
    public final Void doInBackground(Void... param) {
        try {
            try {
                Log.e("SocketClientTask", "connect:" + host + ":37687");
                socket = new Socket();
                // This 60000 ms read timeout bounds each blocking read during the transfer. It is
                // separate from the connect timeout below.
                socket.setSoTimeout(60000);
                // Binding to null picks an ephemeral local port and a local address before
                // connecting.
                socket.bind(null);
                // The connect timeout is 5000 ms in short-timeout mode and 60000 ms otherwise.
                socket.connect((new InetSocketAddress(host, 37687)), shortTimeout ? 5000 : 60000);
                if (fragment.isReceiving) {
                    receiveFiles(socket);
                } else {
                    sendFiles(socket);
                }

                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (shortTimeout) {
                    // In short-timeout mode a timeout only posts message 6 and never sets
                    // timedOut, so message 2 reports it as 0.
                    if (e instanceof ConnectException || e instanceof SocketTimeoutException || e instanceof EOFException) {
                        Handler handler = fragment.handler;
                        handler.sendEmptyMessage(6);
                    }
                } else if (e instanceof SocketTimeoutException) {
                    timedOut = 1;
                }
                succeeded = 0;
                if (socket != null) {
                    socket.close();
                }
            }
        } catch (Throwable e) {
            // Any other failure, including a failed close above, ends here
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        // Closing the socket makes a blocked connect or read throw, which ends doInBackground.
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPostExecute(Void result) {
        WifiTransferFragment fr = fragment;
        // The task leaves the active list before its result message is queued.
        fr.activeTasks.remove(this);
        Handler handler = fr.handler;
        handler.sendMessage(handler.obtainMessage(2, succeeded, timedOut));
    }
}
