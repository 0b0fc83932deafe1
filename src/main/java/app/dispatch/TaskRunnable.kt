/*
 * Runs one piece of work chosen by the integer type, with its inputs passed in through payload and
 * target and cast to the types that branch needs. Values 0 to 14 each have their own branch in
 * run, and any other value falls through to the last one. Branch 3 reuses the same instance: it
 * replaces payload with each next runnable it drains and may hand itself back to a dispatcher.
 * Branch 12, built by the queue-and-selector constructor, is a blocking loop that keeps going
 * until the thread is interrupted or select fails.
 */
package app.dispatch

import M1.d_2
import M1.g_2
import M1.h_2
import M1.i_2
import M1.j_2
import M1.l_2
import M1.o_2
import M1.r_2
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import com.google.android.gms.common.api.GoogleApiActivity
import n1.b_2
import p1.F_2
import p1.I_2
import p1.s
import p1.w_2
import q1.A_2
import q1.N_2
import r.v_2
import vpn.BufferPool
import vpn.Packet
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.channels.DatagramChannel
import java.nio.channels.Selector
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.handleCoroutineException

/**
 * Runnable that performs one of several tasks, selected by [type].
 */
class TaskRunnable : Runnable {
    /**
     * Fixed at construction and read only by run to pick a branch; the queue-and-selector
     * constructor always sets 12.
     */
    @JvmField
    val type: Int

    /**
     * Mutable because branch 3 overwrites it with each runnable it pulls, so a resubmitted
     * instance first runs the task it fetched but had not yet run.
     */
    @JvmField
    var payload: Any?

    @JvmField
    val target: Any?

    constructor(type: Int, payload: Any?, target: Any?, marker: Boolean) {
        this.type = type
        this.payload = payload
        this.target = target
    }

    /**
     * Stores the same three fields as the first constructor, but takes target before type.
     */
    constructor(target: Any?, type: Int, payload: Any?) {
        this.type = type
        this.target = target
        this.payload = payload
    }

    /**
     * Used for the datagram reader in branch 12: readable channels on selector produce buffers
     * that are offered to outputQueue.
     */
    constructor(outputQueue: ConcurrentLinkedQueue<*>, selector: Selector) {
        type = 12
        payload = outputQueue
        target = selector
    }

