/*
 * Implements the wire protocol shared by both socket tasks, so either end of a connection can send
 * or receive. The sender writes a file count and its profile name and id. The receiver answers
 * with its own profile name and id. The sender then streams each file as a long size, a UTF name
 * and that many raw bytes. Finally the receiver writes an int, which the sender waits for before
 * closing. Both sides store the peer's name and id on the fragment and report progress to its
 * handler as numbered messages. Subclasses set timedOut and succeeded, which start at 0 and 1 and
 * travel as message arguments.
 */
package app.transfer;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.blankj.utilcode.util.c_2;
import com.hjq.permissions.XXPermissions;
import com.dalreren.yiswitchphone.fragment.WifiTransferFragment;
import com.dalreren.yiswitchphone.models.BaseModel;
import com.dalreren.yiswitchphone.utils.AppUtilCode;

import app.files.App;
import app.files.FileUtils;
import app.files.PoolTask;
import app.files.ProfilePrefs;

import callbacks.HeaderUpdateListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A task that handles file transfer over a connected socket.
 */
public abstract class SocketTransferTask extends PoolTask<Void, Void, Void> {
    public final WifiTransferFragment fragment;
    public int timedOut = 0;
    public int succeeded = 1;

    public SocketTransferTask(WifiTransferFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Method that actually receives files. The peer first sends the number of files to receive,
     * its name and its id, and then each file's size, name and raw data.
     * @param socket the socket to receive files from.
     */
    public final void receiveFiles(Socket socket) throws IOException {

        // Header fields are read through the DataInputStream, while file bytes are read straight
        // from in. DataInputStream adds no buffer of its own, so both readers consume the one
        // buffered stream in order and stay aligned.
        DataOutputStream clientOutputStream = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        BufferedInputStream in = new BufferedInputStream(socket.getInputStream());
        DataInputStream serverInputStream = new DataInputStream(in);


        final WifiTransferFragment fr = fragment;
        // Message 5 is sent once the count arrives and before the peer's name is read. Message 4
        // follows once the peer's name and id are stored.
        int total = serverInputStream.readInt();
        fr.handler.sendEmptyMessage(5);
        fr.pendingName = serverInputStream.readUTF();
        // The peer's profile id is kept in retryCount.
        fr.retryCount = serverInputStream.readInt();
        Handler handler = fr.handler;
        handler.sendMessage(handler.obtainMessage(4));

        File[] files = new File[total];

        // The reply is flushed at once because the sender blocks on reading this name and id
        // before it streams any file.
        clientOutputStream.writeUTF(ProfilePrefs.getInstance(fragment.appContext).getProfileName());
        clientOutputStream.writeInt(ProfilePrefs.getInstance(fragment.appContext).getProfileId());
        clientOutputStream.flush();

        // Cancellation is checked only between files, so a file already started is read to its
        // end.
        for (int i = 0; i < total && !isCancelled(); i++) {
            int BUFFER_SIZE = 1024;

            // The first per-file field is the byte count of the data that follows the name.
            long dateAdded = serverInputStream.readLong();
            String fileName = serverInputStream.readUTF();
            File destfile;

            // A name starting with the separator is a path relative to the sender's storage root,
            // and it is rebuilt under the FILES directory. For example, "/Music/a.mp3" becomes the
            // FILES directory plus /Music/a.mp3, with its folders created.
            if (fileName.startsWith(File.separator)) {
                String baseDir = FileUtils.getFileTypeDir(AppUtilCode.FileType.FILES);
                destfile = new File(baseDir, fileName);
                // Canonical paths are compared, so a name that climbs out of the base directory,
                // such as one containing "../", throws and ends the whole receive.
                requireInside(baseDir, destfile);
                destfile.getParentFile().mkdirs();
            } else {
                // Plain names go to the directory for the file type derived from the name.
                AppUtilCode.FileType fileType = FileUtils.getFileType(fileName);
                String dirPath = FileUtils.getFileTypeDir(fileType);
                destfile = new File(dirPath, fileName);
                requireInside(dirPath, destfile);
            }

            // A file already exists there, also when it is only reachable as a content URI
            boolean needChangeName = destfile.exists();
            if (!needChangeName) {
                String absolutePath = destfile.getAbsolutePath();
                File existing = c_2.b(absolutePath);
                if (existing != null) {
                    if (existing.exists()) {
                        needChangeName = true;
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            AssetFileDescriptor descriptor = App.getApp().getContentResolver()
                                    .openAssetFileDescriptor(Uri.parse(absolutePath), "r");
                            if (descriptor != null) {
                                needChangeName = true;
                                try {
                                    descriptor.close();
                                } catch (IOException ignored) {
                                }
                            }
                        } catch (FileNotFoundException ignored) {
                        }
                    }
                }
            }

            // A taken name gets the current time in milliseconds before its extension. "song.mp3"
            // becomes "song_<millis>.mp3". A name with no dot, such as "notes", has an empty
            // postfix and becomes "notes_<millis>".
            if (needChangeName) {
                int dot = fileName.lastIndexOf('.');
                if (dot < 0) {
                    dot = fileName.length();
                }
                String justName = fileName.substring(0, dot);
                String postfix = fileName.substring(dot);
                String newName = justName + "_" + System.currentTimeMillis() + postfix;
                // The directory is chosen the same way as before the rename, and the new path
                // passes the same containment check.
                AppUtilCode.FileType fileType = fileName.startsWith(File.separator) ? AppUtilCode.FileType.FILES : FileUtils.getFileType(fileName);
                String dirPath = FileUtils.getFileTypeDir(fileType);
                destfile = new File(dirPath, newName);
                requireInside(dirPath, destfile);
            }

            // info describes the incoming file for the UI. Here dateAdded holds the byte count
            // just read.
            BaseModel info = new BaseModel();
            info.title = fileName;
            info.dateAdded = dateAdded;
            info.path = destfile.getPath();
            info.uri = Uri.fromFile(destfile);

            // Message 3 carries the file index as arg1, the file count as arg2 and info as obj.
            handler.sendMessage(handler.obtainMessage(3,
                    i, total, info));

            // Creates the destination file, or truncates one that already exists.
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                    new FileOutputStream(destfile));
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                long nread;
                final long size = dateAdded;
                long totalBytesRead = 0;
                long lastUpdateTime = 0;
                // Reads exactly size bytes, so the next header starts where this file ends. Each
                // read asks for at most the bytes left. With 2500 bytes and a 1024-byte buffer the
                // reads ask for 1024, 1024 and then 452.
                while (totalBytesRead < size) {
                    // read from data stream
                    nread = in.read(buffer, 0, (int) Math.min(BUFFER_SIZE, size - totalBytesRead));
                    // End of stream before size bytes arrive throws, which ends the receive.
                    if (nread < 0) {
                        throw new EOFException("Connection closed before " + fileName + " was received");
                    }

                    // write nread number of bytes to the file
                    if (nread > 0) {
                        bufferedOutputStream.write(buffer, 0, (int) nread);
                        totalBytesRead += nread;
                    }
                    // Message 1 with the bytes so far goes out at most once per 100 ms. The
                    // message after the loop always reports the final count.
                    if (System.currentTimeMillis() - lastUpdateTime > 100) {
                        lastUpdateTime = System.currentTimeMillis();
                        handler.sendMessage(handler.obtainMessage(1,
                                totalBytesRead));
                    }
                }

                // Done reading file, notify handler.
                handler.sendMessage(handler.obtainMessage(1,
                        totalBytesRead));
            } finally {
                bufferedOutputStream.close();
            }
            // Asks the media scanner to index the new file.
            MediaScannerConnection.scanFile(fragment.appContext, new String[]{destfile.getAbsolutePath()}, null, null);

