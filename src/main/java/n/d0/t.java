/*
 * Returns an &model= fragment meant to be appended after existing query parameters.
 */
package n.d0;

import android.os.Build;

public class t {
    // 请求公共参数
    public static String a() {
        return "&model=" + r.a(Build.MODEL);
    }
}
