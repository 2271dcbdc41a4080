/*
 * Holds a broadcast action string that senders and receivers share.
 */
package n.d0;

public class b {
    // tabbar小红点同步广播
    public static final String k = "com.sokuba.muxinbox.SYNC_TABBAR_DOT";
}
