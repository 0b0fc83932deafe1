/*
 * Captures all IPv4 traffic on a tun interface and runs four threads over it. A reader queues
 * parsed UDP packets for the forwarding loop, the forwarding and reply loops share one selector,
 * and a writer copies reply buffers back to the interface. Buffers circulate through BufferPool.
 * The blocked set is static, so every instance and every caller of blockedAddresses() share it.
 */
package com.guardianshield.services

import android.content.Intent
import android.net.VpnService
import android.os.ParcelFileDescriptor
import android.util.Log
import app.dispatch.TaskRunnable
import app.tasks.TaskRunner
import vpn.BufferPool
import vpn.Packet
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.Selector
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The firewall VPN. Started by an intent whose [EXTRA_BLOCKED_ADDRESSES] names the blocked
 * addresses, it routes all IPv4 traffic through its interface: UDP packets from the device are
 * forwarded by a [TaskRunner], replies come back through a [TaskRunnable], and everything else
 * is dropped.
 */
class FirewallVpnService : VpnService() {
    private var vpnInterface: ParcelFileDescriptor? = null
    private val threads = ArrayList<Thread>()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Without the extra, the previous blocked set stays; with it, the set is replaced, so an
        // empty array clears it.
        val addresses = intent?.getStringArrayExtra(EXTRA_BLOCKED_ADDRESSES)
        if (addresses != null) {
            blocked.clear()
            blocked.addAll(addresses)
        }
        // Only the first start that gets an interface creates threads, and later starts just
        // update the blocked set. If establish() returns null, nothing starts and the next start
        // tries again.
        if (vpnInterface == null) {
            vpnInterface = Builder().addAddress(VPN_ADDRESS, 32).addRoute("0.0.0.0", 0).establish()
            vpnInterface?.let { start(it) }
        }
        return START_STICKY
    }

    private fun start(vpnInterface: ParcelFileDescriptor) {
        // One selector is shared by the forwarding and reply loops.
        val selector = Selector.open()
        val deviceToNetwork = ConcurrentLinkedQueue<Packet>()
        val networkToDevice = ConcurrentLinkedQueue<ByteBuffer>()
        val input = FileInputStream(vpnInterface.fileDescriptor).channel
        val output = FileOutputStream(vpnInterface.fileDescriptor).channel
        threads += Thread(TaskRunner(deviceToNetwork, selector, this), "udp-forward")
        threads += Thread(TaskRunnable(networkToDevice, selector), "udp-reply")
        threads += Thread({
            try {
                while (!Thread.interrupted()) {
                    val buffer = BufferPool.pool.poll() ?: ByteBuffer.allocate(16384)
                    // A UDP packet keeps its buffer, which the forwarding queue now owns, so it
                    // skips the recycling below. Empty reads and other packets fall through and go
                    // back to the pool.
                    if (input.read(buffer) > 0) {
                        buffer.flip()
                        val packet = Packet(buffer)
                        if (packet.udpHeader != null) {
                            deviceToNetwork.offer(packet)
                            continue
                        }
                    }
                    buffer.clear()
                    BufferPool.pool.offer(buffer)
                }
            } catch (e: IOException) {
            }
        }, "tun-read")
        threads += Thread({
            try {
                while (!Thread.interrupted()) {
                    // The poll doesn't block; when the queue is empty, the 10 ms sleep is where an
                    // interrupt surfaces and ends the loop.
                    val buffer = networkToDevice.poll()
                    if (buffer == null) {
                        Thread.sleep(10)
                        continue
                    }
                    buffer.flip()
                    // A channel write may take only part of the buffer, so it repeats until
                    // nothing remains.
                    while (buffer.hasRemaining()) output.write(buffer)
                    buffer.clear()
                    BufferPool.pool.offer(buffer)
                }
            } catch (e: InterruptedException) {
            } catch (e: IOException) {
            }
        }, "tun-write")
        threads.forEach { it.start() }
    }

    override fun onDestroy() {
        // This also ends a tun-read thread blocked in read, because an interrupted FileChannel
        // read closes the channel with ClosedByInterruptException, an IOException.
        threads.forEach { it.interrupt() }
        threads.clear()
        try {
            vpnInterface?.close()
        } catch (e: IOException) {
        }
        vpnInterface = null
        super.onDestroy()
    }

    companion object {
        const val EXTRA_BLOCKED_ADDRESSES = "blocked_addresses"
        private const val VPN_ADDRESS = "10.0.0.2"
        private const val TAG = "FirewallVpnService"
        private val blocked: MutableSet<String> = ConcurrentHashMap.newKeySet()

        /**
         * Returns the live set rather than a copy, so changes from later starts show through.
         */
        @JvmStatic
        fun blockedAddresses(): Set<String> = blocked

        @JvmStatic
        fun onAddressBlocked(host: String) {
            Log.i(TAG, "Blocked a packet to $host")
        }
    }
}
