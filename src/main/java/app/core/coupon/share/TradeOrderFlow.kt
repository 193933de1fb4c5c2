package app.core.coupon.share

/**
 * Placeholder so StartupPopupQueue compiles (it names TradeOrderFlow.State); the MainActivity
 * issue writes the real class.
 */
class TradeOrderFlow {
    class State
}
