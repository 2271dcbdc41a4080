package n.d0;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class r {
    public static boolean b(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String a(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
