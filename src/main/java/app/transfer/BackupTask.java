/*
 * Copies the package files of each given app into a "backup" folder under the download directory,
 * then posts the outcome through the given handler. For each AppInfo it builds an output name,
 * deletes an earlier file with that name and creates the file. It then copies either the single
 * package from sourceDir or, when permissions holds a list of paths, all those files into one
 * uncompressed zip. Each fully written file adds one entry to both uris and paths, and an app that
 * fails is left out. After the last app, a BackupResultTask is posted with the progress dialog and
 * the zip flag.
 */
package app.transfer;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.documents.BaseDocument;
import app.documents.FileDocument;
import app.files.FileUtils;

import com.dalreren.yiswitchphone.models.AppInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackupTask implements Runnable {
    public final AppListFragment host;
    public final ArrayList apps;
    public final ArrayList uris;
    public final ArrayList paths;
    public final Handler handler;
    public final ProgressDialog progressDialog;
    /**
     * Always true, because the only constructor sets it so, and BackupResultTask then takes its
     * share branch whenever something was written.
     */
    public final boolean zip;

    public BackupTask(AppListFragment host, ArrayList apps, ArrayList uris, ArrayList path, Handler handler, ProgressDialog progressDialog) {
        this.host = host;
        this.apps = apps;
        this.uris = uris;
        this.paths = path;
        this.handler = handler;
        this.progressDialog = progressDialog;
        this.zip = true;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArrayList uris = this.uris;
        ArrayList sharedPaths = this.paths;
        ProgressDialog progress = this.progressDialog;
        boolean zip = this.zip;
        int i = AppListFragment.DEFAULT_SORT_TYPE;
        AppListFragment host = this.host;
        Iterator<AppInfo> itr = this.apps.iterator();
        while (true) {
            if (!itr.hasNext()) {
                break;
            }
            AppInfo app = itr.next();
            String externalStorage = FileUtils.externalRoot;
            String downloadPath = FileUtils.downloadDir + File.separator + "backup";
            File downloadDir = new File(downloadPath);
            // If the folder cannot be made, createNewFile below throws and that app is skipped.
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
            // A null version would make replaceAll below throw, so it becomes empty and the name
            // ends in "_".
            if (app.versionName == null) {
                app.versionName = "";
            }
            Context context = host.context;
            File destDir = new File(downloadPath);
            // Slashes become spaces so the name stays a single path segment: title "Maps/Lite" and
            // version "2.1" give "Maps Lite_2.1.apk", or "Maps Lite_2.1.apks" when permissions is
            // set.
            String outputFileName = app.permissions != null ? app.title.replaceAll("/", " ") + "_" + app.versionName.replaceAll("/", " ") + ".apks" : app.title.replaceAll("/", " ") + "_" + app.versionName.replaceAll("/", " ") + ".apk";
            ArrayList exists = new ArrayList();
            File[] listFiles = destDir.listFiles();
            if (listFiles != null) {
                for (File child : listFiles) {
                    exists.add(new FileDocument(child));
                }
            }
            BaseDocument[] children = (BaseDocument[]) exists.toArray(new BaseDocument[exists.size()]);
            int length = children.length;
            int index = 0;
            // Only the first child whose name matches exactly is deleted, and the match uses the
            // name before its extension is adjusted below.
            while (true) {
                if (index < length) {
                    BaseDocument file = children[index];
                    if (outputFileName.equals(file.getName())) {
                        file.delete(); // delete existing
                        break;
                    }
                    index++;
                } else {
                    break;
                }
            }
            String filename = app.permissions != null ? "application/apks" : "application/vnd.android.package-archive";
            // replace removes every ".apk" in the name, not only the suffix, so "Maps
            // Lite_2.1.apk" becomes "Maps Lite_2.1" and the extension from the MIME type is added
            // next.
            if (app.permissions == null) {
                outputFileName = outputFileName.replace(".apk", "");
            }
            // When MimeTypeMap knows no extension for the type, the name is kept as built, so a
            // single package would then have no extension.
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(filename);
            if (ext != null) {
                outputFileName = outputFileName + "." + ext;
            }
            FileDocument destFile = null;
            File file = new File(destDir, outputFileName);
            try {
                // createNewFile returns false instead of throwing when the file exists, so an
                // existing file is reused and overwritten; only an IOException leaves destFile
                // null and skips the app.
                file.createNewFile();
                destFile = new FileDocument(file);
            } catch (IOException e) {
                Log.w("DocumentFile", "Failed to createFile: " + e);
            }
            if (destFile != null && destFile.exists()) {
                // set once at least one part has been copied completely
                boolean written = false;
                if (app.permissions != null) {
                    try (ZipOutputStream zipstream = new ZipOutputStream(context.getContentResolver().openOutputStream(destFile.getUri()))) {
                        // Level 0 stores each part without compressing it.
                        zipstream.setLevel(0);
                        Iterator<String> entries = app.permissions.iterator();
                        while (entries.hasNext()) {
                            String entry = entries.next();
                            File source = new File(entry);
                            // Paths that do not exist are skipped silently. Each existing one
                            // becomes an entry named by its file name alone, so a second path with
                            // the same name makes putNextEntry throw and only that part is lost,
                            // through the catch below.
                            if (source.exists()) {
                                try (FileInputStream fileInputStream = new FileInputStream(source)) {
                                    try (BufferedInputStream in = new BufferedInputStream(fileInputStream)) {
                                        zipstream.putNextEntry(new ZipEntry(source.getName()));
                                        byte[] data = new byte[102400];
                                        while (true) {
                                            int count = in.read(data);
                                            if (count != -1) {
                                                zipstream.write(data, 0, count);
                                            } else {
                                                zipstream.closeEntry();
                                                break;
                                            }
                                        }
                                    }
                                    written = true;
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failure opening or closing the zip stream itself discards the result
                        // even if some parts were copied.
                        written = false;
                    }
                } else {
                    Uri sourceUri = Uri.fromFile(new File(app.sourceDir));
                    try (InputStream inputStream = context.getContentResolver().openInputStream(sourceUri)) {
                        try (OutputStream outputStream = context.getContentResolver().openOutputStream(destFile.getUri())) {
                            // If the resolver returns null for either stream, nothing is copied
                            // and written stays false.
                            if (inputStream != null && outputStream != null) {
                                byte[] data = new byte[102400];
                                while (true) {
                                    int read = inputStream.read(data);
                                    if (read == -1) {
                                        break;
                                    }
                                    outputStream.write(data, 0, read);
                                }
                                written = true;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The created file stays on disk, but with destFile null this app is added to
                // neither list.
                if (!written) {
                    destFile = null;
                }
            } else {
                destFile = null;
            }
            if (destFile != null) {
                // uris gets a content URI for sharing and sharedPaths the file's own URI; both grow in
                // step, once per written app.
                uris.add(FileProvider.c(host.context, new File(downloadPath, destFile.getName()), host.context.getPackageName() + ".fileprovider"));
                sharedPaths.add(destFile.getUri());
            }
        }
        // Posted even when no app succeeded; the result task then sees an empty sharedPaths and
        // shows the error toast.
        this.handler.post(new BackupResultTask(host, progress, sharedPaths, zip, uris));
    }
}
