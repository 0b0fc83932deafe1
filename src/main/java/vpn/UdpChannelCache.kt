package vpn

import java.nio.channels.DatagramChannel

/** The forwarding loop's open channels, keyed by "host:destinationPort:sourcePort". */
class UdpChannelCache(owner: Runnable) : LinkedHashMap<String, DatagramChannel>()
