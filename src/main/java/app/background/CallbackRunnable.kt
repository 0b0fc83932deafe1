package app.background

import app.packages.Dispatcher

/** Dispatcher action [kind] with its [payload]; 14 delivers a runtime alert. */
class CallbackRunnable(private val dispatcher: Dispatcher, private val kind: Int, private val payload: Map<String, Any?>) : Runnable {
    override fun run() {
        // Every other kind does nothing; the payload reaches the receiver unchanged.
        if (kind == 14) dispatcher.receiver(payload)
    }
}
