package app.packages

import android.content.pm.PackageManager
import app.scan.CallbackAdapter
import java.io.FileInputStream
import java.io.IOException
import java.security.DigestInputStream
import java.security.MessageDigest

/** Lists the installed applications with the SHA-256 of their package files. */
class AppInspector(private val packageManager: PackageManager) {
    /** One map per installed app whose package file can be hashed. */
    @Suppress("UNCHECKED_CAST")
    fun installedApps() =
        packageManager.getInstalledApplications(0).mapNotNull(CallbackAdapter(this, packageManager)) as List<Map<String, Any?>>

    companion object {
        /** SHA-256 of the file as lowercase hex, or null when it can't be read. */
        @JvmStatic
        fun hashFile(path: String?): String? {
            val md = MessageDigest.getInstance("SHA-256")
            try {
                // A null path returns before any stream opens; the loop only feeds the digest and
                // discards b.
                DigestInputStream(FileInputStream(path ?: return null), md).use { val b = ByteArray(8192); while (it.read(b) >= 0) {} }
            } catch (e: IOException) {
                // A missing file throws FileNotFoundException, an IOException, so it also yields
                // null.
                return null
            }
            // Each byte becomes two lowercase hex digits, e.g. 0x0a gives "0a"; 32 bytes give 64
            // chars.
            return md.digest().joinToString("") { "%02x".format(it) }
        }
    }
}
