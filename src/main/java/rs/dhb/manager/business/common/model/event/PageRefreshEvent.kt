package rs.dhb.manager.business.common.model.event

/** EventBus event: the given page should reload. */
class PageRefreshEvent(val page: Page) {
    /**
     * Receivers check page to decide whether to reload. The stock-out detail posts OutStockList
     * after every successful change.
     */
    enum class Page { OutStockList, WorkbenchSettings }
}
