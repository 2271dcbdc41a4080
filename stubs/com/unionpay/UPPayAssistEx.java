// Stand-in for UnionPay's payment SDK (a billing service no registry serves). It starts the UnionPay app
// for result 10 with the trade number; the answer ("pay_result") comes back only from the run or a test.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    public static final String ACTION_PAY = "com.unionpay.uppay.PAY";

    public static void startPay(Activity activity, String spId, String sysProvider, String tradeNo, String mode) {
        Intent intent = new Intent(ACTION_PAY);
        intent.putExtra("tn", tradeNo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, 10);
    }
}
