package com.rs.dhb.shoppingcar.model

/** Reply of RPC Admin/AdminCartOrder distributionModes: {"data":[{"id","name"}]}. */
class DistributionMode {
    /**
     * Null when the reply lacks data. Items may have a null id or name.
     */
    var data: ArrayList<DistributionItemMode>? = null

    class DistributionItemMode {
        var id: String? = null
        var name: String? = null
    }
}
