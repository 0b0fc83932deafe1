// Stand-in for the client connection to the measurement service: p is the bound service or null, E runs a task.
package I1;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class w1_2 extends t0_2.Comp {
    public Svc p;
    public long last;
    public final List<Runnable> posted = new ArrayList<>();
    w1_2(t0_2 m) { super(m); }
    public b2_2 G(boolean withAdId) { return new b2_2(System.currentTimeMillis()); }
    public void E(Runnable task) { posted.add(task); task.run(); }
    public void D() { last = System.currentTimeMillis(); }

    // In-process service that answers from what it is sent, or fails when fail is set.
    public static class Svc {
        public boolean fail;
        public final List<L1_2> batches = new ArrayList<>();
        void x() throws RemoteException { if (fail) throw new DeadObjectException(); }
        public byte[] j(v_2 event, String appId) throws RemoteException { x(); return new Mgr.Ser().S(event).a(); }
        public void B(b2_2 app, Bundle extras, o1_2 cb) throws RemoteException { x(); cb.a(extras); }
        public void A(b2_2 app, M1_2 request, p1_2 cb) throws RemoteException { x(); cb.z(new N1_2(batches)); }
        public byte[] q(String query, String appId) throws RemoteException { x(); return (appId + ":" + query).getBytes(); }
    }
}
