package app.shoppingcart.couponselector

/**
 * Action used when refreshing coupon list
 */
class FetchFinishedCallback(private val viewModel: CouponSelectorViewModel) : () -> Unit {
    /**
     * Same follow-up as the reload lambda: fetch the coupons, then drop the loading flag.
     */
    override fun invoke() {
        viewModel.fetchCouponSelectorData()
        viewModel.loading.postValue(false)
    }

}
