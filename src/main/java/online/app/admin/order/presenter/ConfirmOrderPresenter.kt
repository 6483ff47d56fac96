package online.app.admin.order.presenter

/**
 * The match is anywhere in the name, so any mode name containing the word counts.
 */
class ConfirmOrderPresenter {
    /** A delivery mode named like "自提" / "上门自提" means the client picks up: no address needed. */
    fun isSelfPickup(modeName: String) = modeName.contains("自提")
}
