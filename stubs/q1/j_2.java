// Stand-in for the Play services IAccountAccessor binder interface.
package q1;

import android.os.IInterface;

public interface j_2 extends IInterface {}
