/*
 * Runs a NanoHTTPD server that lets a browser upload files to the device and browse and download
 * files under a storage root. serve sends multipart requests through UploadParser and walks their
 * parts with UploadItemIterator: form fields are only logged, and file parts are written into the
 * FILES type directory. GET requests resolve the URI to a file and refuse anything whose canonical
 * path is outside getChrootDir(). A GET for a directory returns an HTML page with an upload form
 * and a listing, and a GET for a file returns it as a FileResponse attachment. Any other outcome
 * returns answer as fixed-length text, which stays "Success!" for requests that are neither
 * multipart nor GET.
 */
package app.server;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import app.files.FileUtils;

import com.bumptech.glide.StreamCopier;
import com.google.android.material.textfield.Converter;
import com.umeng.umzid.R;
import com.dalreren.yiswitchphone.MainApplication;
import com.dalreren.yiswitchphone.utils.AppUtilCode;

import fi.iki.elonen.NanoHTTPD$Method;

import http.IHTTPSession;
import http.NanoHTTPD;
import http.UploadContext;
import http.UploadParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.NoSuchElementException;

import multipart.UploadItem;
import multipart.UploadItemIterator;

import org.apache.commons.fileupload.FileItemStream$ItemSkippedException;
import org.apache.commons.fileupload.FileUploadBase$FileUploadIOException;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.InvalidFileNameException;

import streams.PartInputStream;

public final class FileHttpServer extends NanoHTTPD {
    public static final int DEFAULT_FLAGS;
    public final Context context;
    public final UploadParser uploadHandler;

    static {
        DEFAULT_FLAGS = 0;
    }

    public FileHttpServer(Context context) {
        this.context = context;
        // instance is created but not used
        new AlertDialog.Builder(5);
        this.uploadHandler = new UploadParser();
        // The listener only logs; for uploads parsed by uploadHandler it reports bytes read so
        // far, the total and the item count.
        uploadHandler.progressListener = (read, total, itemCount) -> {
            Log.i("HttpServer", "UploadListener progress=" + read + ",sum=" + total + ",count=" + itemCount);
        };
    }

