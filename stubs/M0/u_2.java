// Stand-in for WorkManager's progress updater: it holds the work database a.
package M0;

import androidx.work.impl.WorkDatabase;

public class u_2 {
    public static final String c = "WM-WorkProgressUpdater";
    public final WorkDatabase a;
    public u_2(WorkDatabase a) { this.a = a; }
}