            // For a .vcf file the destination is stored in saveDir, and contacts write permission
            // is requested, with the result going to a HeaderUpdateListener.
            if (destfile.getName().endsWith(".vcf")) {
                fragment.saveDir = destfile;
                XXPermissions.with(fragment).permission("android.permission.WRITE_CONTACTS")
                        .request(new HeaderUpdateListener(18, fragment));
            }
        }

        // Writing 1 tells the sender that every file is in, and sendFiles blocks on this int
        // before it closes. A failed write is only logged.
        try {
            clientOutputStream.writeInt(1);
            clientOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Closing a socket's stream also closes the socket.
        clientOutputStream.close();
        serverInputStream.close();
    }

    /**
     * Method that actually sends data to the peer. The peer first receives the number of files,
     * this device's name and id, and then each file's size, name and raw data.
     *
     * @param socket a socket to send files to.
     */
    public final void sendFiles(Socket socket) throws IOException {
        final String TAG = "wifidirect";

        OutputStream outputStream = socket.getOutputStream();
        InputStream inputStream = socket.getInputStream();
        DataInputStream clientInputStream = new DataInputStream(new BufferedInputStream(inputStream));
        DataOutputStream serverOutputStream = new DataOutputStream(new BufferedOutputStream(outputStream));
        final WifiTransferFragment fr = fragment;

        // The count sent is the full size of sendFileUris.
        serverOutputStream.writeInt(fr.sendFileUris.size());
        serverOutputStream.writeUTF(ProfilePrefs.getInstance(fragment.appContext).getProfileName());
        serverOutputStream.writeInt(ProfilePrefs.getInstance(fragment.appContext).getProfileId());
        serverOutputStream.flush();

        // Blocks until the receiver answers with its profile name.
        fr.pendingName = clientInputStream.readUTF();

        final Handler handler = fr.handler;
        // Messages 5 and then 4 go out in the same order as on the receiving side.
        handler.sendEmptyMessage(5);

        fr.retryCount = clientInputStream.readInt();
        Log.e(TAG, "peerName=" + fr.pendingName);
        Log.e(TAG, "peerId=" + fr.retryCount);
        handler.sendMessage(handler.obtainMessage(4));

        final ContentResolver contentResolver = fr.appContext.getContentResolver();
        // Cancellation is checked between files only.
        for (int sent = 0; sent < fr.sendFileUris.size() && !isCancelled(); sent++) {

            Uri uri = fr.sendFileUris.get(sent);
            if (uri == null) {
                continue;
            }

            // headerSent records whether this file's size and name have been written, which
            // decides below how a failure is handled.
            boolean headerSent = false;
            try (InputStream inputStream2 = fr.appContext.getContentResolver().openInputStream(uri)) {
                final String realPath, displayName;
                long size;
                // For schemes other than file, a real path is looked up. When one is found, the
                // size is its file length; otherwise it is what available() reports on the open
                // stream.
                if (!uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
                    realPath = getRealPathFromURI_API19(fr.appContext, uri);
                    size = realPath != null ? new File(realPath).length() : inputStream2.available();
                } else {
                    realPath = uri.getPath();
                    size = new File(realPath).length();
                }
                if (realPath != null) {
                    File file = new File(realPath);
                    // When the peer id is 0 or more and the transfer type is
                    // "application/octet-stream", the name sent is the path below the storage
                    // root. With a root of /sdcard, /sdcard/Docs/a.pdf is sent as "/Docs/a.pdf",
                    // which the receiver rebuilds under its FILES directory. A file outside both
                    // roots gets an empty name here.
                    if (fr.retryCount >= 0 && fr.transferType != null && fr.transferType.equals("application/octet-stream")) {
                        if (file.getPath().startsWith(Environment.getExternalStorageDirectory().getPath())) {
                            displayName = file.getPath().replace(Environment.getExternalStorageDirectory().getPath(), "");
                        } else if (FileUtils.externalRoot != null && file.getPath().startsWith(FileUtils.externalRoot)) {
                            displayName = file.getPath().replace(FileUtils.externalRoot, "");
                        } else {
                            displayName = "";
                        }
                    } else {
                        displayName = file.getName();
                    }
                } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                    String name = "";
                    try (Cursor cursor = contentResolver.query(uri, null, null, null, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            if (cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            }
                            if (cursor.getColumnIndex(OpenableColumns.SIZE) >= 0) {
                                size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                            }
                        }
                    }
                    displayName = name;
                } else {
                    displayName = "";
                }

                // An empty name is replaced by the current time in milliseconds plus an extension
                // from the URI's MIME type, for example "<millis>.jpg". With no MIME type the name
                // has no extension.
                final String name = TextUtils.isEmpty(displayName) ?
                        System.currentTimeMillis() +
                                (contentResolver.getType(uri) != null ?
                                        "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri)) : "") :
                        displayName;
                final long s = size;

                BaseModel info = new BaseModel();
                info.title = name;
                info.dateAdded = s;
                info.path = realPath;
                info.uri = uri;
                handler.sendMessage(handler.obtainMessage(3,
                        sent, fr.sendFileUris.size(), info));

                // The header is the size followed by the name, matching the two reads at the start
                // of each loop pass in receiveFiles.
                serverOutputStream.writeLong(s);
                serverOutputStream.writeUTF(name);
                headerSent = true;
                byte[] buf = new byte[1024];
                int len;
                long total = 0;
                long ts = System.currentTimeMillis();
                // The stream is copied until it ends, with progress message 1 throttled to once
                // per 100 ms like the receiver's.
                while ((len = inputStream2.read(buf)) != -1) {
                    serverOutputStream.write(buf, 0, len);
                    total += len;
                    if (System.currentTimeMillis() - ts > 100) {
                        ts = System.currentTimeMillis();
                        handler.sendMessage(handler.obtainMessage(1,
                                total));
                    }
                }
                handler.sendMessage(handler.obtainMessage(1,
                        total));

                inputStream2.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Once the header is out, the peer expects the announced bytes: stop the transfer
                if (headerSent) {
                    throw new IOException("Failed to send " + uri, e);
                }
            }
        }

        // Buffered bytes must go out before waiting, or the receiver would never finish and send
        // its confirming int.
        serverOutputStream.flush();
        try {
            // Waits for the receiver's final int on a new reader over the socket's input. A
            // failure there is only logged.
            DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            dataInputStream.readInt();
            dataInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        serverOutputStream.close();
    }

    /**
     * Throws when the given file does not lie inside the given directory.
     */
    private static void requireInside(String baseDir, File file) throws IOException {
        // Canonical paths resolve "..", "." and symbolic links, so the comparison is made on real
        // locations.
        String base = new File(baseDir, "").getCanonicalPath();
        String path = file.getCanonicalPath();
        // Appending the separator stops a sibling from passing as inside. With base /data/Files,
        // the path /data/FilesX/a does not start with "/data/Files/" and throws.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!path.startsWith(prefix)) {
            throw new IOException("Invalid file name: " + file.getPath());
        }
    }

    /**
     * Resolves a file path for a content URI, or null when none can be found.
     */
    private static String getRealPathFromURI_API19(Context context, Uri uri) {
        // Resolution depends on the scheme first and then on the content authority.
        String scheme = uri.getScheme();
        if (scheme.equals("file")) {
            return uri.getPath();
        }
        if (!scheme.equalsIgnoreCase("content")) {
            return null;
        }
        // For external storage documents, the whole URI string is checked. A file form gives its
        // path, and otherwise a document or tree URI is needed to read its id.
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String path = uri.toString();
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            if (path.startsWith("/")) {
                return path;
            }
            if ("file".equalsIgnoreCase(Uri.parse(path).getScheme())) {
                return Uri.parse(path).getPath();
            }
            // Before API 24, or when the URI is neither a document nor a tree URI, no path is
            // returned.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                    || !DocumentsContract.isDocumentUri(context, Uri.parse(path))
                    && !DocumentsContract.isTreeUri(Uri.parse(path))) {
                return null;
            }
            // A document id such as "primary:Music/a.mp3" splits into the volume and the relative
            // path. It becomes the external storage directory plus "/Music/a.mp3".
            String[] split = DocumentsContract.getDocumentId(Uri.parse(path)).split(":");
            // Volumes other than "primary" live under the external root, when it is known
            if (!"primary".equalsIgnoreCase(split[0]) && FileUtils.externalRoot != null) {
                if (split.length > 1) {
                    return FileUtils.externalRoot + "/" + split[1];
                }
                return FileUtils.externalRoot;
            }
            // With no path after the colon, the result is the storage root itself. A non-primary
            // volume also reaches this point when externalRoot is null, and then maps onto primary
            // storage.
            if (split.length <= 1) {
                return Environment.getExternalStorageDirectory().getPath();
            }
            return Environment.getExternalStorageDirectory() + "/" + split[1];
        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            // Media document ids look like "image:42". The type picks the images, video or audio
            // table, and the number is appended as the row to read the data column from.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            String type = split[0];
            Uri contentUri;
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(type)) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                // Types other than image, video and audio read the data column of the document URI
                // itself.
                return FileUtils.getDataColumn(context, uri);
            }
            return FileUtils.getDataColumn(context, Uri.withAppendedPath(contentUri, "" + split[1]));
        } else if ("media".equals(uri.getAuthority())) {
            // URIs with the "media" authority, and any other content authority, read their data
            // column directly.
            return FileUtils.getDataColumn(context, uri);
        }
        return FileUtils.getDataColumn(context, uri);
    }
}
