/*
 * Shows a centered toast built from a custom colored text view. Type 2 gets the success color and
 * every other type gets the warning color.
 */
package n.c0;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

// 提示框：type 0 警告，2 成功
public class h {
    private final Context context;
    private final int type;

    public h(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    // duration同Toast：0短，1长
    public void a(String msg, int duration) {
        TextView view = new TextView(context);
        view.setText(msg);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(type == 2 ? 0xFF2E7D32 : 0xFFD84315);
        view.setPadding(40, 24, 40, 24);
        Toast toast = new Toast(context);
        toast.setView(view);
        // The values 0 and 1 are those of Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
