/*
 * Checks small page helpers one at a time: the installed-apps report, the progress mask, warning
 * and success toasts, the clipboard and the local broadcast for the tab bar dot. Each test builds
 * its page through TestSupport and reads the effect from a Robolectric shadow or a platform
 * service.
 */
package ald.skb.ui;

import static ald.skb.ui.TestSupport.install;
import static ald.skb.ui.TestSupport.page;
import static ald.skb.ui.TestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import n.d0.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void checkAppsInstalled() {
        install("com.tencent.mm");
        install("com.example.shop");
        // weixin is answered from the com.tencent.mm package installed above. Other unknown
        // entries are looked up as package names themselves. The JSON keeps the order of the comma
        // list.
        assertEquals("{\"weixin\":true,\"qq\":false,\"com.example.shop\":true,\"com.example.none\":false}",
                page().checkAppsInstalled("weixin,qq,com.example.shop,com.example.none").toString());
    }

    @Test
    public void progressMaskShowsAndCloses() {
        LdH5Activity page = page();
        page.showProgressBar("加载中");
        // Later calls show this same dialog again, which is why one reference is checked all
        // through the test.
        Dialog mask = ShadowDialog.getLatestDialog();
        assertTrue(mask.isShowing() && page.isProgressBarVisible);
        page.closeProgressBar();
        assertFalse(mask.isShowing() || page.isProgressBarVisible);

        // unlocked: back closes it and the page hears so; locked: back does nothing
        page.showProgressBar("加载中");
        // Back on an unlocked mask closes it. The looper is run so the page's own close handling
        // has finished before both the dialog and the flag are read.
        mask.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mask.isShowing() || page.isProgressBarVisible);
        // The second argument, true, locks the mask, so back leaves it open and the flag set.
        page.showProgressBar("", true);
        mask.onBackPressed();
        assertTrue(mask.isShowing() && page.isProgressBarVisible);
    }

    @Test
    public void warningAndSuccessTipsDiffer() {
        LdH5Activity page = page();
        page.showWarningInfo("出错了", 1);
        assertEquals("出错了", toastText());
        // Each color is read from the toast view's ColorDrawable background. Only the difference
        // between them is checked, not a particular value.
        int warnColor = ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor();
        // The duration passes straight through: 1 is Toast.LENGTH_LONG.
        assertEquals(1, ShadowToast.getLatestToast().getDuration());
        page.showSuccessInfo("成功了", 0);
        assertEquals("成功了", toastText());
        assertNotEquals(warnColor, ((ColorDrawable) ShadowToast.getLatestToast().getView().getBackground()).getColor());
    }

    @Test
    public void copyToClipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        LdH5Activity page = page();
        page.copyToClipboardFunc("邀请码 123");
        // A blank string is ignored and leaves the earlier clip in place.
        page.copyToClipboardFunc(" ");
        assertEquals("邀请码 123", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void tabbarDotBroadcast() {
        String[] received = new String[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0] = intent.getStringExtra("param");
            }
        }, new IntentFilter(b.k));
        page().syncLdTabbarDotFunc("{\"index\":2,\"show\":true}");
        // The main looper is run because LocalBroadcastManager's asynchronous send delivers from
        // it. The JSON arrives unchanged in the param extra.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"index\":2,\"show\":true}", received[0]);
    }
}
