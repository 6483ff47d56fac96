package rs.dhb.manager.order.view

import com.rs.dhb.categry.model.CategoryResult
import rs.dhb.manager.goods.model.MGoodsResult

interface MCategoryView {
    /** Screens that list goods only ignore categories. */
    fun showCategory(data: CategoryResult.CategoryData?) {}

    fun showGoodsList(data: MGoodsResult.MGoodsData?)

    /**
     * Called on both network failure and an unparseable reply.
     */
    fun showGoodsListFail(obj: Any?)
}
