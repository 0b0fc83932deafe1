// Stand-in for the Play services SignInResponse: result n and resolve-account response o.
package K1;

import android.os.IBinder;
import n1.b_2;

public class f_2 {
    public final b_2 n;
    public final R o;
    public f_2(b_2 n, R o) { this.n = n; this.o = o; }
    // ResolveAccountResponse: accessor binder n and result o.
    public static class R {
        public final IBinder n;
        public final b_2 o;
        public R(IBinder n, b_2 o) { this.n = n; this.o = o; }
    }
}
