/*
 * Robolectric tests for downloading through LdOutterService and for saving share pictures. The
 * download helper asks the page to start the service, replays the captured intent into a built
 * service, and waits until the service stops itself. That happens only after the file has been
 * renamed and the open intent sent. A local HTTP server supplies the downloaded bytes.
 */
package ald.skb.ui;

import static ald.skb.ui.TestSupport.SERVER_PORT;
import static ald.skb.ui.TestSupport.await;
import static ald.skb.ui.TestSupport.page;
import static ald.skb.ui.TestSupport.serve;
import static ald.skb.ui.TestSupport.toastText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import ald.skb.service.LdOutterService;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {
    // 1x1 PNG
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

    private static Service download(LdH5Activity page, String param) throws InterruptedException {
        page.doMyDlsometh(param);
        Intent started = shadowOf(page).getNextStartedService();
        // startCommand runs onStartCommand with start id 1, which is the latest id, so the
        // service's stopSelf call can actually stop it.
        Service service = Robolectric.buildService(LdOutterService.class, started).create().startCommand(0, 1).get();
        await(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    @Test
    public void downloadLandsAndOpensTheInstaller() throws Exception {
        // 20000 bytes is more than two 8192-byte buffers (8192 + 8192 + 3616), so the copy loop
        // must run several times. The byte values cycle from 0 to 255.
        byte[] body = new byte[20000];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        HttpServer server = serve(SERVER_PORT, "/app.apk", body);
        try {
            Service service = download(page(), "{\"id\":1,\"url\":\"http://127.0.0.1:" + SERVER_PORT + "/app.apk\",\"name\":\"app.apk\"}");
            File file = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "app.apk");
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Uri.fromFile(file), open.getData());
            assertEquals("application/vnd.android.package-archive", open.getType());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void brokenDownloadLeavesNoFile() throws Exception {
        // No server is running here, so the connection fails, the .part file is deleted and the
        // folder stays empty.
        Service service = download(page(), "{\"url\":\"http://127.0.0.1:" + SERVER_PORT + "/none.zip\",\"name\":\"none.zip\"}");
        File dir = service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        assertEquals(0, dir.list().length);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void sharePictureIsSavedToTheAlbum() throws Exception {
        LdH5Activity page = page();
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        page.showSharePicFunc("{\"img\":\"" + PNG + "\"}");
        assertEquals("图片已保存到相册", toastText());
        // The same data behind a jpeg data-URL prefix saves identical bytes under a .jpeg name, so
        // the two files cannot clash even within one millisecond.
        page.showSharePicFunc("{\"img\":\"data:image/jpeg;base64," + PNG + "\"}");
        File[] saved = album.listFiles();
        assertEquals(2, saved.length);
        for (File file : saved) {
            assertArrayEquals(Base64.getDecoder().decode(PNG), Files.readAllBytes(file.toPath()));
        }

        // With no img key, the page shows the warning toast and no third file appears.
        page.showSharePicFunc("{\"title\":\"无图\"}");
        assertEquals("没有可保存的图片", toastText());
        assertEquals(2, album.list().length);
    }
}
