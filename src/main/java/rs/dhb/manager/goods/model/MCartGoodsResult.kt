/*
 * Holds a cart reply: an optional list of goods lines, each with a name, price, count and unit as
 * strings, plus the total price.
 */
package rs.dhb.manager.goods.model

/** Reply of RPC Admin/AdminCart lists (2063). */
class MCartGoodsResult {
    var data: CartData? = null

    class CartData {
        var list: ArrayList<CartGoods>? = null
        var total_price: String? = null
    }

    class CartGoods {
        var goods_name: String? = null
        var price: String? = null
        var number: String? = null
        var units: String? = null
    }
}
