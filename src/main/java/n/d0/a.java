/*
 * Puts plain text on the system clipboard through the Application context, under the label "text".
 */
package n.d0;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.sokuba.muxinbox.TycApplication;

public class a {
    // 复制到剪贴板
    public static void b(String text) {
        ClipboardManager cm = (ClipboardManager) TycApplication.b().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
