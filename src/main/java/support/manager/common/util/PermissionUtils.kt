package support.manager.common.util

import lib.common.base.account.AccountStore

object PermissionUtils {
    /** True when the stored manager account holds the permission for action in module. */
    @JvmStatic fun hasPermission(action: String, module: String): Boolean =
        AccountStore.get()?.permissions?.any { it.action == action && it.module == module } == true
}