    /**
     * Picks the root that GET requests are confined to. With external storage mounted, more than
     * one storage root gives /storage and a single root gives that root; unmounted storage gives
     * /.
     */
    public static File getChrootDir(){
        FileUtils.getStorageRoots(MainApplication.instance);
        final File mChrootDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            if(FileUtils.storageRoots.size() > 1) {
                mChrootDir = new File("/storage"); // more than one storage volume, choose root of all
            } else {
                mChrootDir = new File(FileUtils.storageRoots.get(0)); // only one mount point
            }
        } else {
            mChrootDir = new File("/");
        }
        // If the chosen path isn't a directory, an error is logged and the app's private files
        // directory becomes the root instead.
        if (mChrootDir.isDirectory()){
            return mChrootDir;
        } else {
            Log.e("HttpServer", "getChrootDir: not a directory");
            return MainApplication.instance.getFilesDir();
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved before the check,
     * and any IOException while resolving counts as outside.
     */
    private static boolean isWithinDir(File file, File base) {
        try {
            String basePath = base.getCanonicalPath();
            String path = file.getCanonicalPath();
            // Adding a trailing separator keeps sibling names out: base /storage/emulated matches
            // /storage/emulated/0 but not /storage/emulatedX, and the base itself also matches
            // through equals.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return path.equals(basePath) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Handles one request, choosing the branch by body type first and method second: multipart
     * body, then GET, then anything else.
     */
    @Override
    public final fi.iki.elonen.NanoHTTPD$Response serve(IHTTPSession session) {
        String uri = session.uri;
        NanoHTTPD$Method method = session.method;
        HashMap header = session.headers;
        HashMap params = session.getParams();

        Log.d("HttpServer", "uri=" + uri);
        Log.d("HttpServer", "method=" + method);
        Log.d("HttpServer", "header=" + header);
        Log.d("HttpServer", "params=" + params);

        // Default reply; each branch below either overwrites it with an error text or HTML, or
        // returns its own response early.
        String answer = "Success!";

        // Because the multipart check comes first, a multipart request to any URI is treated as an
        // upload whatever its path; the page's script posts to 'upload'.
        if (UploadParser.isMultipartContent(session)) {
            try {
                UploadContext uploadContext = new UploadContext(session);
                UploadItemIterator iterator;
                try {
                    // FileUploadIOException only wraps the real cause here; unwrapping rethrows
                    // the FileUploadException, which the outer catch turns into the error reply.
                    iterator = new UploadItemIterator(this.uploadHandler, uploadContext);
                } catch (FileUploadBase$FileUploadIOException e) {
                    throw (FileUploadException) e.getCause();
                }
                // A hand-written hasNext/next loop: the first block decides whether a part
                // remains, the second makes sure currentItem is loaded.
                while (true) {
                    // check whether another item is available
                    boolean hasNext;
                    // eof ends the loop; itemValid means a part was found but not yet consumed, so
                    // no new search is needed.
                    if (iterator.eof) {
                        hasNext = false;
                    } else if (iterator.itemValid) {
                        hasNext = true;
                    } else {
                        try {
                            hasNext = iterator.findNextItem();
                        } catch (FileUploadBase$FileUploadIOException e) {
                            throw (FileUploadException) e.getCause();
                        }
                    }
                    if (!hasNext) {
                        break;
                    }
                    // advance to the next item
                    if (iterator.eof) {
                        throw new NoSuchElementException();
                    }
                    if (!iterator.itemValid) {
                        boolean found;
                        try {
                            found = iterator.findNextItem();
                        } catch (FileUploadBase$FileUploadIOException e) {
                            throw (FileUploadException) e.getCause();
                        }
                        if (!found) {
                            throw new NoSuchElementException();
                        }
                    }
                    // Marks the current part consumed, so the next pass calls findNextItem instead
                    // of handling this part again.
                    iterator.itemValid = false;
                    UploadItem item = iterator.currentItem;
                    String name = item.fieldName;
                    InputStream stream = item.stream;
                    // A part whose stream is already closed can't be read, so it aborts the whole
                    // upload through the outer catch.
                    if (((PartInputStream) stream).isClosed()) {
                        throw new FileItemStream$ItemSkippedException();
                    }
                    if (item.formField) {
                        // Form fields are drained into memory only to be logged (out.toString()
                        // uses the platform default charset); continue skips the file handling.
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        StreamCopier.copy(stream, out, true);
                        Log.d("HttpServer", "Item is form filed, name=" + name + ",value=" + out.toString());
                        continue;
                    }
                    String fileName = item.fileName;
                    // reject file names containing a NUL character
                    if (fileName != null && fileName.indexOf(0) != -1) {
                        // The message shows each NUL as the two characters \0, so a name made of
                        // a, NUL, b.txt is reported as a\0b.txt.
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < fileName.length(); i++) {
                            char c = fileName.charAt(i);
                            if (c != '\0') {
                                builder.append(c);
                            } else {
                                builder.append("\\0");
                            }
                        }
                        throw new InvalidFileNameException("Invalid file name: " + builder);
                    }
                    Log.d("HttpServer", "Item is file field, name=" + name + ",fileName=" + fileName);
                    // keep only the last path segment so the file stays in the target directory
                    File file = new File(FileUtils.getFileTypeDir(AppUtilCode.FileType.FILES), new File(fileName).getName());
                    Log.d("HttpServer", "Save file to " + file.getAbsolutePath());
                    // Parts are written in arrival order; a file of the same name is overwritten
                    // by FileOutputStream, and a failure midway stops the remaining parts.
                    StreamCopier.copy(stream, new FileOutputStream(file), true);
                }
            } catch (Exception e) {
                // Any failure, including the rethrown FileUploadException, NoSuchElementException
                // and I/O errors, replaces the reply with an error text; parts saved before the
                // failure stay on disk.
                e.printStackTrace();
                answer = "Error uploading file!";
            }
        } else if (method.equals(NanoHTTPD$Method.GET)) {
            File file;
            // The root URI lists the chroot directory; any other URI is used as an absolute file
            // system path, matching the absolute-path links the listing writes.
            if (uri.equals("/")) {
                file = getChrootDir();
            } else {
                file = new File(uri);
            }
            // Anything outside the root, such as a path under /data when the root is /storage,
            // gets the download error text, even if it is a directory.
            if (!isWithinDir(file, getChrootDir())) {
                answer = "Error downloading file!";
            } else if (file.isDirectory()) {
                Log.d("HttpServer", "list "+file.getPath());

                File[] files;
                // At the root with several storage volumes the listing shows the volume roots
                // themselves rather than the contents of /storage, so each volume gets its own
                // link.
                if(getChrootDir().equals(file) && FileUtils.storageRoots.size() > 1) {
                    // if chroot, and more than one storage volume, build list of storage volumes
                    files = new File[FileUtils.storageRoots.size()];
                    for(int i = 0; i <FileUtils.storageRoots.size(); i++){
                        files[i] = new File(FileUtils.storageRoots.get(i));
                    }
                } else {
                    // show normal directory
                    files = file.listFiles();
                }
                // listFiles() returns null on an I/O error; an empty array keeps the table loop
                // below working and yields a page with no rows.
                if (files == null) {
                    files = new File[0];
                }
                // If sorting throws, the directory is listed again and that unsorted array is
                // used.
                try {
                    Arrays.sort(files, new sorting.FileComparator(2));
                } catch (Exception e) {
                    Log.e("HttpServer", "Unable to sort the listing: " + e.getMessage());
                    files = file.listFiles();
                }

                StringBuilder stringBuilder = new StringBuilder();
                // The page is built in one buffer: head and title, upload section, download table,
                // then the style block after the body.
                stringBuilder.append("<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">");
                stringBuilder.append("<title>Easy Share : WiFi File Transfer</title></head><body>\n");

                stringBuilder.append("<h1>" + context.getString(R.string.app_name) + "</h1>");

                // add upload form
                stringBuilder.append("<h3><font color=\"#607D8B\">" +
                        context.getString(com.dalreren.yiswitchphone.R.string.upload) + "</font></h3>");
                // The script posts the chosen file as field 'file' to the relative URL 'upload'
                // with XMLHttpRequest, shows the percent sent, alerts the server's reply text when
                // loading ends, and clears the input by rewriting its outerHTML.
                stringBuilder.append(" <script type=\"text/javascript\">" +
                        "    function uploadFile() {\n" +
                        "    var file = fileInput.files[0];\n" +
                        "    if (!file) {\n" +
                        "        alert('No file');\n" +
                        "        return\n" +
                        "    }\n" +
                        "    btnUpload.disabled = true;\n" +
                        "    var params = new FormData();\n" +
                        "    params.append('file', file);\n" +
                        "    var xhr = new XMLHttpRequest();\n" +
                        "    xhr.onerror = function () {\n" +
                        "        alert('Failed');\n" +
                        "        btnUpload.disabled = false;\n" +
                        "    }\n" +
                        "    xhr.onreadystatechange = function () {\n" +
                        "        if (xhr.readyState == 4) {\n" +
                        "            if (xhr.status == 200) {\n" +
                        "                console.log(xhr.responseText);\n" +
                        "            } else {\n" +
                        "                console.error(xhr.status)\n" +
                        "            }\n" +
                        "        }\n" +
                        "    }\n" +
                        "    xhr.upload.onprogress = function (e) {\n" +
                        "        progress.innerHTML = Math.round(e.loaded / e.total * 100) + '%';\n" +
                        "    }\n" +
                        "   xhr.addEventListener(\"load\", uploadComplete, false);\n" +
                        "    xhr.open('POST', 'upload', true);\n" +
                        "    xhr.send(params);\n" +
                        "}\n" +
                        "  function uploadComplete(evt) {\n" +
                        "            alert(evt.target.responseText);\n" +
                        "            btnUpload.disabled = false;\n" +
                        "            fileInput.outerHTML = fileInput.outerHTML;\n" +
                        "            progress.innerHTML = \"0%\";\n" +
                        "        }\n" +
                        "</script>\n");

                // The button is of type button, so the form is only a holder; uploadFile() sends
                // the file under the field name 'file', not the input's name.
                stringBuilder.append("<form method=\"post\" enctype=\"multipart/form-data\">\n" +
                        "    <input id=\"fileInput\" type=\"file\" name=\"fileName\" />\n" +
                        "    <span id=\"progress\">0%</span>\n" +
                        "    <input id=\"btnUpload\" type=\"button\" onclick=\"uploadFile()\" value=\"" +
                        context.getString(com.dalreren.yiswitchphone.R.string.upload) +
                        "\"/>\n" +
                        "</form>\n");

                stringBuilder.append("<br/><br/>");

                // add download links
                stringBuilder.append("<h3><font color=\"#607D8B\">" +
                        context.getString(com.dalreren.yiswitchphone.R.string.download) + "</font></h3>");
                stringBuilder.append("<table border=\"0\"><tr><th align=\"left\">");
                stringBuilder.append(context.getString(com.dalreren.yiswitchphone.R.string.name));
                stringBuilder.append("</th><th align=\"left\">");
                stringBuilder.append(context.getString(com.dalreren.yiswitchphone.R.string.file_size));
                stringBuilder.append("</th><th align=\"left\">");
                stringBuilder.append(context.getString(com.dalreren.yiswitchphone.R.string.date));
                stringBuilder.append("</th></tr>");
                // One row per entry: a link, the size for regular files only, and the modified
                // date.
                for (File f : files) {
                    stringBuilder.append("<tr><td class=\"td\">");
                    // The href is the absolute path, URI-encoded with / kept and then
                    // HTML-escaped, e.g. /sdcard/My File.txt becomes /sdcard/My%20File.txt; a GET
                    // for it comes back through the non-root branch above.
                    stringBuilder.append("<a href=\"" + TextUtils.htmlEncode(Uri.encode(f.getAbsolutePath(), "/")) + "\" alt = \"\">");
                    String path1 = FileUtils.storageRoots.get(0);
                    String path2 = null;
                    // The first root is labeled Internal storage; the second is labeled SD card
                    // only when there are exactly two roots, and every other name is HTML-escaped.
                    if (FileUtils.storageRoots.size() == 2) {
                        path2 = FileUtils.storageRoots.get(1);
                    }
                    if (f.getAbsolutePath().equals(path1)) {
                        stringBuilder.append("Internal storage");
                    } else if (path2 != null && f.getAbsolutePath().equals(path2)) {
                        stringBuilder.append("SD card");
                    } else {
                        stringBuilder.append(TextUtils.htmlEncode(f.getName()));
                    }
                    stringBuilder.append("</a>");
                    stringBuilder.append("</td>");
                    if (f.isFile()) {
                        stringBuilder.append("<td class=\"td2\">");
                        long size = f.length();
                        stringBuilder.append(Converter.formatFileSize(size));
                        stringBuilder.append("</td>");
                    } else {
                        // Directories get an empty size cell so the columns stay aligned.
                        stringBuilder.append("<td class=\"td2\"></td>");
                    }
                    stringBuilder.append("<td>");
                    long currentTime = System.currentTimeMillis();
                    long fileTime = f.lastModified();
                    SimpleDateFormat simpleDateFormat;
                    // 6*30*24*3600 is 15,552,000 in int arithmetic, and times 1000L gives
                    // 15,552,000,000 ms, about 180 days. Newer files show month, day and time,
                    // older ones month, day and year; a future timestamp gives a negative
                    // difference and takes the first format.
                    if (currentTime - fileTime < 6 * 30 * 24 * 3600 * 1000L) {
                        simpleDateFormat = new SimpleDateFormat("MMM dd HH:mm", Locale.getDefault());
                    } else {
                        simpleDateFormat = new SimpleDateFormat("MMM dd yyyy", Locale.getDefault());
                    }
                    stringBuilder.append(simpleDateFormat.format(new Date(fileTime)));
                    stringBuilder.append("</td></tr>");
                }
                stringBuilder.append("</body><style type=\"text/css\">.td {width:300px;}\n.td2 {width:100px;}\n</style>\n</html>");

                answer = stringBuilder.toString();
            } else {
                Log.d("HttpServer", "downloading file " + file.getAbsolutePath());
                fi.iki.elonen.NanoHTTPD$Response response = null;

                try {
                    // Opening the file can fail, e.g. if it was removed or can't be read; the
                    // exception is printed and response stays null.
                    response = new FileResponse(this, file, new FileInputStream(file));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response == null) {
                    answer = "Error downloading file!";
                } else {
                    // Serves the file as an attachment named after its last path segment and
                    // returns it directly instead of the text reply.
                    response.setContentDisposition("attachment; filename=" + file.getName());
                    return response;
                }
            }
        }

        // Reached by uploads, listings, errors and requests that are neither multipart nor GET;
        // the text is wrapped in a fixed-length response.
        return newFixedLengthResponse(answer);
    }
}
