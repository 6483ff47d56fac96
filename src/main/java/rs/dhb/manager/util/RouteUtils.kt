package rs.dhb.manager.util

import android.net.Uri

object RouteUtils {
    /** Route path of a workbench key: no scheme, host or query, with a leading "/". */
    @JvmStatic fun getPath(key: String?): String? {
        if (key.isNullOrEmpty()) return null
        val path = Uri.parse(key.trim()).path ?: return null
        // A relative key such as "a/b" parses without the leading slash, so it is added here.
        return if (path.startsWith("/")) path else "/$path"
    }
}
