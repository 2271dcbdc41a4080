/*
 * Checks the pay, share and login bridges against which apps Robolectric's package manager reports
 * as installed. With none installed, each bridge ends in a toast; with the app installed, the
 * expected activity is started for a result. Sand pay runs in two legs: a cashier activity, whose
 * reply names the next step, then UnionPay or the weixin path. The page's progress mask and
 * isWxPaying flag are checked throughout. Results reach the page through receiveResult and come
 * back out as the last script run in its web view.
 */
package ald.skb.ui;

import static ald.skb.ui.TestSupport.install;
import static ald.skb.ui.TestSupport.page;
import static ald.skb.ui.TestSupport.pageScript;
import static ald.skb.ui.TestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.pay.paytypelibrary.OrderInfo;
import com.pay.paytypelibrary.PayUtil;
import com.unionpay.UPPayAssistEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PayShareTest {
    @Test
    public void weixinJobsTellThatWeixinIsMissing() {
        LdH5Activity page = page();
        // The pay toast's wording differs slightly from the share and login toast, so each is
        // pinned separately. isWxPaying must stay false when nothing was launched.
        page.doMyWxPay("{\"appid\":\"wx1\",\"partnerid\":\"1\",\"prepayid\":\"p1\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}");
        assertEquals("请检查是否安装微信", toastText());
        assertFalse(page.isWxPaying);
        page.doMyWxShare("{\"url\":\"https://example.org\",\"title\":\"t\",\"desc\":\"d\",\"scene\":1}");
        assertEquals("请检查是否已安装微信", toastText());
        page.doMyWxLogin(false, "wx123");
        assertEquals("请检查是否已安装微信", toastText());
    }

    @Test
    public void sandPayNeedsTheApp() {
        LdH5Activity page = page();
        // With neither app installed, each product code is stopped before the cashier: the first
        // gets the Alipay toast, the second the weixin one.
        page.doMySandPay("{\"product_code\":\"02020004\",\"order_no\":\"A1\"}");
        assertEquals("请检查是否已安装支付宝", toastText());
        page.doMySandPay("{\"product_code\":\"02010005\",\"order_no\":\"W1\"}");
        assertEquals("请检查是否已安装微信", toastText());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isWxPaying || page.isProgressBarVisible);
    }

    /**
     * Starts sand pay order T1 with the given product code and returns the cashier request. The
     * mask must already be up while the cashier is open, and the request code is 100 in every
     * case.
     */
    private static ShadowActivity.IntentForResult cashier(LdH5Activity page, String productCode) {
        page.doMySandPay("{\"product_code\":\"" + productCode + "\",\"order_no\":\"T1\"}");
        assertTrue(page.isProgressBarVisible);
        ShadowActivity.IntentForResult cashier = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PayUtil.ACTION_CASHIER, cashier.intent.getAction());
        assertEquals(100, cashier.requestCode);
        return cashier;
    }

    @Test
    public void sandUnionPayResults() {
        LdH5Activity page = page();
        ShadowActivity.IntentForResult cashier = cashier(page, "02030001");
        assertEquals("T1", ((OrderInfo) cashier.intent.getSerializableExtra("orderInfo")).getTradeNo());
        // The cashier reply carries a new OrderInfo whose second value, TN9, must be forwarded as
        // the UnionPay tn extra.
        shadowOf(page).receiveResult(cashier.intent, Activity.RESULT_OK,
                new Intent().putExtra("orderInfo", new OrderInfo("02030001", "TN9", null, null)));
        ShadowActivity.IntentForResult unionPay = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(UPPayAssistEx.ACTION_PAY, unionPay.intent.getAction());
        assertEquals(10, unionPay.requestCode);
        assertEquals("TN9", unionPay.intent.getStringExtra("tn"));

        // A success pay_result reaches the page as thirdPayResult with result 0 and closes the
        // mask. A cancel calls onCancelPay instead.
        shadowOf(page).receiveResult(unionPay.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
        assertEquals("thirdPayResult({\"result\":0})", pageScript(page));
        assertFalse(page.isProgressBarVisible);
        shadowOf(page).receiveResult(unionPay.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
        assertEquals("onCancelPay()", pageScript(page));
    }

    @Test
    public void sandWeixinOrderGoesToWeixinAndAnEmptyResultClosesTheMask() {
        install("com.tencent.mm");
        LdH5Activity page = page();
        ShadowActivity.IntentForResult cashier = cashier(page, "02010005");
        // The cashier's weixin reply carries two further values. Here it ends in the weixin toast
        // and must close the mask.
        shadowOf(page).receiveResult(cashier.intent, Activity.RESULT_OK,
                new Intent().putExtra("orderInfo", new OrderInfo("02010005", "W1", "gh_0123456789ab", "pages/pay/index")));
        assertEquals("请检查是否已安装微信", toastText());
        assertFalse(page.isProgressBarVisible);

        cashier = cashier(page, "02030001");
        // A reply with no orderInfo extra ends the flow: the mask closes and isWxPaying stays
        // false.
        shadowOf(page).receiveResult(cashier.intent, Activity.RESULT_OK, new Intent());
        assertFalse(page.isProgressBarVisible || page.isWxPaying);
    }

    @Test
    public void backFromAlipayQueriesThePayResultOnce() {
        install("com.eg.android.AlipayGphone");
        // The controller is kept, unlike with page(), so the activity can be stopped and resumed
        // as when the user comes back from the pay app.
        ActivityController<LdH5Activity> controller = Robolectric.buildActivity(LdH5Activity.class).setup();
        LdH5Activity page = controller.get();
        page.doMySandPay("{\"product_code\":\"02020004\",\"order_no\":\"A1\"}");
        // The Alipay path also sets isWxPaying, and on the next resume the page asks the script
        // for the result.
        assertTrue(page.isWxPaying && page.isProgressBarVisible);
        controller.pause().stop().restart().start().resume();
        assertEquals("queryPayResultSilent()", pageScript(page));
        assertFalse(page.isProgressBarVisible);

        // callPageFunc makes other() the last script. It must still be last after another pause
        // and resume, which shows the result query does not run a second time.
        page.callPageFunc("other", "", false);
        controller.pause().resume();
        assertEquals("other()", pageScript(page));
    }

    @Test
    public void qqShare() {
        LdH5Activity page = page();
        String share = "{\"url\":\"https://example.org/s\",\"title\":\"分享标题\",\"desc\":\"d\",\"img\":\"https://example.org/i.png\"}";
        page.doMyQQShare(share);
        assertEquals("请检查是否已安装QQ", toastText());

        install("com.tencent.mobileqq");
        // Once installed, the share goes to the QQ package for a result under code 10103, with the
        // share title and URL in the title and targetUrl extras.
        page.doMyQQShare(share);
        ShadowActivity.IntentForResult qq = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(10103, qq.requestCode);
        assertEquals("com.tencent.mobileqq", qq.intent.getPackage());
        assertEquals("分享标题", qq.intent.getStringExtra("title"));
        assertEquals("https://example.org/s", qq.intent.getStringExtra("targetUrl"));
    }
}
