/*
 * Drives the app end to end under Robolectric and prints, rather than asserts, what comes back. It
 * covers a UDP echo round trip through the started FirewallVpnService, a packet to a blocked
 * address, the installed-app list and two sort orders, an alert sent through a Dispatcher, and two
 * location inputs.
 */
package app

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Location
import android.os.Handler
import android.os.HandlerThread
import org.robolectric.RuntimeEnvironment
import app.intruder.AccessEvent
import app.packages.AppInspector
import app.packages.Dispatcher
import app.scan.CallbackAdapter
import app.tasks.SortComparator
import com.guardianshield.services.FirewallVpnService
import device.ShadowVpnBuilder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import vpn.Packet
import java.io.File
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** Starts the app as its Android host would and prints what comes back (see the README). */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val service = Robolectric.buildService(FirewallVpnService::class.java,
            Intent().putExtra(FirewallVpnService.EXTRA_BLOCKED_ADDRESSES, arrayOf("127.0.0.2"))).create().startCommand(0, 1)
        val tun = ShadowVpnBuilder.device
        // The 2 s timeout turns a missing reply into a SocketTimeoutException instead of a hang.
        tun.socket().soTimeout = 2000
        // The echo socket binds an ephemeral loopback port, and its thread sends one datagram back
        // to its sender.
        DatagramSocket(0, InetAddress.getLoopbackAddress()).use { echo ->
            Thread { DatagramPacket(ByteArray(1500), 1500).also { echo.receive(it); echo.send(it) } }.start()
            tun.write(udpPacket(echo.localAddress, echo.localPort, "ping"))
            val reply = DatagramPacket(ByteArray(1500), 1500).also { tun.socket().receive(it) }
            // Skipping 28 bytes assumes a 20-byte IPv4 header without options plus the 8-byte UDP
            // header.
            val packet = Packet(ByteBuffer.wrap(reply.data, 0, reply.length))
            println("VPN reply from ${packet.ipHeader.sourceAddress?.hostAddress}:${packet.udpHeader?.sourcePort}: " +
                String(reply.data, 28, reply.length - 28))
        }
        // Sends to port 9 on the blocked address, and either outcome is printed.
        tun.write(udpPacket(InetAddress.getByName("127.0.0.2"), 9, "blocked?"))
        try {
            tun.socket().receive(DatagramPacket(ByteArray(1500), 1500))
            println("VPN: a reply came back from the blocked address")
        } catch (e: SocketTimeoutException) {
            // Shows the messages logged under the service's tag, which is where onAddressBlocked
            // writes.
            println("VPN: nothing came back from 127.0.0.2; reported: " +
                org.robolectric.shadows.ShadowLog.getLogsForTag("FirewallVpnService").map { it.msg })
        }
        // The VPN is torn down here; nothing below uses it.
        service.destroy()

        val context = RuntimeEnvironment.getApplication()
        val apps = listOf(Triple("org.example.notes", 0, 1_000L), Triple("org.example.system", ApplicationInfo.FLAG_SYSTEM, 3_000L),
            Triple("org.example.camera", 0, 2_000L))
        val details = apps.mapIndexed { i, (name, flags, installed) ->
            val apk = File.createTempFile(name, ".apk").apply { writeText("apk of $name"); deleteOnExit() }
            val info = PackageInfo().apply {
                packageName = name
                firstInstallTime = installed
                requestedPermissions = arrayOf("android.permission.CAMERA", "android.permission.ACCESS_FINE_LOCATION")
                // Permission p is granted when p < i, so notes gets none, system gets CAMERA and
                // camera gets both.
                requestedPermissionsFlags = IntArray(2) { if (it < i) PackageInfo.REQUESTED_PERMISSION_GRANTED else 0 }
                applicationInfo = ApplicationInfo().also { it.packageName = name; it.flags = flags; it.sourceDir = apk.path }
            }
            shadowOf(context.packageManager).installPackage(info)
            // These maps carry firstInstallTimeMs and Boolean granted flags, the keys
            // SortComparator reads in the unit tests.
            mapOf("packageName" to name, "firstInstallTimeMs" to installed, "permissions" to info.requestedPermissions!!.mapIndexed { p, perm ->
                mapOf("name" to perm, "granted" to (info.requestedPermissionsFlags!![p] and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0))
            })
        }
        AppInspector(context.packageManager).installedApps().forEach { println("App: $it") }
        // Newest first: system (3000), camera (2000), notes (1000).
        println("By install time: " + details.sortedWith(SortComparator(4)).map { it["packageName"] })
        // Most granted first: camera (2), system (1), notes (0).
        println("By granted permissions: " + details.sortedWith(SortComparator(3)).map { it["packageName"] })

        val alerts = ArrayBlockingQueue<Any?>(1)
        val thread = HandlerThread("dispatcher").apply { start() }
        CallbackAdapter(2, Dispatcher(Handler(thread.looper)) { alerts.offer(it) })(
            AccessEvent("org.example.camera", "camera opened in the background", System.currentTimeMillis()))
        // Runs what was posted to the handler's looper before the poll, which still waits up to 2
        // s.
        shadowOf(thread.looper).idle()
        println("Alert: " + alerts.poll(2, TimeUnit.SECONDS))
        thread.quit()

        val fixes = CallbackAdapter(5) { fix: Any? -> println("Location fix: $fix") }
        fixes(Location("gps").apply { latitude = 52.52; longitude = 13.405; accuracy = 8f })
        fixes(null)
    }

    private fun udpPacket(to: InetAddress, port: Int, text: String): ByteBuffer {
        val payload = text.toByteArray()
        val buffer = ByteBuffer.allocate(28 + payload.size)
        // Version 4 with a 5-word header, a total length equal to the buffer's limit and protocol
        // 17; the checksum, TTL and identification stay 0.
        buffer.put(0, 0x45).putShort(2, buffer.limit().toShort()).put(9, 17)
        for (i in 0 until 4) buffer.put(12 + i, InetAddress.getByName("10.0.0.2").address[i]).put(16 + i, to.address[i])
        // 40000 doesn't fit a signed short and is stored as -25536, but the bits are the same, and
        // Packet masks with 0xFFFF to read 40000 back.
        buffer.putShort(20, 40000.toShort()).putShort(22, port.toShort()).putShort(24, (8 + payload.size).toShort())
        buffer.position(28)
        // flip leaves position at 0 and the limit at the end of the payload.
        buffer.put(payload).flip()
        return buffer
    }
}
