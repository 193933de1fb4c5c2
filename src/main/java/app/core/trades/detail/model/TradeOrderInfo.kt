package app.core.trades.detail.model

/**
 * What the coupon popup tells of the newest coupon the member can take.
 */
class TradeOrderInfo(val couponId: Long, val couponName: String)
