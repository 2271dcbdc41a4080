// Stand-in for Sand's cashier SDK (a billing service no registry serves). It starts the outside cashier
// for result 100 with the order made from the param, or Alipay for Alipay's product code; it never
// answers by itself: the result comes back only from the run or a test, as the cashier would give it.
package com.pay.paytypelibrary;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUtil {
    public static final String ACTION_CASHIER = "com.pay.paytypelibrary.CASHIER";
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static void CashierPay(Activity activity, String param) throws JSONException {
        JSONObject jo = new JSONObject(param);
        String productCode = jo.optString("product_code");
        if ("02020004".equals(productCode)) {
            Intent alipay = activity.getPackageManager().getLaunchIntentForPackage(ALIPAY_PACKAGE);
            if (alipay != null) {
                activity.startActivity(alipay);
            }
            return;
        }
        Intent intent = new Intent(ACTION_CASHIER);
        intent.putExtra("orderInfo", new OrderInfo(productCode, jo.optString("order_no"), null, null));
        activity.startActivityForResult(intent, 100);
    }
}
