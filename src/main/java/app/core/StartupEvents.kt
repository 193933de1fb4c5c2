package app.core

import app.core.coupon.share.TradeOrderFlow
import app.core.trades.detail.model.TradeOrderInfo
import com.torlanix.popupad.PopupAdWrapper

/** The shop is closed for this app. */
class ShopClosedEvent

/** The startup queue's turn to show the trades order reminder. */
class PageState

/** An announcement to show: its code (101 force update, 103 optional update, 105 close app) and text. */
class RedirectEvent(@JvmField val code: Int, @JvmField val message: String)

/** The force logout dialog's text. */
class ForceLogoutMessage(@JvmField val message: String)

/** The popup ad to show. */
class RatingPopupData(@JvmField val payload: PopupAdWrapper)

/** The coupon popup: which coupons are new, how many and the newest. */
class CouponEvent(
    @JvmField val state: TradeOrderFlow.State,
    @JvmField val count: Int,
    @JvmField val newest: TradeOrderInfo?
)
