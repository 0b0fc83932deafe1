package vpn

import android.content.Intent
import app.dispatch.TaskRunnable
import com.guardianshield.services.FirewallVpnService
import device.ShadowVpnBuilder
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import java.nio.ByteBuffer
import java.nio.channels.DatagramChannel
import java.nio.channels.SelectionKey
import java.nio.channels.Selector
import java.util.concurrent.ConcurrentLinkedQueue

@RunWith(RobolectricTestRunner::class)
class FirewallVpnServiceTest {
    private val device = InetAddress.getByName("10.0.0.2")
    private val service = Robolectric.buildService(FirewallVpnService::class.java,
        Intent().putExtra(FirewallVpnService.EXTRA_BLOCKED_ADDRESSES, arrayOf("127.0.0.2"))).create().startCommand(0, 1)

    @After
    fun stop() {
        service.destroy()
    }

    /** An IPv4/UDP packet from the device's address and port 40000, with a UDP checksum of 0. */
    private fun packet(to: InetSocketAddress, payload: ByteArray): ByteBuffer {
        // 28 bytes are the 20-byte IPv4 header without options plus the 8-byte UDP header. For a
        // payload of hello this gives a total of 33 and a UDP length of 13.
        val packet = Packet(ByteBuffer.allocate(28 + payload.size).apply {
            // 0x45 sets version 4 and a five-word header. Offset 2 holds the total length, offset
            // 9 the protocol (17 for UDP), and offset 24 the UDP length.
            put(0, 0x45).putShort(2, limit().toShort()).put(9, 17).putShort(24, (8 + payload.size).toShort())
            for (i in 0 until 4) put(12 + i, device.address[i]).put(16 + i, to.address.address[i])
            // 40000 wraps to a negative Short, but the two bytes written are the same, so readers
            // mask with 0xFFFF.
            putShort(20, 40000.toShort()).putShort(22, to.port.toShort())
        })
        // writeHeaders writes the headers Packet parsed, including the IPv4 checksum that
        // checksumOk verifies. The payload is then appended, and flip makes the buffer readable
        // from 0.
        packet.writeHeaders(packet.backingBuffer, payload.size)
        return packet.backingBuffer.put(payload).flip()
    }

    private fun checksumOk(reply: ByteBuffer): Boolean {
        var sum = 0
        // Takes the ones' complement sum of the ten 16-bit header words. The high part is at most
        // 9, so one fold is enough to tell a valid header, which totals 0xFFFF.
        for (i in 0 until 20 step 2) sum += reply.getShort(i).toInt() and 0xFFFF
        return (sum and 0xFFFF) + (sum shr 16) == 0xFFFF
    }

    private fun assertNothingArrives(socket: DatagramSocket) {
        socket.soTimeout = 500
        // The receive timing out is the pass; anything that arrives within 500 ms fails the test.
        try {
            socket.receive(DatagramPacket(ByteArray(10), 10))
            throw AssertionError("a blocked packet arrived")
        } catch (expected: SocketTimeoutException) {
        }
    }

    @Test
    fun udpPacketIsForwardedAndTheReplyComesBackThroughTheTun() {
        DatagramSocket(0, InetAddress.getLoopbackAddress()).use { echo ->
            Thread {
                val datagram = DatagramPacket(ByteArray(100), 100)
                echo.receive(datagram)
                echo.send(datagram)
            }.start()
            val tun = ShadowVpnBuilder.device
            tun.write(packet(echo.localSocketAddress as InetSocketAddress, "hello".toByteArray()))
            val reply = ByteBuffer.allocate(200)
            tun.socket().soTimeout = 5000
            val datagram = DatagramPacket(reply.array(), 200)
            tun.socket().receive(datagram)
            val parsed = Packet(reply.limit(datagram.length))
            // 28 header bytes plus the five bytes of hello.
            assertEquals(33, datagram.length)
            assertTrue(checksumOk(reply))
            // Addresses and ports come back swapped: the reply goes from the echo socket to the
            // device's port 40000.
            assertEquals(echo.localAddress, parsed.ipHeader.sourceAddress)
            assertEquals(device, parsed.ipHeader.destinationAddress)
            assertEquals(echo.localPort, parsed.udpHeader!!.sourcePort)
            assertEquals(40000, parsed.udpHeader!!.destinationPort)
            // Packet leaves the position just past the 28 header bytes, so this reads the payload.
            assertArrayEquals("hello".toByteArray(), ByteArray(5).also { reply.get(it) })
        }
    }

