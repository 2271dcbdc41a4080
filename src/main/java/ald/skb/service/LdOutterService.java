/*
 * Downloads a file named by the start intent into the app's external Downloads folder and then
 * hands it to another app to open. The network copy runs on a worker thread and the viewer is
 * launched from the main thread. onStartCommand reads the url and name extras. download streams
 * the data into a temporary .part file and renames it only after the copy finishes. openFile sends
 * an ACTION_VIEW intent, with the installer type for .apk names, and each start then stops the
 * service by its own start id.
 */
package ald.skb.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.StrictMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import n.d0.q;

// 下载文件到应用的下载目录，完成后打开（apk则安装）
public class LdOutterService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Both extras are read before the thread starts. A null intent gives null values, which
        // download turns into no file.
        final String url = intent == null ? null : intent.getStringExtra("url");
        final String name = intent == null ? null : intent.getStringExtra("name");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(url, name);
                // The result is posted to the main looper, so startActivity and stopSelf run on
                // the main thread after the network work has finished.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            openFile(file);
                        }
                        // stopSelf with this start id stops the service only if no newer start has
                        // arrived since, so an earlier download finishing does not end the service
                        // for a later one.
                        stopSelf(startId);
                    }
                });
            }
        }).start();
        return START_NOT_STICKY;
    }

    private File download(String url, String name) {
        if (url == null || url.isEmpty() || name == null || name.isEmpty()) {
            return null;
        }
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
        // Writing to name.part first keeps a half-written download from sitting under the final
        // name. For app.apk the bytes go to app.apk.part, which is then renamed to app.apk.
        File part = new File(file.getPath() + ".part");
        try {
            q.a(new URL(url).openStream(), new FileOutputStream(part));
            return part.renameTo(file) ? file : null;
        } catch (Exception e) {
            // Any failure, such as a bad URL, a refused connection or an I/O error, removes the
            // partial file and returns null, so nothing is opened.
            part.delete();
            return null;
        }
    }

    private void openFile(File file) {
        // 以file://地址交给其他应用打开
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = file.getName().endsWith(".apk") ? "application/vnd.android.package-archive" : "*/*";
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // If no app can handle the intent, the exception is printed and the service still
            // stops afterwards.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
