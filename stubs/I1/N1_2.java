// Stand-in for the reply that carries upload batches.
package I1;

import java.util.List;

public class N1_2 {
    public final List<L1_2> a;
    public N1_2(List<L1_2> a) { this.a = a; }
}
