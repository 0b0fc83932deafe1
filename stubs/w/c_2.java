// Stand-in for AppCompat ActivityRecreator.LifecycleCheckCallbacks: m is the recreating token; n counts starts.
package w;

import android.app.*;
import android.os.Bundle;

public class c_2 implements Application.ActivityLifecycleCallbacks {
    public Object m;
    public int n;
    public void onActivityCreated(Activity a, Bundle b) {}
    /**
     * Counts every activity; the library checks only its own.
     */
    public void onActivityStarted(Activity a) { n++; }
    public void onActivityResumed(Activity a) {}
    public void onActivityPaused(Activity a) {}
    public void onActivityStopped(Activity a) {}
    public void onActivitySaveInstanceState(Activity a, Bundle b) {}
    public void onActivityDestroyed(Activity a) {}
}
