// Stand-in for the tun interface: establish() hands out one end of a connected loopback UDP pair, and
// the other end, device, plays the phone's side (each datagram is one IP packet).
package device;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.FileDescriptor;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.channels.DatagramChannel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    public static volatile DatagramChannel device;
    // The service's ends stay reachable: a collected channel would close the descriptor it lent.
    private static final List<DatagramChannel> tunnels = new CopyOnWriteArrayList<>();

    @RealObject
    private VpnService.Builder builder;

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws Exception {
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        DatagramChannel tun = DatagramChannel.open().bind(loopback);
        DatagramChannel peer = DatagramChannel.open().bind(loopback);
        tun.connect(peer.getLocalAddress());
        peer.connect(tun.getLocalAddress());
        device = peer;
        tunnels.add(tun);
        FileDescriptor fd = (FileDescriptor) Class.forName("sun.nio.ch.SelChImpl").getMethod("getFD").invoke(tun);
        return new ParcelFileDescriptor(fd);
    }
}
