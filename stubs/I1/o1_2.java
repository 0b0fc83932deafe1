// Stand-in for the trigger-URIs callback: a() stores the answer in the reference and wakes its waiters.
package I1;

import java.util.concurrent.atomic.AtomicReference;

public class o1_2 {
    final AtomicReference<Object> ref;
    public o1_2(w1_2 client, AtomicReference<Object> ref) { this.ref = ref; }
    public void a(Object answer) { synchronized (ref) { ref.set(answer); ref.notifyAll(); } }
}
