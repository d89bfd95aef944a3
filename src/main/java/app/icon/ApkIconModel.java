package app.icon;

import java.util.Objects;

/**
 * Image-loader model for an app icon: an installed package (packageName) or an .apk/.apks file
 * (apkPath); one of the two is null. Loaded by loaders.LoaderFactory case 18.
 */
public class ApkIconModel {
    public final String packageName;
    public final String apkPath;

    public ApkIconModel(String packageName, String apkPath) {
        this.packageName = packageName;
        this.apkPath = apkPath;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ApkIconModel)) {
            return false;
        }
        ApkIconModel other = (ApkIconModel) o;
        return Objects.equals(packageName, other.packageName) && Objects.equals(apkPath, other.apkPath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(packageName, apkPath);
    }

    @Override
    public String toString() {
        return "ApkIconModel(" + (packageName != null ? packageName : apkPath) + ")";
    }
}
