package app.intruder

/** One suspicious access: which package, what it did, and when (epoch ms). */
data class AccessEvent(val packageName: String, val detail: String, val timestamp: Long)
