package vpn

import java.net.InetAddress
import java.nio.ByteBuffer

/**
 * One IPv4 packet read from the tun device. [backingBuffer] holds the whole packet; for UDP it is
 * left positioned at the payload. [prepareReply] turns the headers into those of the reply, and
 * [writeHeaders] writes them in front of a reply payload.
 */
class Packet(@JvmField val backingBuffer: ByteBuffer) {
    class IpHeader(@JvmField var sourceAddress: InetAddress?, @JvmField var destinationAddress: InetAddress?)

    class UdpHeader(@JvmField var sourcePort: Int, @JvmField var destinationPort: Int)

    @JvmField
    val ipHeader: IpHeader

    @JvmField
    val udpHeader: UdpHeader?

    init {
        // Offsets are relative to the position, so the packet need not start at index 0.
        val start = backingBuffer.position()
        // Header length is the low nibble in 4-byte words: 0x45 gives 5 * 4 = 20.
        val headerLength = (backingBuffer.get(start).toInt() and 0x0F) * 4
        // Read before any check, so the buffer needs at least 20 readable bytes from start.
        ipHeader = IpHeader(address(start + 12), address(start + 16))
        // Masked to stay unsigned: 0xFFFF reads as 65535, not -1.
        val totalLength = backingBuffer.getShort(start + 2).toInt() and 0xFFFF
        // Trims bytes past the IP total length; it never raises the limit.
        backingBuffer.limit(minOf(backingBuffer.limit(), start + totalLength))
        val version = backingBuffer.get(start).toInt() shr 4
        // Non-IPv4 input, other protocols and packets too short for a UDP header get a null
        // udpHeader.
        if (version == 4 && backingBuffer.get(start + 9).toInt() == UDP && totalLength >= headerLength + 8) {
            val udp = start + headerLength
            udpHeader = UdpHeader(port(udp), port(udp + 2))
            // Leaves position at the payload: start + header length + 8.
            backingBuffer.position(udp + 8)
        } else {
            udpHeader = null
        }
    }

    private fun address(index: Int): InetAddress =
        InetAddress.getByAddress(ByteArray(4) { backingBuffer.get(index + it) })

    /**
     * Unsigned 16-bit: 0x9C40 reads as 40000, not negative.
     */
    private fun port(index: Int): Int = backingBuffer.getShort(index).toInt() and 0xFFFF

    /** Swaps source and destination, addresses and ports; the buffer is left as it is. */
    fun prepareReply() {
        val address = ipHeader.sourceAddress
        ipHeader.sourceAddress = ipHeader.destinationAddress
        ipHeader.destinationAddress = address
        val udp = udpHeader ?: return
        val port = udp.sourcePort
        udp.sourcePort = udp.destinationPort
        udp.destinationPort = port
    }

    /** Writes the 20-byte IPv4 and 8-byte UDP headers at indices 0..27; the UDP checksum is 0. */
    fun writeHeaders(buffer: ByteBuffer, payloadLength: Int) {
        // Valid only for UDP packets; a null udpHeader throws here.
        val udp = udpHeader!!
        // 0x45 is version 4 with a 20-byte header and no options.
        buffer.put(0, 0x45.toByte()).put(1, 0)
        // Total length is 28 + payload, e.g. "ping" gives 32; identification, flags and fragment
        // offset are 0.
        buffer.putShort(2, (HEADER_SIZE + payloadLength).toShort()).putInt(4, 0)
        // TTL 64. The checksum field is zeroed before the sum below.
        buffer.put(8, 64).put(9, UDP.toByte()).putShort(10, 0)
        val source = ipHeader.sourceAddress!!.address
        val destination = ipHeader.destinationAddress!!.address
        for (i in 0 until 4) buffer.put(12 + i, source[i]).put(16 + i, destination[i])
        // One's-complement sum of the ten header words; carries fold back in, then the result is
        // inverted.
        var sum = 0
        for (i in 0 until 20 step 2) sum += buffer.getShort(i).toInt() and 0xFFFF
        while (sum shr 16 != 0) sum = (sum and 0xFFFF) + (sum shr 16)
        buffer.putShort(10, sum.inv().toShort())
        buffer.putShort(20, udp.sourcePort.toShort()).putShort(22, udp.destinationPort.toShort())
        // UDP length is 8 + payload; checksum 0 means none for IPv4.
        buffer.putShort(24, (8 + payloadLength).toShort()).putShort(26, 0)
    }

    companion object {
        const val UDP = 17
        /**
         * 20-byte IPv4 header plus 8-byte UDP header.
         */
        const val HEADER_SIZE = 28
    }
}
