/*
 * Runs the listening side of a Wi-Fi transfer. It opens a server socket on port 37687 and accepts
 * one peer. It then receives or sends files over that connection, using the base class routines;
 * the fragment's receiving flag picks the direction. An I/O failure clears the success flag, and a
 * timeout also sets the timed-out flag. When the task finishes, both flags reach the fragment's
 * handler as message 2, and the task removes itself from the fragment's active tasks.
 */
package app.transfer;

import android.os.Handler;

import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;

/**
 * An AsyncTask for server socket. This is a simple wrapper around
 * SocketTransferTask to perform send/receive job.
 */
public final class ServerSocketTask extends SocketTransferTask {
    public final WifiTransferFragment fragment;
    public ServerSocket serverSocket;

    public ServerSocketTask(WifiTransferFragment fr) {
        super(fr);
        fragment = fr;
    }

    @Override
    public final Void doInBackground(Void... params) {
        try {
            try {
                serverSocket = new ServerSocket(37687);
                // This 60000 ms timeout applies to accept, so a peer that never connects ends in a
                // SocketTimeoutException after one minute.
                serverSocket.setSoTimeout(60000);
                if (fragment.isReceiving) {
                    receiveFiles(serverSocket.accept());
                } else {
                    sendFiles(serverSocket.accept());
                }
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // succeeded starts at 1 in the base class, and any I/O error here turns it to 0.
                succeeded = 0;
                if (e instanceof SocketTimeoutException) {
                    timedOut = 1;
                }
                // Closes the server socket on the error path too. If this close fails, the outer
                // catch tries once more.
                if (serverSocket != null) {
                    serverSocket.close();
                }
            }
        } catch (Throwable e) {
            // Any other failure, including a failed close above, ends here
            try {
                if (serverSocket != null) {
                    serverSocket.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void onCancelled() {
        // Closing the server socket makes a blocked accept throw, which ends doInBackground
        // through the catch blocks.
        super.onCancelled();
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onPostExecute(Void result) {
        WifiTransferFragment fr = fragment;
        final Handler handler = fr.handler;
        // arg1 carries the success flag and arg2 the timed-out flag, each 0 or 1.
        handler.sendMessage(handler.obtainMessage(2,
                succeeded, timedOut));
        fr.activeTasks.remove(this);
    }
}
