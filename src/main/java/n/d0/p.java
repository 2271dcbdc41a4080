/*
 * Resolves page paths against the server_url resource. A relative path is appended with no
 * separator added, and an absolute url is returned unchanged.
 */
package n.d0;

import android.net.Uri;

import com.sokuba.muxinbox.R;
import com.sokuba.muxinbox.TycApplication;

// 应用服务器地址
public class p {
    public static String a() {
        return TycApplication.b().getString(R.string.server_url);
    }

    // 相对路径拼上服务器地址，绝对地址原样返回
    public static String a(String url) {
        return Uri.parse(url).isAbsolute() ? url : a() + url;
    }
}
