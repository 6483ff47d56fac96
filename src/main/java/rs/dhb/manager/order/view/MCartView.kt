/*
 * Callbacks through which the cart presenter delivers cart goods or a failure.
 */
package rs.dhb.manager.order.view

import rs.dhb.manager.goods.model.MCartGoodsResult

interface MCartView {
    fun showError(error: Any?)
    fun showCartGoods(data: MCartGoodsResult.CartData?)
}
