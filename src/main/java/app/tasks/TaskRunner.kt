/*
 * Runs one of twelve unrelated jobs chosen by kind, with that job's inputs held in four untyped
 * slots. Each constructor fixes both kind and which argument goes into which slot, and the
 * matching branch of run casts the slots back, so a slot layout and its branch must change
 * together. The jobs include returning queued upload batches to a callback, storing default event
 * parameters, forwarding requests to a remote service, recording worker progress and a menu
 * action. The last branch is a loop that forwards UDP packets from a queue through protected
 * datagram channels, kept open per flow until the thread stops.
 */
package app.tasks

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.os.RemoteException
import android.util.Log

import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl

import com.google.android.gms.internal.measurement.n2_2
import com.google.android.gms.internal.measurement.x2_2
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import com.guardianshield.services.FirewallVpnService

import I1.B0
import I1.G_2
import I1.L1_2
import I1.M1_2
import I1.N1_2
import I1.N_2
import I1.R1_2
import I1.U1_2
import I1.V1_2
import I1.Y_2
import I1.b1_2
import I1.b2_2
import I1.c0_2
import I1.o1_2
import I1.p1_2
import I1.r_2
import I1.t0_2
import I1.v_2
import I1.w1_2
import I1.z0_2

import vpn.BufferPool
import vpn.Packet
import vpn.UdpChannelCache

import java.io.IOException
import java.io.Serializable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.DatagramChannel
import java.nio.channels.SelectionKey
import java.nio.channels.Selector
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicReference

class TaskRunner : Runnable {

    /**
     * Selects the branch that run takes; values 0 to 10 have their own branch, and any other value
     * runs the UDP loop.
     */
    @JvmField
    val kind: Int
    /**
     * The four slots carry no fixed meaning: the generic constructors put owner in fourth and
     * target in first, while the kind 7 constructor puts the queue in second and the batches in
     * third.
     */
    @JvmField
    val first: Any?
    @JvmField
    val second: Any?
    @JvmField
    val third: Any?
    @JvmField
    val fourth: Any?

    constructor(owner: B0?, data: Bundle?, appId: String?, appInfo: b2_2?) {
        kind = 2
        first = owner
        second = data
        third = appId
        fourth = appInfo
    }

    constructor(owner: w1_2?, batches: AtomicReference<*>?, appInfo: b2_2?, queue: M1_2?) {
        kind = 7
        first = owner
        third = batches
        fourth = appInfo
        second = queue
    }

    /**
     * Generic form with an explicit kind; its slot mapping matches the next constructor and
     * differs only in parameter types.
     */
    constructor(target: Any?, value: Serializable?, source: r1.a_2?, owner: Any?, kind: Int) {
        this.kind = kind
        first = target
        third = value
        second = source
        fourth = owner
    }

    /**
     * Used for kinds without a dedicated constructor. The kind 1 branch builds its kind 5
     * follow-up through this form, with the client as owner, the event as target, the app id as
     * value and the receiver as source.
     */
    constructor(owner: Any?, target: Any?, value: Any?, source: Any?, kind: Int) {
        this.kind = kind
        first = target
        third = value
        second = source
        fourth = owner
    }

    constructor(owner: b1_2, message: AtomicReference<*>?, query: String?, appId: String?) {
        kind = 3
        first = message
        third = query
        second = appId
        fourth = owner
    }

    constructor(owner: R1_2?, appId: String?, eventName: String?, data: Bundle?) {
        kind = 8
        third = appId
        first = eventName
        second = data
        fourth = owner
    }

    constructor(owner: AppMeasurementDynamiteService?, receiver: com.google.android.gms.internal.measurement.L_2?, event: v_2?, appId: String?) {
        kind = 1
        first = receiver
        second = event
        third = appId
        fourth = owner
    }

    /**
     * Runs the else branch. fourth always starts as an empty channel cache.
     */
    constructor(
        inputQueue: ConcurrentLinkedQueue<*>,
        selector: Selector,
        vpnService: FirewallVpnService?
    ) {
        kind = 11
        first = inputQueue
        third = selector
        second = vpnService
        fourth = UdpChannelCache(this)
    }

