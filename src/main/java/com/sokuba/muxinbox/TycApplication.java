/*
 * Process-wide holder of startup values. onCreate records the package name, channel, version code,
 * saved login sign and screen metrics in public static fields, and it counts how many activities
 * are started. Other classes read these statics directly and reach the Application through b(),
 * which returns null until onCreate has run. Singletons built from it must therefore be created
 * after that point.
 */
package com.sokuba.muxinbox;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import n.d0.f;

public class TycApplication extends Application {
    private static TycApplication instance;
    // 版本号、渠道、包名
    public static int p;
    public static String q;
    public static String t;
    // 已保存的登录签名
    public static String g;
    // 屏幕密度、屏幕宽度（px）
    public static float y;
    public static int v_2;
    public static int E;
    // 启动页是否已打开
    public static boolean z;
    // 待打开的推送页面
    public static boolean I;
    public static Intent J;
    // 正在支付的页面
    public static String N;
    // 应用是否刚回到前台
    public static boolean O;
    private int startedCount;

    public static TycApplication b() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        t = getPackageName();
        q = getString(R.string.channel);
        try {
            // If the package lookup fails, p keeps its default value of 0.
            p = getPackageManager().getPackageInfo(t, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads the sign saved through f, which is an empty string when no sign has been stored.
        g = f.a(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        y = dm.density;
        v_2 = dm.widthPixels;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // startedCount is the number of started activities minus stopped ones, and O is
                // set only on the step from 0 to 1, when the app comes to the foreground. For
                // example, A started (0 to 1) sets O, B started (1 to 2) and A stopped (2 to 1)
                // leave it alone. This class never clears O.
                if (startedCount++ == 0) {
                    O = true;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedCount--;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
