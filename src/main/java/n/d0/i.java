/*
 * Checks whether a package is installed by asking the package manager for its info; a
 * NameNotFoundException means the package is absent.
 */
package n.d0;

import android.content.pm.PackageManager;

import com.sokuba.muxinbox.TycApplication;

public class i {
    // 是否安装了指定包名的应用
    public static boolean b(String packageName) {
        try {
            TycApplication.b().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