    override fun run() {
        when (type) {
            0 -> {
                val o = target as o_2
                // The payload's h() result is passed to c of the p field while holding the lock on
                // the o field, so calls made through the same o object never overlap.
                synchronized(o.o) {
                    (o.p as g_2).c((payload as j_2).h())
                }
                return
            }
            1 -> {
                val o = target as o_2
                val next: j_2?
                try {
                    val continuation = o.o as i_2
                    // Feeds the payload's h() result to the i_2 held in o.o; the j_2 it returns is
                    // chained below, and any failure is reported through o instead.
                    next = continuation.a((payload as j_2).h())
                } catch (e: h_2) {
                    // An h_2 is unwrapped so that o.d gets its cause when that cause is an
                    // Exception, and gets the wrapper otherwise.
                    val cause = e.cause
                    if (cause is Exception) {
                        o.d(cause)
                    } else {
                        o.d(e)
                    }
                    return
                } catch (e: CancellationException) {
                    // Cancellation goes to o.b rather than o.d, so it is not reported as a
                    // failure.
                    o.b()
                    return
                } catch (e: Exception) {
                    o.d(e)
                    return
                }
                if (next == null) {
                    o.d(NullPointerException("Continuation returned null"))
                } else {
                    // Registers o on the returned j_2 through both d and c with the executor from
                    // l_2.b. It then adds a new o_2 built from that executor and o, and finally
                    // calls o() on the same object.
                    val executor = l_2.b
                    next.d(executor, o)
                    next.c(executor, o)
                    val impl = next as r_2
                    val canceledListener = o_2(executor as Executor, o as d_2)
                    impl.b.b(canceledListener)
                    impl.o()
                }
                return
            }
            2 -> {
                val task = payload as r_2
                try {
                    // A normal return is delivered through task.l. An Exception goes to task.k as
                    // is, and any other Throwable is wrapped in a RuntimeException, so k only ever
                    // receives an Exception.
                    task.l((target as Callable<*>).call())
                } catch (e: Exception) {
                    task.k(e)
                } catch (e: Throwable) {
                    task.k(RuntimeException(e))
                }
                return
            }
            3 -> {
                // Runs the current payload, then keeps pulling runnables from limited.p() into
                // payload until p() returns null, in which case the branch returns without
                // resubmitting.
                val limited = target as g3.i_2
                val dispatcher = limited.o
                var i = 0
                do {
                    try {
                        (payload as Runnable).run()
                    } catch (e: Throwable) {
                        // A failing task goes to the coroutine exception handler and does not stop the loop.
                        handleCoroutineException(EmptyCoroutineContext, e)
                    }
                    // The loop ends only once at least 16 follow-up tasks have been fetched and
                    // dispatcher.o() returns true. For example, with o() true, the run that
                    // fetches the 16th follow-up exits while that task is still unrun in payload.
                    val runnable = limited.p()
                    if (runnable != null) {
                        payload = runnable
                        i++
                    } else {
                        return
                    }
                } while (i < 16 || !dispatcher.o())
                // Hands this instance back to the dispatcher; its payload still holds the task
                // fetched last, so that task runs first on the next pass.
                dispatcher.m(limited, this)
                return
            }
            4 -> {
                val client = payload as m1.m_2
                val binder = target as IBinder?
                synchronized(client) {
                    if (binder == null) {
                        client.a("Null service connection")
                    } else {
                        try {
                            // If converting the binder throws, client.a and the executor task are
                            // left untouched, and the error message goes to client.a(String).
                            client.c = L0.e_2(binder)
                        } catch (e: RemoteException) {
                            client.a(e.message)
                            return
                        }
                        // State 2 is set only after client.c has been assigned, and the k_2 task
                        // is queued on client.f.o only after that.
                        client.a = 2
                        (client.f.o as ScheduledExecutorService).execute(m1.k_2(client, 0))
                    }
                }
                return
            }
            5 -> {
                val client = payload as m1.m_2
                val requestId = (target as m1.n_2).a
                synchronized(client) {
                    // If the id is no longer in client.e, nothing happens, so a timeout that fires
                    // late has no effect. Otherwise the request is removed before it is failed,
                    // and client.c() is called afterwards.
                    val request = client.e.get(requestId)
                    if (request != null) {
                        Log.w("MessengerIpcClient", "Timing out request: $requestId")
                        client.e.remove(requestId)
                        request.b(m1.o_2("Timed out waiting for response", null))
                        client.c()
                    }
                }
                return
            }
            6 -> {
                val result = payload as b_2
                val callbacks = target as w_2
                val client = callbacks.a
                // Nothing happens if callbacks.f.j has no entry for callbacks.b.
                val apiConnection = callbacks.f.j[callbacks.b] ?: return
                if (result.n == 0) {
                    // e is set just before it is tested on the next lines, so client.c(accessor,
                    // d) runs whenever client.k() is true and an accessor is already stored.
                    callbacks.e = true
                    if (client.k()) {
                        if (callbacks.e) {
                            val accessor = callbacks.c
                            if (accessor != null) {
                                client.c(accessor, callbacks.d)
                            }
                        }
                    } else {
                        try {
                            // When client.k() is false, client.c is called with a null accessor
                            // and client.d(). A SecurityException is logged, passed to client.e,
                            // and reported to the connection as a b_2 with code 10.
                            client.c(null, client.d())
                        } catch (e: SecurityException) {
                            Log.e("GoogleApiManager", "Failed to get service from broker. ", e)
                            client.e("Failed to get service from broker.")
                            apiConnection.o(b_2(10), null)
                        }
                    }
                } else {
                    // Any non-zero result code is passed unchanged to the connection.
                    apiConnection.o(result, null)
                }
                return
            }
            7 -> {
                val holder = payload as p1.m_2
                val notifier = target as p1.l_2
                val listener = holder.b
                if (listener != null) {
                    notifier.b(listener)
                }
                return
            }
            8 -> {
                val coordinator = target as F_2
                val response = payload as K1.f_2
                val result = response.n
                if (result.n == 0) {
                    val resolveResponse = response.o
                    // A nested status is checked next: even when the outer result is zero, a
                    // non-zero resolveResult is reported through coordinator.j.b, followed by
                    // disconnect and return.
                    A_2.h(resolveResponse)
                    val resolveResult = resolveResponse.o
                    if (resolveResult.n != 0) {
                        val message = "Sign-in succeeded with resolve account failure: $resolveResult"
                        val error = Exception()
                        Log.wtf("SignInCoordinator", message, error)
                        coordinator.j.b(resolveResult)
                        coordinator.i.disconnect()
                        return
                    }
                    val callbacks = coordinator.j
                    val binder = resolveResponse.n
                    var accessor: q1.j_2? = null
                    if (binder != null) {
                        // Standard Binder lookup: an object of the same process that already
                        // implements q1.j_2 is used directly, and otherwise the binder is wrapped
                        // in an N_2 under the same descriptor.
                        val local = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor")
                        accessor = if (local is q1.j_2) {
                            local
                        } else {
                            N_2(binder, "com.google.android.gms.common.internal.IAccountAccessor", 1)
                        }
                    }
                    val scopes = coordinator.g
                    // A missing accessor or missing scopes is reported as b_2(4). Otherwise both
                    // are stored in callbacks.c and d, and callbacks.a.c runs now only if
                    // callbacks.e was already set.
                    if (accessor == null || scopes == null) {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", Exception())
                        callbacks.b(b_2(4))
                    } else {
                        callbacks.c = accessor
                        callbacks.d = scopes
                        if (callbacks.e) {
                            callbacks.a.c(accessor, scopes)
                        }
                    }
                } else {
                    coordinator.j.b(result)
                }
                // Reached on both the success path and the outer-failure path, so the client
                // disconnects after every outcome except the early return above, which disconnects
                // on its own.
                coordinator.i.disconnect()
                return
            }
            9 -> {
                val helper = target as s
                // Does nothing once helper.n is false.
                if (!helper.n) return
                val entry = payload as I_2
                val result = entry.b
                // A failure that carries a PendingIntent starts GoogleApiActivity for a result
                // with request code 1 and passes the intent, the client id and a false
                // notify_manager flag.
                if (result.n != 0 && result.o != null) {
                    val fragment = helper.m
                    val activity = helper.a()
                    val pendingIntent = result.o
                    A_2.h(pendingIntent)
                    val clientId = entry.a
                    val intent = Intent(activity, GoogleApiActivity::class.java)
                    intent.putExtra("pending_intent", pendingIntent)
                    intent.putExtra("failing_client_id", clientId)
                    intent.putExtra("notify_manager", false)
                    (fragment as p1.j_2).startActivityForResult(intent, 1)
                } else {
                    val activity = helper.a()
                    // Next, helper.q.a is asked for a resolution for the code. If one exists,
                    // helper.q.g shows it using the fragment and the helper.
                    val resolution = helper.q.a(result.n, activity, null)
                    if (resolution != null) {
                        val dialogActivity = helper.a()
                        val fragment = helper.m
                        helper.q.g(dialogActivity, fragment as p1.j_2, result.n, helper)
                    } else if (result.n == 18) {
                        val dialogActivity = helper.a()
                        val progressBar = ProgressBar(dialogActivity, null, android.R.attr.progressBarStyleLarge)
                        progressBar.isIndeterminate = true
                        progressBar.visibility = View.VISIBLE
                        val builder = AlertDialog.Builder(dialogActivity)
                        builder.setView(progressBar)
                        builder.setMessage(q1.q.b(dialogActivity, 18))
                        builder.setPositiveButton("", null)
                        val alertDialog = builder.create()
                        n1.e_2.e(dialogActivity, alertDialog, "GooglePlayServicesUpdatingDialog", helper)
                        val applicationContext = helper.a().applicationContext
                        val onPackageAdded = L0.e_2(12, this, alertDialog, false)
                        val intentFilter = IntentFilter("android.intent.action.PACKAGE_ADDED")
                        intentFilter.addDataScheme("package")
                        val receiver = p1.y_2(onPackageAdded)
                        val sdkInt = Build.VERSION.SDK_INT
                        // The overload that takes a receiver flag exists from API 33, so older
                        // releases use the two-argument form.
                        if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                            applicationContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED)
                        } else {
                            applicationContext.registerReceiver(receiver, intentFilter)
                        }
                        // The context is kept in receiver.a so that the unregister below, or later
                        // code, can find it. Setting it to null under the receiver's lock prevents
                        // a second unregister through this path.
                        receiver.a = applicationContext
                        // When n1.g_2.b is false, the helper clears helper.o, sends message 3 to
                        // helper.s.n, dismisses the dialog and unregisters the receiver at once.
                        if (!n1.g_2.b(applicationContext)) {
                            helper.o.set(null)
                            val handler = helper.s.n
                            handler.sendMessage(handler.obtainMessage(3))
                            if (alertDialog.isShowing) {
                                alertDialog.dismiss()
                            }
                            synchronized(receiver) {
                                val registeredContext = receiver.a
                                if (registeredContext != null) {
                                    registeredContext.unregisterReceiver(receiver)
                                }
                                receiver.a = null
                            }
                        }
                    } else {
                        // Any other code clears helper.o and passes the result and client id to
                        // helper.s.h.
                        val clientId = entry.a
                        helper.o.set(null)
                        helper.s.h(result, clientId)
                    }
                }
                return
            }
            10 -> {
                val helper = payload as s
                val fragment = target as O1.f_2
                // Each threshold adds a step in order. For example, a_3 == 3 restores the saved
                // bundle (null if none exists), sets n, and calls d() twice without calling c(),
                // while a_3 == 4 also calls c().
                if (fragment.a_3 > 0) {
                    val bundle = fragment.c as Bundle?
                    val savedState = bundle?.getBundle("ConnectionlessLifecycleHelper")
                    helper.b(savedState)
                }
                if (fragment.a_3 >= 2) {
                    helper.n = true
                    helper.d()
                }
                if (fragment.a_3 >= 3) {
                    helper.d()
                }
                if (fragment.a_3 >= 4) {
                    helper.c()
                }
                return
            }
            11 -> {
                val model = (target as r.n_2).n
                // model.e is created lazily, so the callback always has a v_2 to receive the
                // result.
                if (model.e == null) {
                    model.e = v_2()
                }
                model.e.onAuthenticationSucceeded(payload as r.r_2)
                return
            }
            12 -> {
                val selector = target as Selector
                try {
                    // Thread.interrupted clears the flag as it tests it, so the inner loop only
                    // reads it and leaves it for the outer check. An interrupt, an
                    // InterruptedException or an IOException from select ends the loop with no
                    // report; a failed read skips that datagram.
                    while (!Thread.interrupted()) {
                        // When select returns zero, the thread sleeps for 10 ms before checking
                        // the interrupt flag again.
                        if (selector.select() != 0) {
                            val selectedKeys = selector.selectedKeys().iterator()
                            while (selectedKeys.hasNext() && !Thread.currentThread().isInterrupted) {
                                val key = selectedKeys.next()
                                // Invalid keys and keys that are valid but not readable stay in
                                // the selected set, because remove is only called for readable
                                // keys.
                                if (key.isValid) {
                                    if (key.isReadable) {
                                        selectedKeys.remove()
                                        // Buffers are reused from BufferPool when one is
                                        // available, and a new 16384-byte buffer is allocated
                                        // otherwise.
                                        val byteBuffer = BufferPool.pool.poll() ?: ByteBuffer.allocate(16384)
                                        // The payload is read in after a 28-byte header area.
                                        byteBuffer.position(Packet.HEADER_SIZE)
                                        val read = try {
                                            (key.channel() as DatagramChannel).read(byteBuffer)
                                        } catch (e: IOException) {
                                            // For example, the peer's port is unreachable; the
                                            // buffer goes back to the pool and the loop goes on.
                                            byteBuffer.clear()
                                            BufferPool.pool.offer(byteBuffer)
                                            continue
                                        }
                                        (key.attachment() as Packet).writeHeaders(byteBuffer, read)
                                        byteBuffer.position(read + Packet.HEADER_SIZE)
                                        (payload as ConcurrentLinkedQueue<ByteBuffer>).offer(byteBuffer)
                                    }
                                }
                            }
                        } else {
                            Thread.sleep(10)
                        }
                    }
                } catch (e: InterruptedException) {
                } catch (e: IOException) {
                }
                return
            }
            13 -> {
                (payload as w.c_2).m = target
                return
            }
            14 -> {
                (payload as Application).unregisterActivityLifecycleCallbacks(target as w.c_2)
                return
            }
            else -> {
                val activityToken = target
                val activityThread = payload
                try {
                    // Uses the three-argument method in w.d_2.d if it is present, and otherwise
                    // calls the two-argument one in w.d_2.e with the same token and false.
                    val method = w.d_2.d
                    if (method != null) {
                        method.invoke(activityThread, activityToken, false, "AppCompat recreation")
                    } else {
                        w.d_2.e.invoke(activityThread, activityToken, false)
                    }
                } catch (e: RuntimeException) {
                    // Only an exception of exactly the RuntimeException class whose message starts
                    // with "Unable to stop" is rethrown. Subclasses and other messages are caught
                    // here and dropped without logging.
                    if (e.javaClass == RuntimeException::class.java) {
                        val message = e.message
                        if (message != null && message.startsWith("Unable to stop")) {
                            throw e
                        }
                    }
                } catch (e: Throwable) {
                    // Throwables that are not RuntimeExceptions are logged and swallowed.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e)
                }
                return
            }
        }
    }
}