    @Test
    fun blockedDestinationGetsNothingAndIsReported() {
        DatagramSocket(0, InetAddress.getByName("127.0.0.2")).use { blocked ->
            ShadowVpnBuilder.device.write(packet(blocked.localSocketAddress as InetSocketAddress, byteArrayOf(1)))
            assertNothingArrives(blocked)
            assertTrue(ShadowLog.getLogsForTag("FirewallVpnService").any { it.msg.contains("127.0.0.2") })
        }
    }

    @Test
    fun addressBlockedAfterItsFlowOpenedGetsNothingMore() {
        DatagramSocket(0, InetAddress.getLoopbackAddress()).use { peer ->
            val to = peer.localSocketAddress as InetSocketAddress
            peer.soTimeout = 5000
            ShadowVpnBuilder.device.write(packet(to, byteArrayOf(1)))
            // The first datagram arriving shows the flow is open before the address is blocked.
            peer.receive(DatagramPacket(ByteArray(10), 10))
            service.withIntent(Intent().putExtra(FirewallVpnService.EXTRA_BLOCKED_ADDRESSES, arrayOf("127.0.0.1"))).startCommand(0, 2)
            ShadowVpnBuilder.device.write(packet(to, byteArrayOf(2)))
            assertNothingArrives(peer)
        }
    }

    @Test
    fun repliesStillComeBackAfterAPortWasUnreachable() {
        // Binding and then closing leaves a loopback port with nobody listening, so the first
        // packet goes to a closed port.
        val closed = DatagramSocket(0, InetAddress.getLoopbackAddress()).use { it.localSocketAddress as InetSocketAddress }
        ShadowVpnBuilder.device.write(packet(closed, byteArrayOf(1)))
        // Gives the service time to meet the closed port before the echo test runs on the same
        // service.
        Thread.sleep(300)
        udpPacketIsForwardedAndTheReplyComesBackThroughTheTun()
    }

    @Test
    fun replyThreadStopsWhenInterruptedBetweenTwoReadyChannels() {
        val selector = Selector.open()
        val peer = DatagramChannel.open().bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0))
        // Two channels, each connected to peer with a Packet attached and a one-byte datagram
        // already waiting, are both ready on the first select.
        repeat(2) {
            val channel = DatagramChannel.open().bind(InetSocketAddress(InetAddress.getLoopbackAddress(), 0)).connect(peer.localAddress)
            channel.configureBlocking(false).register(selector, SelectionKey.OP_READ, Packet(packet(peer.localAddress as InetSocketAddress, byteArrayOf())))
            peer.send(ByteBuffer.wrap(byteArrayOf(1)), channel.localAddress)
        }
        val interruptedOnFirstReply = object : ConcurrentLinkedQueue<ByteBuffer>() {
            // Interrupts the reply thread as it queues the first reply, while the second ready
            // channel is still unhandled. The thread must then end within the two-second join.
            override fun offer(e: ByteBuffer) = super.offer(e).also { Thread.currentThread().interrupt() }
        }
        val thread = Thread(TaskRunnable(interruptedOnFirstReply, selector)).apply { start(); join(2000) }
        val stopped = !thread.isAlive
        // stopped was read before this. The interrupt ends the thread if it is still running, so a
        // failed test does not leave it behind.
        thread.interrupt()
        assertTrue(stopped)
    }

    @Test
    fun packetHeadersAreParsedAndReplyHeadersWrittenWithChecksum() {
        val packet = Packet(packet(InetSocketAddress("127.0.0.1", 53), byteArrayOf(7, 8)))
        // Parsing leaves the position just past the 28 header bytes.
        assertEquals(28, packet.backingBuffer.position())
        assertEquals(InetAddress.getByName("127.0.0.1"), packet.ipHeader.destinationAddress)
        assertEquals(53, packet.udpHeader!!.destinationPort)
        // After prepareReply, the reply's source port is 53 and its destination is the device at
        // port 40000.
        packet.prepareReply()
        val reply = ByteBuffer.allocate(30)
        packet.writeHeaders(reply, 2)
        assertTrue(checksumOk(reply))
        // Total length 30 is the 28 header bytes plus the 2 payload bytes passed to writeHeaders.
        assertEquals(30, reply.getShort(2).toInt())
        assertEquals(53, reply.getShort(20).toInt())
        assertEquals(40000, reply.getShort(22).toInt() and 0xFFFF)
        assertEquals(device, Packet(reply).ipHeader.destinationAddress)
    }
}
