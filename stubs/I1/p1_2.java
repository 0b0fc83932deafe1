// Stand-in for the upload-batches callback: stores the batches in the reference and wakes its waiters.
package I1;

import java.util.concurrent.atomic.AtomicReference;

public class p1_2 extends o1_2 implements N_2 {
    public p1_2(w1_2 client, AtomicReference<Object> ref) { super(client, ref); }
    public void z(N1_2 reply) { a(reply.a); }
}
