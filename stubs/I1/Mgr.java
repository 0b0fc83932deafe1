// Stand-in for the measurement service's manager, its storage and its proto serializer.
package I1;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcel;
import com.google.android.gms.internal.measurement.q1_2;
import com.google.android.gms.internal.measurement.s1_2;
import java.util.*;

public class Mgr {
    public final t0_2 m;
    public final Store o;
    public final Ser s = new Ser();
    final t0_2.Comp w;
    public final Set<String> backoff = new HashSet<>();
    public Mgr(t0_2 m) { this.m = m; o = new Store(m, this); w = new t0_2.Comp(m); }
    public void A() { U1_2.S(o); }
    public t0_2.Comp c() { return w; }
    public void k0() { o.q(); }
    public boolean s(String appId, String url) { return !backoff.contains(url); }
    public t0_2.Logger b() { return m.r; }
    public Mgr d0() { return this; }
    public boolean A(String appId, G_2.Flag f) { return (Boolean) f.a(null); }
    public t0_2.Utils j0() { return m.u; }
    public void h(v_2 e, String appId) {
        ContentValues v = new ContentValues();
        v.put("app_id", appId);
        v.put("timestamp", e.d);
        v.put("name", e.a);
        o.db.insertOrThrow("raw_events", null, v);
    }

    // Local storage: an SQLite database, the queued upload batches per app, and the backfills run.
    public static class Store extends t0_2.Comp {
        public final Mgr n;
        public final SQLiteDatabase db = SQLiteDatabase.create(null);
        public final Map<String, List<V1_2>> queue = new HashMap<>();
        public final List<String> backfilled = new ArrayList<>();
        Store(t0_2 m, Mgr n) {
            super(m);
            this.n = n;
            db.execSQL("create table default_event_params(app_id text primary key, parameters blob not null)");
            db.execSQL("create table raw_events(app_id text not null, timestamp integer not null, name text not null)");
        }
        public SQLiteDatabase h0() { return db; }
        public List<V1_2> v(String appId, M1_2 request, Integer limit) {
            List<V1_2> l = queue.getOrDefault(appId, new ArrayList<>());
            return limit == null || l.size() <= limit ? l : l.subList(0, limit);
        }
        public long N(String sql, String[] args, long dflt) {
            try (Cursor c = db.rawQuery(sql, args)) { return c.moveToFirst() ? c.getLong(0) : dflt; }
        }
        public void K(String appId, long from, Object x, Bundle params) { backfilled.add(appId); }
    }

    public static class Ser {
        public Msg S(v_2 e) {
            Parcel p = Parcel.obtain();
            p.writeString(e.a);
            p.writeString(e.c);
            p.writeLong(e.d);
            p.writeBundle(e.b);
            byte[] d = p.marshall();
            p.recycle();
            return new Msg(d);
        }
        public String T(q1_2 batch) {
            StringBuilder b = new StringBuilder("batch {");
            for (s1_2 x : batch.l) b.append(" bundle { upload_timestamp_millis: ").append(x.t).append(" data: ").append(x.d).append(" }");
            return b.append(" }").toString();
        }
    }

    // A serialized message.
    public static class Msg {
        public final byte[] m;
        public Msg(byte[] m) { this.m = m; }
        public byte[] a() { return m; }
    }
}
