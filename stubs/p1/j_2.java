// Stand-in for the Play services LifecycleFragment: the host activity a starts activities for results.
package p1;

import android.app.Activity;
import android.content.Intent;

public class j_2 {
    public final Activity a;
    public j_2(Activity a) { this.a = a; }
    /**
     * The result reaches the activity; the library's fragment receives it instead.
     */
    public void startActivityForResult(Intent intent, int requestCode) { a.startActivityForResult(intent, requestCode); }
}
