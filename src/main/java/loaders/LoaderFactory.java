package loaders;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import app.icon.ApkIconModel;

import com.bumptech.glide.StreamCopier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * The app's model loader factories, merged into one class and picked by kind. Only kind 18 is
 * built: app icons for ApkIconModel, from an installed package or from an .apk/.apks file.
 */
public final class LoaderFactory implements MultiModelLoaderFactory.Factory {
    public final int kind;

    public LoaderFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean handles(Object model) {
        return kind == 18 && model instanceof ApkIconModel;
    }

    @Override
    public Drawable load(Context context, Object model) throws Exception {
        if (!handles(model)) {
            throw new IllegalArgumentException("Kind " + kind + " does not load " + model);
        }
        ApkIconModel icon = (ApkIconModel) model;
        PackageManager pm = context.getPackageManager();
        if (icon.packageName != null) {
            return pm.getApplicationIcon(icon.packageName);
        }
        String path = icon.apkPath;
        if (path.endsWith(".apks")) {
            path = extractBaseApk(context, path).getPath();
        }
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info == null || info.applicationInfo == null) {
            throw new IOException("Not a package: " + icon.apkPath);
        }
        ApplicationInfo appInfo = info.applicationInfo;
        // Resources of an uninstalled archive are read from these two paths.
        appInfo.sourceDir = path;
        appInfo.publicSourceDir = path;
        return appInfo.loadIcon(pm);
    }

    /** An .apks bundle is a zip of split APKs: base.apk, else the first .apk, goes to the cache. */
    private static File extractBaseApk(Context context, String apksPath) throws IOException {
        try (ZipFile zip = new ZipFile(apksPath)) {
            ZipEntry entry = zip.getEntry("base.apk");
            if (entry == null) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry e = entries.nextElement();
                    if (!e.isDirectory() && e.getName().endsWith(".apk")) {
                        entry = e;
                        break;
                    }
                }
            }
            if (entry == null) {
                throw new IOException("No APK inside " + apksPath);
            }
            File out = new File(context.getCacheDir(), "apks_icon_" + Integer.toHexString(apksPath.hashCode()) + ".apk");
            StreamCopier.copy(zip.getInputStream(entry), new FileOutputStream(out), true);
            return out;
        }
    }
}
