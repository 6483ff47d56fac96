/*
 * Caches the manager account in memory and saves it in preferences as Gson JSON.
 */
package lib.common.base.account

import com.rs.dhb.base.app.AppConfig
import com.rs.dhb.tools.okhttp.response.AccountInfo
import com.rsung.dhbplugin.json.JsonUtils
import com.rsung.dhbplugin.util.SharedPreferencesUtil

/** The manager account, in memory and in SharedPreferences ("p_account"). */
object AccountStore {
    private const val KEY = "p_account"
    private var account: AccountInfo? = null

    /** null clears it. */
    @JvmStatic fun save(info: AccountInfo?) {
        account = info
        // A null info stores null, which removes the saved key, so get finds nothing afterwards.
        SharedPreferencesUtil.putString(AppConfig.context, KEY, info?.let { JsonUtils.toJson(it) })
    }

    /**
     * When the cache is empty, this parses the stored JSON and caches the result. A missing or
     * unreadable value gives null and caches nothing, so the next call reads preferences again.
     */
    @JvmStatic fun get(): AccountInfo? = account
        ?: JsonUtils.fromJson(SharedPreferencesUtil.getString(AppConfig.context, KEY), AccountInfo::class.java)
            ?.also { account = it }
}
