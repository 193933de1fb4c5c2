/*
 * Receives a tapped promotion's id, type and whether its condition is met.
 */
package app.core.module.cart.ui.promotion.listener

interface PromotionListener {
    fun onPromotionClick(promotionId: Int, promotionType: String, isPromotionMatchCondition: Boolean)
}
