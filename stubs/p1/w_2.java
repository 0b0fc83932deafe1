// Stand-in for the GoogleApiManager connection callbacks: client a, key b, accessor c, scopes d, ready e, manager f.
package p1;

import android.os.*;
import java.util.*;
import n1.b_2;

public class w_2 {
    public final C a;
    public final Object b;
    public q1.j_2 c;
    public Set<?> d;
    public boolean e;
    public final M f;
    public w_2(C a, Object b, M f) { this.a = a; this.b = b; this.f = f; }
    public void b(b_2 r) { u_2 x = f.j.get(b); if (x != null) x.o(r, null); }
    // The API client: signIn and denied are its decisions; it records what it is handed.
    public static class C {
        public boolean signIn, denied;
        public Set<?> scopes = Set.of(), gotScopes;
        public q1.j_2 gotAccessor;
        public String reason;
        public int disconnects;
        public boolean k() { return signIn; }
        public void c(q1.j_2 accessor, Set<?> s) { if (denied) throw new SecurityException("denied"); gotAccessor = accessor; gotScopes = s; }
        public Set<?> d() { return scopes; }
        public void e(String r) { reason = r; }
        public void disconnect() { disconnects++; }
    }
    // The GoogleApiManager: connections j by key; its handler n records the messages it handles in q.
    public static class M {
        public final Map<Object, u_2> j = new HashMap<>();
        public final List<Message> q = new ArrayList<>();
        /**
         * Only records a copy of each message; the manager's handler acts on it.
         */
        public final Handler n = new Handler(Looper.getMainLooper(), m -> q.add(Message.obtain(m)));
        public void h(b_2 result, int clientId) { n.sendMessage(n.obtainMessage(5, clientId, 0, result)); }
    }
}
