// Stand-in for WorkManager's Logger: c() gives the global logger, writing to android.util.Log.
package C0;

import android.util.Log;

public class u_2 {
    static final u_2 g = new u_2();
    public static u_2 c() { return g; }
    public void e(String tag, String msg) { Log.i(tag, msg); }
    public void b(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
}
