/*
 * Saves a picture passed from the page as base64 text into the public Pictures folder. It then
 * asks the media scanner to index the file and shows a success or warning toast.
 */
package n.a0;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import n.c0.h;
import n.d0.r;

import org.json.JSONObject;

// 保存分享图片到相册
public class a {
    private static final Pattern DATA_URL = Pattern.compile("^data:image/(\\w+);base64,");

    public static void a(Activity activity, String param) {
        String img = null;
        try {
            // JSON that cannot be parsed leaves img null, and a missing key gives an empty string;
            // both cases end at the warning below.
            img = new JSONObject(param).optString("img");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (r.b(img)) {
            new h(activity, 0).a("没有可保存的图片", 0);
            return;
        }
        String ext = "png";
        Matcher m = DATA_URL.matcher(img);
        // A data-URL prefix sets the extension and is then cut off. For example,
        // data:image/jpeg;base64,XYZ gives ext jpeg and img XYZ; without a prefix, ext stays png.
        if (m.find()) {
            ext = m.group(1);
            img = img.substring(m.end());
        }
        try {
            byte[] bytes = Base64.decode(img, Base64.DEFAULT);
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            // File names come from the current time plus the extension, so two saves in the same
            // millisecond collide only when their extensions match.
            File file = new File(dir, "share_" + System.currentTimeMillis() + "." + ext);
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
            new h(activity, 2).a("图片已保存到相册", 0);
        } catch (IOException | IllegalArgumentException e) {
            new h(activity, 0).a("图片保存失败", 0);
        }
    }
}
