// Stand-in for an event record built for storage.
package I1;

import android.os.Bundle;

public class r_2 extends v_2 {
    public r_2(t0_2 m, String origin, String appId, String name, long time, long previous, Bundle params) { super(name, params, origin, time); }
}
