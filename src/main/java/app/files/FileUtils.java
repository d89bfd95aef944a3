/*
 * Static helpers for storage paths, file classification and opening files. Typed save folders sit
 * under a fixed subfolder of the public Downloads directory and are created on demand.
 * getStorageRoots probes volumes once, then caches both the root list and the last non-primary
 * root in static fields. openFile picks a handler by what the path is: a file-manager view for
 * directories, InstallApksActivity for .apks files, and a generic view intent with a MIME type
 * otherwise. Two unrelated checks cover the default locale's text direction and active tunnel
 * interfaces.
 */
package app.files;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.m_2;
import util.AppHelpers;
import com.dalreren.yiswitchphone.R;
import com.dalreren.yiswitchphone.activity.InstallApksActivity;
import com.dalreren.yiswitchphone.utils.AppUtilCode;

import threading.UiThread;

import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;

public abstract class FileUtils {

    /**
     * Returns the DATA column of the first row for the uri, or null when the query gives no cursor
     * or no rows. The _ID column is requested but not read, and the cursor is closed whenever one
     * exists.
     */
    public static String getDataColumn(Context context, Uri uri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                res = cursor.getString(column_index);
            }
            cursor.close();
        }
        return res;
    }

    /**
     * Computed once at class load, from the public Downloads directory plus a fixed app subfolder.
     */
    public static final String downloadDir = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + "易换机";

    /**
     * Creates downloadDir/<type.label> when missing. The mkdirs result is ignored, so the path is
     * returned even if creation failed.
     */
    public static String getFileTypeDir(AppUtilCode.FileType type) {
        String path = downloadDir;
        File folder = new File(path, type.label);
        if (!folder.exists())
            //noinspection ResultOfMethodCallIgnored
            folder.mkdirs();
        return folder.getPath();
    }

    /**
     * Set by getStorageRoots to the last root found outside primary storage. It stays null if none
     * is found.
     */
    public static String externalRoot;
    /**
     * Null until the first getStorageRoots call. After that the same list is returned without
     * probing again, so volumes mounted later are never added.
     */
    public static ArrayList<String> storageRoots = null;

    public static ArrayList<String> getStorageRoots(Context context) {
        if (storageRoots != null) {
            return storageRoots;
        }
        storageRoots = new ArrayList();
        String primaryStorage = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Uses the canonical form of /sdcard when it is readable, so the startsWith checks below
        // compare against the resolved path.
        File sdCard = new File("/sdcard");
        if (sdCard.exists() && sdCard.canRead()) {
            try {
                primaryStorage = sdCard.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            storageRoots.add(primaryStorage);
            File[] dirs = context.getExternalFilesDirs(null);
            if (dirs != null) {
                for (File dir : dirs) {
                    if (dir == null) {
                        continue;
                    }
                    // Tests both the absolute and the canonical path, so a directory reached
                    // through a link still counts as primary.
                    boolean isAdded = dir.getAbsolutePath().startsWith(primaryStorage);
                    try {
                        if (dir.getCanonicalPath().startsWith(primaryStorage)) {
                            isAdded = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!isAdded) {
                        try {
                            // Climbs four levels from the app files directory to its volume root,
                            // e.g. /storage/ABCD-1234/Android/data/pkg/files becomes
                            // /storage/ABCD-1234. A null parent throws, which skips only this
                            // directory.
                            String path = dir.getParentFile().getParentFile().getParentFile().getParentFile().getAbsolutePath();
                            storageRoots.add(path);
                            externalRoot = path;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            // When storage is not reported mounted, the children of /mnt are scanned instead, or
            // those of /storage when /mnt is absent.
            File mnt = new File("/mnt");
            if (!mnt.exists()) {
                mnt = new File("/storage");
            }
            if (!mnt.exists()) {
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    storageRoots.add(primaryStorage);
                }
                // Returns before the fallback at the end, so this path can yield an empty list.
                return storageRoots;
            }
            File[] volumes = mnt.listFiles();
            if (volumes != null) {
                for (File volume : volumes) {
                    // Only existing, writable entries are stored, by canonical path. Each one
                    // outside primary storage overwrites externalRoot, so the last one wins.
                    if (volume != null && volume.exists() && volume.canWrite()) {
                        try {
                            String res = volume.getCanonicalPath();
                            storageRoots.add(res);
                            boolean isAdded = volume.getAbsolutePath().startsWith(primaryStorage);
                            try {
                                if (volume.getCanonicalPath().startsWith(primaryStorage)) {
                                    isAdded = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!isAdded) {
                                externalRoot = res;
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (storageRoots.size() == 0) {
            storageRoots.add(primaryStorage);
        }
        return storageRoots;
    }

    /**
     * Classifies by the lowercased text after the last dot, so Clip.MP4 gives mp4 and then VIDEO.
     * A name with no dot gives lastIndexOf -1, so the whole name is compared.
     */
    public static AppUtilCode.FileType getFileType(String path) {
        String ext = path.toLowerCase();
        ext = ext.substring(ext.lastIndexOf(".") + 1);
        switch (ext) {
            case "jpg":
            case "gif":
            case "png":
            case "jpeg":
            case "bmp":
            case "wbmp":
            case "webp":
                return AppUtilCode.FileType.IMAGE;
            case "apk":
            case "apks":
                return AppUtilCode.FileType.APP;
            case "3gp":
            case "mp4":
            case "ts":
            case "webm":
            case "avi":
            case "m4v":
            case "rmvb":
            case "mkv":
            case "flv":

            case "3g2":
            case "3gpp":
            case "3gpp2":
            case "mpg":
            case "mpeg":
            case "wmv":
                return AppUtilCode.FileType.VIDEO;
            case "mp3":
            case "wma":
            case "aac":
            case "mka":
            case "ogg":
            case "oga":
            case "wav":
            case "amr":
            case "awb":
            case "flac":
            case "m4a":
            case "m4r":
                return AppUtilCode.FileType.AUDIO;
            // These cases fall through to default, so they and every unlisted extension map to
            // FILES.
            case "wps":
            case "doc":
            case "docx":
            case "html":
            case "xml":
            case "xls":
            case "xlsx":
            case "pdf":
            case "ppt":
            case "pptx":
            case "txt":
            case "zip":
            case "rar":
            case "gz":
            default:
                return AppUtilCode.FileType.FILES;
        }
    }

    /**
     * Only the first character of the default locale's display name is checked. A right-to-left
     * letter there returns true.
     */
    public static boolean isRtlLocale() {
        int dir = Character.getDirectionality(Locale.getDefault().getDisplayName().charAt(0));
        return dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT || dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    /**
     * Returns true at the first interface that is up, has an address and is named tun0 or ppp0.
     * Any thrown error gives false.
     */
    public static boolean isVpnUsed(boolean needToast) {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                for (NetworkInterface intf : Collections.list(niList)) {
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    String name = intf.getName();
                    Log.d("wifidirect", "isVpnUsed() NetworkInterface Name: " + name);
                    if ("tun0".equals(name) || "ppp0".equals(name)) {
                        if (needToast) {
                            String message;
                            try {
                                message = App.getContext().getString(R.string.turn_off_vpn);
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                                // A missing resource leaves the numeric id as the message. Null
                                // and empty messages are replaced with fixed text before posting.
                                message = String.valueOf(R.string.turn_off_vpn);
                            }
                            if (message == null) {
                                message = "toast null";
                            } else if (message.length() == 0) {
                                message = "toast nothing";
                            }
                            UiThread.post(new m_2(1, message));
                        }
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 打开文件
     */
    public static void openFile(final Context context, String path) {
        int api = Build.VERSION.SDK_INT;
        File f = new File(path);
        // A directory goes to a file manager. The manufacturer file manager is opened at this path
        // when its package is present, otherwise the system downloads view is used.
        if (f.isDirectory()) {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer != null && manufacturer.equalsIgnoreCase("samsung")) {
                Intent sendIntent = context.getPackageManager()
                        .getLaunchIntentForPackage("com.sec.android.app.myfiles");
                if (null != sendIntent) {
                    sendIntent.setAction("samsung.myfiles.intent.action.LAUNCH_MY_FILES");
                    sendIntent.putExtra("samsung.myfiles.intent.extra.START_PATH", path);
                    context.startActivity(sendIntent);
                    return;
                }
            }
            try {
                Intent intent = new Intent("android.intent.action.VIEW_DOWNLOADS");// ACTION_VIEW_DOWNLOADS
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.install_file_manager, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // This check is case-sensitive, unlike getFileType. The label is the text before the first
        // underscore when that index is above 0, so Notes_2.1.apks gives Notes.
        if (f.getName().endsWith(".apks")) {
            String label = f.getName();
            if (f.getName().indexOf("_") > 0) {
                label = f.getName().substring(0, f.getName().indexOf("_"));
            }
            context.startActivity(new Intent(context, InstallApksActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .setData(Uri.fromFile(f))
                    .putExtra("name", label));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The string AppHelpers.s returns is used as the extension for the MIME lookup. An empty
        // or unknown value falls back to application/octet-stream.
        String extension = AppHelpers.s(new File(path));
        String type = null;
        if (!TextUtils.isEmpty(extension)) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        if (type == null) {
            type = "application/octet-stream";
        }
        Uri uri = Uri.fromFile(new File(path));
        if (api >= 24) {
            uri = FileProvider.c(context, f, context.getPackageName() + ".fileprovider");
        }
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // If no app handles the type, startActivity throws and an error toast is shown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
        }
    }

}
