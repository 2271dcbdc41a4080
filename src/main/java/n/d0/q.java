/*
 * Blocking HTTP helper. a(url) sends a GET and a(url, params) sends a form POST, and both return
 * the body as UTF-8 text, or null on a non-200 status or an I/O failure. a(in, out) is the stream
 * copier used by these methods and by the downloader.
 */
package n.d0;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

// 网络请求，失败时返回null
public class q {
    public static String a(String url) {
        return a(url, null);
    }

    public static String a(String url, Map<String, Object> params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            // setDoOutput switches the request to POST; with null params nothing is written and
            // the request stays a GET. For example, the map {a=1, b=x y} becomes a=1&b=x+y, in the
            // map's iteration order.
            if (params != null) {
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(r.a(e.getKey())).append('=').append(r.a(String.valueOf(e.getValue())));
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
            }
            // Any status other than 200, including other 2xx codes, returns null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            a(conn.getInputStream(), out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies until the end of the stream in 8192-byte chunks, and closes both streams even when a
     * read or write fails.
     */
    public static void a(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
