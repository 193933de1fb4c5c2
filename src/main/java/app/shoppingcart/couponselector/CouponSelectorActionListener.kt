/*
 * Applies coupon-list actions to the CouponSelectorViewModel of the given CouponSelectorFragment.
 * Selection and rule toggles rebuild the current coupons list with copy() and post it back, so the
 * fragment sees the change through LiveData. Refresh raises the loading flag before handing the
 * repo two callbacks built on the view model. Navigation goes either to the gift-coupon page or to
 * the fragment's e-coupon page.
 */
package app.shoppingcart.couponselector

import app.core.data.coupon.CouponSource
import app.core.util.navigation.CouponNavigator
import app.shoppingcart.couponselector.item.CouponItem
import app.shoppingcart.couponselector.listener.CouponActionListener

internal class CouponSelectorActionListener(
    private val presenter: CouponSelectorFragment
) : CouponActionListener {

    override fun openGiftCouponPage(couponId: Long, promotionId: Long, from: CouponSource) {
        // A point-exchange source gets its own argument string, and every other source falls back
        // to the plain gift-coupon one.
        CouponNavigator.navigateToGiftCoupon(presenter._context, couponId, promotionId, when (from) {
            CouponSource.POINT_EXCHANGE -> "arg_from_shopping_cart_gift_coupon_point_exchange"
            else -> "arg_from_shopping_cart_gift_coupon"
        })
    }

    override fun onRefreshRequested() {
        presenter.viewModel.apply {
            loading.postValue(true)
            repo.refresh(
                RefreshFinishedCallback(this),
                RefreshErrorAction(this)
            )
        }
    }

    override fun updateCouponSelected(couponId: Long, promotionId: Long) {
        presenter.viewModel.apply {
            // Toggles the matching e-coupon and clears every other e-coupon, so at most one stays
            // selected, and other item kinds pass through unchanged. If coupons has no value yet,
            // null is posted.
            coupons.postValue(
                coupons.value?.map {
                    when (it) {
                        is CouponItem.ECoupon -> if (it.couponId == couponId && it.promotionId == promotionId) {
                            it.copy(
                                isSelected = !it.isSelected
                            )
                        } else it.copy(

                            isSelected = false
                        )

                        else -> it
                    }
                })
        }
    }

    override fun updateCouponUnselected(couponId: Long, promotionId: Long) {
        presenter.viewModel.apply {
            // Uses the same toggle-and-clear rule as updateCouponSelected, but over
            // CouponItem.Coupon entries, so e-coupons keep their state.
            coupons.postValue(
                coupons.value?.map {

                    when (it) {
                        is CouponItem.Coupon -> if (it.couponId == couponId && it.promotionId == promotionId) {
                            it.copy(

                                isSelected = !it.isSelected
                            )
                        } else {
                            it.copy(

                                isSelected = false
                            )
                        }

                        else -> it
                    }
                })
        }
    }

    /**
     * Selecting and removing a point exchange both open the same e-coupon page with these ids.
     */
    override fun onPointExchangeSelected(couponId: Long, promotionId: Long) = presenter.goToECouponPage(couponId, promotionId)


    override fun onPointExchangeRemoved(couponId: Long, promotionId: Long) = presenter.goToECouponPage(couponId, promotionId)


    override fun updateCouponRule(couponId: Long, promotionId: Long) {
        presenter.viewModel.apply {
            coupons.postValue(
                coupons.value?.map {
                    when (it) {
                        is CouponItem.GiftCoupon -> {
                            // Only the matching gift coupon flips isRuleShown, and the others keep
                            // their state, so several rules can be open at once.
                            if (it.couponId == couponId && it.promotionId == promotionId) {
                                it.copy(
                                    isRuleShown = !it.isRuleShown
                                )
                            } else {
                                it
                            }
                        }
                        else -> it
                    }
                }
            )
        }
    }

}
