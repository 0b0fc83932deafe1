// Stand-in for the VPN device under Robolectric: VpnService.protect(DatagramSocket) only records the socket.
package device;

import android.net.VpnService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

import java.net.DatagramSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(VpnService.class)
public class ShadowVpnDevice extends ShadowVpnService {
    public static final List<DatagramSocket> protectedSockets = new CopyOnWriteArrayList<>();

    @Implementation
    protected boolean protect(DatagramSocket socket) {
        protectedSockets.add(socket);
        // Always succeeds; Android's protect moves the socket outside the VPN and can fail.
        return true;
    }
}