    /**
     * Closes every cached channel and ignores close failures, so one bad channel cannot keep the
     * rest open. It then empties the cache, so later lookups open fresh channels. The UDP loop
     * calls this from its finally block.
     */
    fun closeChannels() {
        val channels = fourth as UdpChannelCache
        for (channel in channels.values) {
            try {
                channel.close()
            } catch (e: IOException) {
            }
        }
        channels.clear()
    }

    /**
     * Casts the slots according to kind; a slot holding the wrong type fails with
     * ClassCastException at the cast.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val service = first as B0
                val appId = third as String
                val request = second as M1_2
                val callback = fourth as N_2
                val manager = service.c
                manager.A()
                manager.c().q()
                manager.k0()
                val storage = manager.o
                U1_2.S(storage)
                // Loads the queued batches for this app and request, passing the configured value
                // from G_2.B as the last argument.
                val queued = storage.v(appId, request, G_2.B.a(null) as Int?)
                val batchOutputs = ArrayList<L1_2>()
                for (queuedBatch in queued as List<V1_2>) {
                    val url = queuedBatch.c
                    val lastUploadMillis = queuedBatch.h
                    val rowId = queuedBatch.a
                    // A destination that manager.s rejects is skipped, and its batch stays out of
                    // the result.
                    if (!manager.s(appId, url)) {
                        manager.b().z.d("[sgtm] batch skipped due to destination in backoff. appId, rowId, url", appId, rowId,
                            queuedBatch.c)
                        continue
                    }
                    // Batches with no earlier attempts go straight through; ones with more
                    // attempts than G_2.z allows are skipped outright.
                    var retries = queuedBatch.i
                    if (retries > 0) {
                        if (retries > G_2.z.a(null) as Int) {
                            manager.b().z.d("[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis",
                                appId, rowId, lastUploadMillis)
                            continue
                        }
                        val baseBackoff = G_2.x.a(null) as Long
                        retries--
                        // Exponential backoff, capped by the configured maximum.
                        val backoff = Math.min(baseBackoff * (1L shl retries), G_2.y.a(null) as Long)
                        // Example: a base of 1000 ms and 3 attempts give 1000 * 2^2 = 4000 ms
                        // after lastUploadMillis before the batch is sent again, unless the cap
                        // from G_2.y is lower.
                        if (System.currentTimeMillis() < lastUploadMillis + backoff) {
                            manager.b().z.d("[sgtm] batch skipped waiting for next retry. appId, rowId, lastUploadMillis",
                                appId, rowId, lastUploadMillis)
                            continue
                        }
                    }
                    // Every key and value of the batch's map is cast to String, so an entry that
                    // is not a string fails the cast here.
                    val parameters = Bundle()
                    for (param in (queuedBatch.d as Map<*, *>).entries) {
                        parameters.putString(param.key as String, param.value as String)
                    }
                    val batchOutput = L1_2(queuedBatch.a, queuedBatch.b.a(), queuedBatch.c, parameters, queuedBatch.e.m,
                        queuedBatch.g, "")
                    try {
                        // Parses the batch bytes. For each nested entry it passes the current time
                        // to f0 and puts the entry back at the same index, then re-serializes the
                        // whole result into n.
                        val builder: n2_2 = c0_2.d0(com.google.android.gms.internal.measurement.q1_2.w(),
                            batchOutput.n) as com.google.android.gms.internal.measurement.p1_2
                        var index = 0
                        while (index < (builder.n as com.google.android.gms.internal.measurement.q1_2).q()) {
                            val bundleBuilder: n2_2 = (builder.n as com.google.android.gms.internal.measurement.q1_2)
                                .r(index).i() as com.google.android.gms.internal.measurement.r1_2
                            val currentTimeMillis = System.currentTimeMillis()
                            bundleBuilder.b()
                            (bundleBuilder.n as com.google.android.gms.internal.measurement.s1_2).f0(currentTimeMillis)
                            builder.b()
                            (builder.n as com.google.android.gms.internal.measurement.q1_2)
                                .y(index, bundleBuilder.e() as com.google.android.gms.internal.measurement.s1_2)
                            index++
                        }
                        batchOutput.n = (builder.e() as com.google.android.gms.internal.measurement.q1_2).a()
                        // The readable form in s is built only when verbose logging is on for
                        // that tag.
                        if (Log.isLoggable(manager.b().A(), Log.VERBOSE)) {
                            val serializer = manager.s
                            U1_2.S(serializer)
                            batchOutput.s = serializer.T(builder.e() as com.google.android.gms.internal.measurement.q1_2)
                        }
                    } catch (e: x2_2) {
                        // A parse failure drops only this batch; the loop goes on with the rest.
                        manager.b().u.b(appId, "Failed to parse queued batch. appId")
                        continue
                    }
                    batchOutputs.add(batchOutput)
                }
                // All batches that passed the checks go back in one result, which may be empty.
                val result = N1_2(batchOutputs)
                try {
                    callback.z(result)
                    manager.b().z.c(appId, batchOutputs.size, "[sgtm] Sending queued upload batches to client. appId, count")
                } catch (e: RemoteException) {
                    // A failure to deliver to the callback is logged and not rethrown.
                    manager.b().r.c(appId, e, "[sgtm] Failed to return upload batches for app")
                }
            }

            1 -> {
                val client = (fourth as AppMeasurementDynamiteService).c.o()
                val receiver = first as com.google.android.gms.internal.measurement.L_2
                val event = second as v_2
                val appId = third as String
                client.q()
                client.r()
                val measurement = client.m as t0_2
                val utils = measurement.u
                t0_2.j(utils)
                val utilsOwner = utils.m as t0_2
                // When the availability check returns nonzero, the receiver gets an empty byte
                // array at once instead of waiting for the service.
                if (n1.f_2.b.b(utilsOwner.m, 12451000) != 0) {
                    val log = measurement.r
                    t0_2.l(log)
                    log.u.a("Not bundling data. Service unavailable or out of date")
                    val replyUtils = measurement.u
                    t0_2.j(replyUtils)
                    replyUtils.b0(receiver, ByteArray(0))
                } else {
                    // Queues a kind 5 task through client.E, which makes the remote call and
                    // always answers the receiver.
                    client.E(TaskRunner(client, event, appId, receiver, 5))
                }
            }

            2 -> {
                val service = first as B0
                val data = second as Bundle
                val appId = third as String
                val appInfo = fourth as b2_2
                val manager = service.c
                // An empty bundle deletes the app's stored defaults only when the V0 flag is on;
                // with the flag off, an empty bundle is stored like any other.
                val clearWhenEmpty = manager.d0().A(null, G_2.V0)
                if (data.isEmpty && clearWhenEmpty) {
                    val storage = manager.o
                    U1_2.S(storage)
                    storage.q()
                    storage.r()
                    try {
                        storage.h0().execSQL("delete from default_event_params where app_id=?", arrayOf(appId))
                    } catch (e: SQLiteException) {
                        val log = (storage.m as t0_2).r
                        t0_2.l(log)
                        log.r.b(e, "Error clearing default event params")
                    }
                } else {
                    val storage = manager.o
                    U1_2.S(storage)
                    val measurement = storage.m as t0_2
                    storage.q()
                    storage.r()
                    // The bundle is wrapped as an event named dep with zero timestamps, so the
                    // serializer can turn it into bytes for the parameters column.
                    val event = r_2(measurement, "", appId, "dep", 0L, 0L, data)
                    val serializer = storage.n.s
                    U1_2.S(serializer)
                    val bytes = serializer.S(event).a()
                    val log = measurement.r
                    t0_2.l(log)
                    log.z.c(appId, bytes.size, "Saving default event parameters, appId, data size")
                    val contentValues = ContentValues()
                    contentValues.put("app_id", appId)
                    contentValues.put("parameters", bytes)
                    try {
                        // A row that conflicts on a unique key is replaced. A result of -1 means
                        // nothing was written.
                        if (storage.h0().insertWithOnConflict("default_event_params", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE) == -1L) {
                            t0_2.l(log)
                            log.r.b(Y_2.y(appId), "Failed to insert default event parameters (got -1). appId")
                        }
                    } catch (e: SQLiteException) {
                        t0_2.l(log)
                        log.r.c(Y_2.y(appId), e, "Error storing default event parameters. appId")
                    }
                    val backfillStorage = manager.o
                    U1_2.S(backfillStorage)
                    // The timestamp from app info bounds both backfill queries below.
                    val args = arrayOfNulls<String>(2)
                    args[0] = appId
                    val timestamp = appInfo.P
                    try {
                        args[1] = timestamp.toString()
                        // Backfill only when the new events are all internal ones.
                        if (backfillStorage.N("select count(*) from raw_events where app_id=? and timestamp >= ? and name not like '!_%' escape '!' limit 1;",
                                args, 0L) > 0L
                            || backfillStorage.N("select count(*) from raw_events where app_id=? and timestamp >= ? and name like '!_%' escape '!' limit 1;",
                                arrayOf(appId, timestamp.toString()), 0L) <= 0L
                        ) {
                            // Reached when any newer event lacks the underscore prefix, or when no
                            // newer event exists at all. In the LIKE patterns ! is the escape
                            // character, so !_% matches a literal leading underscore rather than
                            // any single character.
                            return
                        }
                    } catch (e: SQLiteException) {
                        val backfillLog = backfillStorage.m.r
                        t0_2.l(backfillLog)
                        backfillLog.r.b(e, "Error checking backfill conditions")
                        // A failed query also skips the backfill.
                        return
                    }
                    val updateStorage = manager.o
                    U1_2.S(updateStorage)
                    // Passes the same bundle to K for this app, starting from that timestamp.
                    updateStorage.K(appId, timestamp, null, data)
                }
            }

            3 -> {
                val query = third as String
                val appId = second as String
                val client = ((fourth as b1_2).m as t0_2).o()
                val message = first as AtomicReference<Any?>
                client.q()
                client.r()
                // Kinds 3 and 4 both fetch app info with G(false) and hand the real work to a z0_2
                // task queued through client.E. They differ only in whether the reply goes to an
                // AtomicReference or to a receiver.
                val appInfo = client.G(false)
                client.E(z0_2(client, message, query, appId, appInfo))
            }

            4 -> {
                val client = (fourth as AppMeasurementDynamiteService).c.o()
                val receiver = first as com.google.android.gms.internal.measurement.L_2
                val query = third as String
                val appId = second as String
                client.q()
                client.r()
                val appInfo = client.G(false)
                client.E(z0_2(client, query, appId, appInfo, receiver))
            }

            5 -> {
                val receiver = second as com.google.android.gms.internal.measurement.L_2
                val client = fourth as w1_2
                var bundled: ByteArray? = null
                try {
                    val service = client.p
                    if (service == null) {
                        val log = (client.m as t0_2).r
                        t0_2.l(log)
                        log.r.a("Discarding data. Failed to send event to service to bundle")
                        // The return still runs the finally block, so in this case the receiver
                        // gets null.
                        return
                    }
                    bundled = service.j(first as v_2, third as String)
                    // client.D runs only after a successful remote call.
                    client.D()
                } catch (e: RemoteException) {
                    val log = (client.m as t0_2).r
                    t0_2.l(log)
                    log.r.b(e, "Failed to send event to the service to bundle")
                } finally {
                    // The receiver always gets a reply, even when bundling failed.
                    val utils = (client.m as t0_2).u
                    t0_2.j(utils)
                    utils.b0(receiver, bundled)
                }
            }

            6 -> {
                val client = first as w1_2
                val result = third as AtomicReference<Any?>
                val appInfo = second as b2_2
                val extras = fourth as Bundle
                // The block holds the monitor of result, which notifyAll requires; after a remote
                // failure, it wakes any thread waiting on result.
                synchronized(result) {
                    try {
                        val service = client.p
                        if (service == null) {
                            val log = (client.m as t0_2).r
                            t0_2.l(log)
                            log.r.a("Failed to request trigger URIs; not connected to service")
                        } else {
                            // An o1_2 built from the client and result is passed as the callback
                            // for the remote call.
                            service.B(appInfo, extras, o1_2(client, result))
                            client.D()
                        }
                    } catch (e: RemoteException) {
                        val log = (client.m as t0_2).r
                        t0_2.l(log)
                        log.r.b(e, "Failed to request trigger URIs; remote exception")
                        (result as java.lang.Object).notifyAll()
                    }
                }
            }

            7 -> {
                val client = first as w1_2
                val batches = third as AtomicReference<Any?>
                val appInfo = fourth as b2_2
                val queue = second as M1_2
                // Same pattern as kind 6, with batches as the monitor and a p1_2 as the callback.
                synchronized(batches) {
                    try {
                        val service = client.p
                        if (service == null) {
                            val log = (client.m as t0_2).r
                            t0_2.l(log)
                            log.r.a("[sgtm] Failed to get upload batches; not connected to service")
                        } else {
                            service.A(appInfo, queue, p1_2(client, batches))
                            client.D()
                        }
                    } catch (e: RemoteException) {
                        val log = (client.m as t0_2).r
                        t0_2.l(log)
                        log.r.b(e, "[sgtm] Failed to get upload batches; remote exception")
                        (batches as java.lang.Object).notifyAll()
                    }
                }
            }

            8 -> {
                val manager = (fourth as R1_2).m
                val utils = manager.j0()
                val currentTimeMillis = System.currentTimeMillis()
                val appId = third as String
                // Builds the event from the name and bundle, with origin auto and the current
                // time, then hands it to manager.h with the app id.
                val event = utils.S(first as String, second as Bundle, "auto", currentTimeMillis, false)
                q1.A_2.h(event)
                manager.h(event, appId)
            }

            9 -> {
                val future = second as N0.k_2
                val uuid = first as UUID
                val workSpecId = uuid.toString()
                val tag = M0.u_2.c
                val progress = third as C0.i_2
                val updater = fourth as M0.u_2
                val workDatabase: WorkDatabase = updater.a
                workDatabase.c()
                try {
                    // A missing work spec throws, and the catch below turns that into a failed
                    // future, so the caller sees the error instead of a silent skip.
                    val workSpec = workDatabase.t().i(workSpecId)
                        ?: throw IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                    // Progress is written only when the spec's b equals 2; otherwise the call only
                    // logs, and the future still completes with null.
                    if (workSpec.b == 2) {
                        val workProgress = L0.m_2(workSpecId, progress)
                        val dao = workDatabase.s()
                        val databaseImpl: WorkDatabase = dao.a as WorkDatabase_Impl
                        // The progress insert sits inside its own c, o, k bracket on the DAO's
                        // database, with k in finally so it runs even when the insert throws.
                        databaseImpl.b()
                        databaseImpl.c()
                        try {
                            (dao.b as L0.b_2).m(workProgress)
                            databaseImpl.o()
                        } finally {
                            databaseImpl.k()
                        }
                    } else {
                        C0.u_2.c().e(tag,
                            "Ignoring setProgressAsync(...). WorkSpec ($workSpecId) is not in a RUNNING state.")
                    }
                    // The future completes before o runs, and any Throwable from here on fails it
                    // instead.
                    future.h(null)
                    workDatabase.o()
                } catch (e: Throwable) {
                    C0.u_2.c().b(M0.u_2.c, "Error updating Worker progress", e)
                    future.i(e)
                } finally {
                    // k runs on every path, including after the failure branch.
                    workDatabase.k()
                }
            }

            10 -> {
                val popup = (fourth as i.w_2).n as m.g_2
                val menuItem = third as m.o_2
                val menuInfo = first as m.f_2?
                if (menuInfo != null) {
                    // L is true only for the duration of the c(false) call on menuInfo.b.
                    popup.L = true
                    menuInfo.b.c(false)
                    popup.L = false
                }
                // The submenu call happens only for an enabled item that has a submenu, whether or
                // not menuInfo was null.
                if (menuItem.isEnabled && menuItem.hasSubMenu()) {
                    (second as m.m_2).q(menuItem, null, 4)
                }
            }

            else -> {
                val selector = third as Selector
                val channels = fourth as UdpChannelCache
                try {
                    val thread = Thread.currentThread()
                    // Loops until the thread is interrupted. An interrupt during the sleep
                    // surfaces as InterruptedException, and the outer catch ends the loop.
                    while (!thread.isInterrupted) {
                        val packet = (first as ConcurrentLinkedQueue<*>).poll() as Packet?
                        if (packet == null) {
                            // When the queue is empty it waits 10 ms and polls again, rather than
                            // blocking.
                            Thread.sleep(10L)
                            continue
                        }
                        val destination: InetAddress = packet.ipHeader.destinationAddress!!
                        val udpHeader = packet.udpHeader!!
                        val destinationPort = udpHeader.destinationPort
                        val sourcePort = udpHeader.sourcePort
                        val key = destination.hostAddress + ":" + destinationPort + ":" + sourcePort
                        // The blocklist is checked for every packet, so a flow whose channel
                        // opened before its address was blocked stops forwarding too.
                        if (FirewallVpnService.blockedAddresses().contains(destination.hostAddress)) {
                            val hostAddress = destination.hostAddress ?: "?"
                            FirewallVpnService.onAddressBlocked(hostAddress)
                            // A dropped packet still returns its buffer to the pool, as on every
                            // other path below.
                            val buffer: ByteBuffer = packet.backingBuffer
                            buffer.clear()
                            BufferPool.pool.offer(buffer)
                            continue
                        }
                        var existing = channels.get(key)
                        if (existing == null) {
                            val opened = DatagramChannel.open()
                            (second as FirewallVpnService).protect(opened.socket())
                            try {
                                opened.connect(InetSocketAddress(destination, destinationPort))
                            } catch (e: IOException) {
                                try {
                                    opened.close()
                                } catch (ignored: IOException) {
                                }
                                val buffer: ByteBuffer = packet.backingBuffer
                                buffer.clear()
                                BufferPool.pool.offer(buffer)
                                continue
                            }
                            // Non-blocking mode is required before register, because NIO rejects
                            // registering a blocking channel with a selector.
                            opened.configureBlocking(false)
                            packet.prepareReply()
                            // Wakes any select in progress on this selector, so the register call
                            // below does not wait behind it.
                            selector.wakeup()
                            // The packet is attached so a reply can be built from it when data
                            // arrives. prepareReply runs first, so the attachment is already in
                            // reply form.
                            opened.register(selector, SelectionKey.OP_READ, packet)
                            // Only the first packet of a flow is attached; later packets for the
                            // same key reuse the cached channel.
                            channels.put(key, opened)
                            existing = opened
                        }
                        val channel: DatagramChannel = existing
                        try {
                            val payload: ByteBuffer = packet.backingBuffer
                            // A single write may send less than the remainder, so it repeats until
                            // the buffer is drained.
                            while (payload.hasRemaining()) {
                                channel.write(payload)
                            }
                        } catch (e: IOException) {
                            // A failed write closes the channel and removes its cache entry, so
                            // the next packet for the key opens a new channel; this packet is
                            // lost.
                            try {
                                channel.close()
                            } catch (ignored: IOException) {
                            }
                            channels.remove(key)
                        }
                        val buffer: ByteBuffer = packet.backingBuffer
                        buffer.clear()
                        BufferPool.pool.offer(buffer)
                    }
                } catch (e: InterruptedException) {
                } catch (e: IOException) {
                } finally {
                    // Runs after an interrupt, after an IOException from opening or registering a
                    // channel, and after any other exception, closing every cached channel.
                    closeChannels()
                }
            }
        }
    }
}
