/*
 * Modal text overlay shown as an untitled dialog over an activity. a() with arguments shows or
 * updates it and a() with no arguments hides it. On dismissal, the listener learns which prefix
 * was shown last and for how many milliseconds the overlay was visible.
 */
package n.c0;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.Window;
import android.widget.TextView;

// 进度遮罩层
public class b {
    public interface b_2 {
        void onClose(String prefix, int duration);
    }

    private final Dialog dialog;
    private final TextView msgView;
    private String prefix;
    private long shownAt;

    public b(Activity activity, final b_2 listener) {
        msgView = new TextView(activity);
        msgView.setTextColor(Color.WHITE);
        msgView.setBackgroundColor(0xCC000000);
        msgView.setPadding(48, 32, 48, 32);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(msgView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    // Example: an overlay shown at uptime 1000 ms, updated at 1500 with another
                    // prefix and dismissed at 2300 reports the newer prefix and a duration of
                    // 1300.
                    listener.onClose(prefix, (int) (SystemClock.uptimeMillis() - shownAt));
                }
            }
        });
    }

    // 显示，isLock为true时不能用返回键关闭
    public void a(String prefix, String msg, boolean isLock) {
        this.prefix = prefix;
        msgView.setText(msg);
        dialog.setCancelable(!isLock);
        // shownAt is set only when the dialog was hidden, so updating a visible overlay keeps the
        // original start time.
        if (!dialog.isShowing()) {
            shownAt = SystemClock.uptimeMillis();
            dialog.show();
        }
    }

    public void a() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
