// Stand-in for the remote callback that receives upload batches.
package I1;

import android.os.RemoteException;

public interface N_2 {
    void z(N1_2 reply) throws RemoteException;
}
