// Stand-in for WorkManager's Data: a key-value map.
package C0;

import java.util.Map;

public class i_2 {
    public final Map<String, Object> a;
    public i_2(Map<String, Object> a) { this.a = a; }
    public String toString() { return "Data " + a; }
}
