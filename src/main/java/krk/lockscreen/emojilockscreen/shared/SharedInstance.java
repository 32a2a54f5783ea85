/*
 * Creates one b at class load and returns that same instance on each call.
 */
package krk.lockscreen.emojilockscreen.shared;

import com.b.a.b;

public final class SharedInstance {
    private static final b client;
    static {
        client = new b();
    }

    public static b getClient() {
        return client;
    }
}
