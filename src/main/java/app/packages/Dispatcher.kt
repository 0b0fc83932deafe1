package app.packages

import android.os.Handler

/** Runs posted actions on [handler]'s thread and hands what they dispatch to [receiver]. */
class Dispatcher(val handler: Handler, val receiver: (Any?) -> Any?)
