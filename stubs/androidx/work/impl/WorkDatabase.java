// Stand-in for WorkManager's Room database: SQLite tables of work specs and progress; c, o, k begin, mark and end a transaction.
package androidx.work.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class WorkDatabase {
    public final SQLiteDatabase db = SQLiteDatabase.create(null);
    {
        db.execSQL("create table WorkSpec(id text primary key, state integer not null)");
        db.execSQL("create table WorkProgress(work_spec_id text primary key, progress text not null)");
    }
    public void b() { if (!db.isOpen()) throw new IllegalStateException("Database is closed"); }
    public void c() { db.beginTransaction(); }
    public void o() { db.setTransactionSuccessful(); }
    public void k() { db.endTransaction(); }
    public WorkDatabase t() { return this; }
    public Spec i(String id) {
        try (Cursor c = db.rawQuery("select state from WorkSpec where id=?", new String[] {id})) {
            return c.moveToFirst() ? new Spec(c.getInt(0)) : null;
        }
    }
    public Progress s() { return new Progress(this); }

    public static class Spec {
        public final int b;
        Spec(int b) { this.b = b; }
    }

    // Progress DAO: its database a and insert adapter b.
    public static class Progress {
        public final WorkDatabase a;
        public final L0.b_2 b;
        Progress(WorkDatabase a) { this.a = a; b = new L0.b_2(a); }
    }
}
