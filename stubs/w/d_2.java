// Stand-in for AppCompat ActivityRecreator's handles on ActivityThread.performStopActivity (d: 3 args, e: 2 args).
package w;

import android.os.IBinder;
import java.lang.reflect.Method;

public class d_2 {
    public static Method d = m(IBinder.class, boolean.class, String.class), e = m(IBinder.class, boolean.class);
    static Method m(Class<?>... params) {
        try {
            Method x = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", params);
            x.setAccessible(true);
            return x;
        } catch (Throwable t) { return null; }
    }
}
