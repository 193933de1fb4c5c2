package app.shoppingcart.couponselector

/**
 * Action used when refreshing coupon list
 */
class FetchFinishedCallback(private val viewModel: CouponSelectorViewModel) : () -> Unit {
    /**
     * Fetches the coupons, then drops the loading flag.
     */
    override fun invoke() {
        viewModel.fetchCouponSelectorData()
        viewModel.loading.postValue(false)
    }

}
