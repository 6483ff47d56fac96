package rs.dhb.manager.goods.view

/** The screen that hosts MGoodsFilterPresenter. */
interface MGoodsFilterView
