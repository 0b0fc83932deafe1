/*
 * Robolectric tests for AppInspector over a shadow package manager, for CallbackAdapter in its
 * several kinds and for SortComparator's orders. Each test checks exact values, so a changed map
 * key or order fails here.
 */
package app

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Location
import android.os.Handler
import android.os.HandlerThread
import app.intruder.AccessEvent
import app.intruder.LocationFix
import app.packages.AppInspector
import app.packages.Dispatcher
import app.scan.CallbackAdapter
import app.scan.TrackedCollection
import app.tasks.SortComparator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppsAndAlertsTest {
    @Test fun listsHashableApps() {
        val pm = RuntimeEnvironment.getApplication().packageManager
        fun install(name: String, content: String?, flags: Int) = shadowOf(pm).installPackage(PackageInfo().apply {
            packageName = name
            applicationInfo = ApplicationInfo().also { a ->
                a.packageName = name; a.flags = flags; a.nonLocalizedLabel = "L$name"
                // With no content, the temp file is deleted again, so sourceDir names a missing
                // file, the hash can't be read and the test expects that app to be left out.
                a.sourceDir = File.createTempFile(name, ".apk").apply { deleteOnExit(); content?.let(::writeText) ?: delete() }.path
            }
        })
        // Only flag bit 0x1 decides isSystemApp: 0x81 is reported as a system app and 0x80 alone
        // is not.
        install("a.user", "abc", 0x80)
        install("a.sys", "", 0x81)
        install("a.gone", null, 0)
        assertEquals(setOf(
            mapOf("packageName" to "a.user", "appName" to "La.user", "isSystemApp" to false,
                "sha256" to "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad"),
            mapOf("packageName" to "a.sys", "appName" to "La.sys", "isSystemApp" to true,
                "sha256" to "e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855"),
        ), AppInspector(pm).installedApps().toSet())
    }

    @Test fun alertArrivesOnHandlerThread() {
        val thread = HandlerThread("alerts").apply { start() }
        val got = SynchronousQueue<Pair<Any?, Thread>>()
        // The adapter call returns Unit at once. The alert map is built from the AccessEvent and
        // delivered later on the handler thread, which the queue records along with the payload.
        assertEquals(Unit, CallbackAdapter(2, Dispatcher(Handler(thread.looper)) { got.put(it to Thread.currentThread()) })
            .invoke(AccessEvent("com.spy", "camera", 42L)))
        assertEquals(mapOf("type" to "permission_abuse", "packageName" to "com.spy", "detail" to "camera",
            "isBackground" to true, "timestamp" to 42L) to thread, got.poll(5, TimeUnit.SECONDS))
        thread.quit()
    }

    @Test fun locationFixOrNullHandedOn() {
        val got = mutableListOf<Any?>()
        val deliver = { x: Any? -> got.add(x) }
        val loc = Location("gps").apply { latitude = 1.5; longitude = -2.5; accuracy = 3f }
        // A Location becomes a LocationFix with the same latitude, longitude and accuracy, and
        // null is handed on as null.
        CallbackAdapter(7, deliver)(loc)
        CallbackAdapter(-1, deliver)(null)
        assertEquals(listOf(LocationFix(1.5, -2.5, 3f), null), got)
    }

    @Test fun collectionHoldingItself() {
        val c = TrackedCollection<Any?>().apply { add("a"); add(null); add(this) }
        assertEquals("[a, null, (this Collection)]", c.toString())
        val twin = TrackedCollection<String>().apply { add("a") }
        // An equal but distinct collection renders normally; only the very same instance gets the
        // self-reference text.
        assertEquals("[a]", CallbackAdapter(0, TrackedCollection<String>().apply { add("a") })(twin))
    }

    @Test fun sortOrders() {
        fun perms(vararg g: Any) = mapOf("permissions" to g.map { mapOf("granted" to it) })
        val one = perms(true, "true", "true", false); val two = perms(true, true); val none = perms()
        // Kind 3 puts the most granted first and counts only Boolean true. One has a single true
        // against two's two, and the strings don't count, so the order is two, one, none.
        assertEquals(listOf(two, one, none), listOf(one, none, two).sortedWith(SortComparator(3)))
        val times = listOf(1L, 3L, 2L).map { mapOf("firstInstallTimeMs" to it) }
        // Kind 4 sorts by install time, newest first, while LONG_ORDER sorts ascending.
        assertEquals(listOf(3L, 2L, 1L), times.sortedWith(SortComparator(4)).map { it["firstInstallTimeMs"] })
        assertEquals(listOf(1L, 2L, 3L), listOf(3L, 1L, 2L).sortedWith(SortComparator.LONG_ORDER))
        assertEquals(listOf("a", "b", "c"), listOf("b", "c", "a").sortedWith(SortComparator(2)))
    }
}
