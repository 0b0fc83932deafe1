package app.scan

import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.location.Location
import app.background.CallbackRunnable
import app.intruder.AccessEvent
import app.intruder.LocationFix
import app.packages.AppInspector
import app.packages.Dispatcher

/**
 * Single function object whose behaviour is selected by [kind]; [target] holds the
 * object the selected branch works with.
 *
 * - kind = 0: renders a collection element, marking the collection itself.
 * - kind = 1: turns an [ApplicationInfo] into a map describing the installed app.
 * - kind = 2: turns an [AccessEvent] into a permission-abuse alert and posts it via the [Dispatcher].
 * - any other kind: maps an android [Location] to a [LocationFix] and hands it on.
 */
class CallbackAdapter(val kind: Int, val target: Any?) : (Any?) -> Any? {
    /**
     * Always selects kind 1, with the package manager as target.
     */
    constructor(inspector: AppInspector, packageManager: PackageManager) : this(1, packageManager)

    override fun invoke(p: Any?): Any? {
        // Every kind other than 0, 1 and 2 takes the location branch.
        when (kind) {
            0 -> {
                // A collection containing itself is rendered as "(this Collection)".
                val target = this.target as TrackedCollection<*>
                // Identity, not equality, is checked: an equal but distinct collection still
                // renders through its own toString.
                return if (p === target) "(this Collection)" else "$p"
            }
            1 -> {
                // Apps whose package file cannot be hashed yield no entry.
                val pm = target as PackageManager
                // A null or non-ApplicationInfo argument throws here instead of returning null.
                val info = p as ApplicationInfo
                val sha = AppInspector.hashFile(info.sourceDir) ?: return null
                // isSystemApp tests only the FLAG_SYSTEM bit; flags 0x81 give true, 0x80 give
                // false.
                return mapOf(
                    "packageName" to info.packageName,
                    "appName" to pm.getApplicationLabel(info).toString(),
                    "isSystemApp" to ((info.flags and ApplicationInfo.FLAG_SYSTEM) != 0),
                    "sha256" to sha,
                )
            }
            2 -> {
                // Wraps an AccessEvent into an alert map and posts it via the Dispatcher.
                val dispatcher = target as Dispatcher
                val event = p as AccessEvent
                // isBackground is true for every event on this path.
                val runtimeAlert = mapOf(
                    "type" to "permission_abuse",
                    "packageName" to event.packageName,
                    "detail" to event.detail,
                    "isBackground" to true,
                    "timestamp" to event.timestamp,
                )
                // The alert goes through the dispatcher's handler, so it is handled on that
                // handler's thread, not the caller's.
                dispatcher.handler.post(CallbackRunnable(dispatcher, 14, runtimeAlert))
                return Unit
            }
            else -> {
                // Maps android.location.Location to our DTO; a missing location is passed on as null.
                @Suppress("UNCHECKED_CAST")
                val deliver = target as (Any?) -> Any?
                val loc = p as Location?
                deliver(
                    if (loc != null) LocationFix(loc.latitude, loc.longitude, loc.accuracy) else null,
                )
                return Unit
            }
        }
    }
}
