// Stand-in for the IAccountAccessor remote proxy over a binder.
package q1;

import android.os.IBinder;

public class N_2 implements j_2 {
    public final IBinder a;
    public N_2(IBinder remote, String descriptor, int code) { a = remote; }
    public IBinder asBinder() { return a; }
}
