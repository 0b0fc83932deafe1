package vpn

import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentLinkedQueue

/** The packet buffers shared by the tun reader, the forwarding loop and the reply loop. */
object BufferPool {
    /**
     * Unbounded and lock-free. Whoever polls a buffer owns it until offering it back.
     */
    @JvmField
    val pool = ConcurrentLinkedQueue<ByteBuffer>()
}
