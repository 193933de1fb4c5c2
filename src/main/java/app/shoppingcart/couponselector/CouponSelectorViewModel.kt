/*
 * Holds the coupon selector's state: the coupon list and a loading flag, each exposed as read-only
 * LiveData, plus one-shot events that the fragment turns into toasts, dialogs and back navigation.
 * dispatchPromoCode sends a code through the repo and maps the return code to one of these events.
 * reloadCoupons fetches the cart first and only then the coupon list. The list fetch runs on
 * viewModelScope and always clears the loading flag when it ends.
 */
package app.shoppingcart.couponselector

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.shoppingcart.R
import app.core.common.data.shoppingcart.ShoppingCartDataManager
import app.core.event.MutableEvent
import app.core.coupon.share.CouponPreferences
import app.core.util.price.PriceFormatHelper
import app.core.api.PromoCodeStatus
import app.shoppingcart.couponselector.item.CouponItem
import app.shoppingcart.couponselector.item.CouponListRequest
import com.torlanix.data.model.ecoupon.DispatchCodeResponse
import com.torlanix.data.model.ecoupon.DispatchCodeType
import app.common.android.util.FeatureUtils
import java.math.BigDecimal
import kotlinx.coroutines.launch

class CouponSelectorViewModel(val repo: ShoppingCartRepo) : ViewModel() {

    /**
     * CouponSelectorActionListener writes this with postValue, and fetchCouponSelectorData sets it
     * directly on viewModelScope's main dispatcher.
     */
    val coupons = MutableLiveData<List<CouponItem>>()
    val couponsLiveData: LiveData<List<CouponItem>>
        get() = coupons
    /**
     * Starts false and is raised by reloadCoupons, fetchCouponSelectorData and the listener's
     * refresh.
     */
    val loading = MutableLiveData(false)
    val loadingLiveData: LiveData<Boolean>
        get() = loading
    val toastEvent = MutableEvent<ToastEvent>()

    /**
     * Posted for a PriceError status and for any other status that is not Success.
     */
    val priceErrorEvent = MutableEvent<DialogEvent>()
    val messageDialogEvent = MutableEvent<PositiveDialogEvent>()
    /**
     * Posted when a code matches but e-coupons can't be used, and its action pops only after the
     * user confirms.
     */
    val confirmDialogEvent = MutableEvent<PositiveDialogEvent>()
    val popEvent = MutableEvent<PopEvent>()
    val refreshEvent = MutableEvent<RefreshEvent>()

    private fun handleDispatchResponse(result: DispatchCodeResponse?) {
        val type = DispatchCodeType.from(result?.dispatchResult?.promoCodeType)

        if (result?.message.isNullOrEmpty()
            && (type == DispatchCodeType.ECoupon
                    || type == DispatchCodeType.ShippingCoupon)
        ) {
            reloadCoupons()
            toastEvent.postValue(
                ToastEvent(repo.context.getString(R.string.shoppingcart_coupon_selector_dispatch_ecoupon_success))
            )
        } else {
            confirmDialogEvent.postValue(PositiveDialogEvent((result?.message ?: "")) {
                reloadCoupons()
            })
        }
    }

    suspend fun dispatchPromoCode(code: String) {
        val res = repo.calculatePromoCode(code)
        val data = res?.data
        val status = PromoCodeStatus.from(res?.returnCode)

        when (status) {
            PromoCodeStatus.Success -> {
                // A Success whose data is not matched posts nothing, so the screen stays as it is.
                if (data?.isMatched == true) {
                    // A matched code is stored in both CouponPreferences and the cart data
                    // manager, and the cart is marked for recalculation.
                    CouponPreferences(repo.context).promoCode = code
                    repo.shoppingCartDataManager.setPromoCode(code)
                    repo.shoppingCartDataManager.setAction(ShoppingCartDataManager.Action.Calculate)

                    // Only an explicit true pops straight after the toast, while false or null
                    // asks the user first through the confirm dialog.
                    if (data.canUseECoupon == true) {
                        toastEvent.postValue(
                            ToastEvent(repo.context.getString(R.string.shoppingcart_coupon_selector_dispatch_referral_code_success))
                        )
                        popEvent.postValue(PopEvent())
                    } else {
                        confirmDialogEvent.postValue(PositiveDialogEvent(repo.context.getString(R.string.shoppingcart_coupon_selector_dispatch_referral_code_success_without_promotion)) {
                            popEvent.postValue(PopEvent())
                        })
                    }
                }
            }

            PromoCodeStatus.PriceError -> {
                // A missing reach price shows as zero, formatted with the currency symbol and
                // placed in the not-match message.
                val reachPrice = data?.reachPrice ?: BigDecimal.ZERO
                val formatter = PriceFormatHelper.parse(reachPrice)
                formatter.showCurrencySymbol = true
                val reachPriceString = formatter.toString()
                priceErrorEvent.postValue(
                    DialogEvent(
                        repo.context.getString(
                            R.string.shoppingcart_coupon_selector_dispatch_referral_code_not_match_price,
                            reachPriceString
                        )
                    )
                )
            }

            else -> {
                // Shows the response message as it is, or an empty message when there is none.
                priceErrorEvent.postValue(DialogEvent(res?.message ?: ""))
            }
        }

    }

    fun reloadCoupons() {
        loading.postValue(true)
        // The coupon list is fetched only once the cart fetch calls back.
        repo.fetchShoppingCartData(ShoppingCartFetchCallback(repo) {
            // The cart's part of loading ends here; fetchCouponSelectorData sets it again and the
            // fetch's finally block sets the final value.
            loading.postValue(false)
            fetchCouponSelectorData()
        })
    }

    fun fetchCouponSelectorData() {
        loading.postValue(true)
        viewModelScope.launch {
            try {
                // On failure the exception is logged and coupons keeps its previous list, and
                // finally clears loading on both paths.
                coupons.value = repo.fetchCoupons(
                    CouponListRequest(repo.context)
                )
            } catch (e: Exception) {
                FeatureUtils.logException(e)
            } finally {
                loading.postValue(false)
            }
        }
    }

    /** Set once the cart is fetched on resume: the cart is ready for checkout. */
    var gotoCheckoutIfReady = false
}
