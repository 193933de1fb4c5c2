package com.torlanix.data.model.ecoupon

/**
 * The answer of a promo code dispatch: an empty message and a coupon type mean the coupon was given.
 */
class DispatchCodeResponse(var returnCode: String? = null, var message: String? = null, var dispatchResult: DispatchResult? = null) {
    /**
     * Per the class rule, a missing type means no coupon was given.
     */
    class DispatchResult(var promoCodeType: String? = null)
}
