/*
 * Helpers the tests share: building a started page, running the main looper until a background
 * result arrives, reading the latest toast and script, marking packages installed, serving fixed
 * bytes over loopback and finding a view by type. They hold no state of their own. What they read
 * or change lives in Robolectric's shadows, which are reset between tests.
 */
package ald.skb.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import n.d0.p;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// Shared steps of the tests
final class TestSupport {
    /**
     * The port is whatever Uri.parse finds in p.a()'s result, so the server and the page use one
     * port. Uri.getPort gives -1 when the string names none.
     */
    static final int SERVER_PORT = Uri.parse(p.a()).getPort();

    private TestSupport() {
    }

    static LdH5Activity page() {
        // setup drives create, start, resume and visible, so the page's web view has already been
        // given its URL when a test gets the page.
        return Robolectric.buildActivity(LdH5Activity.class).setup().get();
    }

    // Runs the main looper until the condition holds (work from other threads posts to it)
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits at most about 10 seconds, checking every 20 ms plus one looper run. For example, a
        // condition that turns true after 150 ms is seen in about the eighth round.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown. The cast assumes the toast's view is a TextView,
        // as it is for the toasts these tests read.
        return toast == null ? null : ((TextView) toast.getView()).getText().toString();
    }

    static String pageScript(LdH5Activity page) {
        return shadowOf(page.mWebView).getLastEvaluatedJavascript();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Each package gets one signature, so code that reads installed signatures finds one.
        info.signatures = new Signature[]{new Signature(new byte[]{1})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    // A server on this machine that answers every request to path with body
    static HttpServer serve(int port, String path, byte[] body) throws IOException {
        // Backlog 0 lets the system pick its default. createContext matches by prefix, so requests
        // to paths under the given one are answered too, whatever their method or body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(path, exchange -> {
            // An empty body gives length 0, which HttpServer takes as a chunked reply. The close
            // then ends it with no bytes written.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static <T extends View> T find(View root, Class<T> type) {
        // Searches depth first, root before children, and returns the earliest match in child
        // order. Returns null when no view of the type is found.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
