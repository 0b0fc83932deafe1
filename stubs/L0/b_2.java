// Stand-in for WorkManager's progress insert adapter: m writes (or replaces) a progress row.
package L0;

import androidx.work.impl.WorkDatabase;

public class b_2 {
    final WorkDatabase d;
    public b_2(WorkDatabase d) { this.d = d; }
    public void m(m_2 p) { d.db.execSQL("insert or replace into WorkProgress values (?, ?)", new Object[] {p.a, p.b.toString()}); }
}
