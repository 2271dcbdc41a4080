/*
 * Keeps the last recorded activity in a weak reference. A destroyed page can then be collected,
 * after which a() returns null.
 */
package n.d0;

import android.app.Activity;

import java.lang.ref.WeakReference;

// 记录当前显示的页面，供微信回调使用
public class c {
    private static WeakReference<Activity> page;

    public static void a(Activity activity) {
        page = new WeakReference<>(activity);
    }

    public static Activity a() {
        return page == null ? null : page.get();
    }
}
