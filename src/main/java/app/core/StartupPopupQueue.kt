/*
 * Holds startup popups until a set of readiness flags are all true, then releases them one at a
 * time in a fixed priority. Callers enqueue PopupType values, set the per-instance flags as each
 * startup check finishes, and call dispatchNext. dispatchNext removes the lowest-order pending
 * type and posts the matching event with any payload stored in the companion. The pending queue
 * and payloads are companion members shared by every instance, while the flags, events and ad
 * state belong to each instance. Each dispatchNext call releases at most one popup, so it must be
 * called again for the next one.
 */
package app.core

import app.core.base.data.session.UserSession
import app.core.event.MutableEvent
import app.core.base.util.ui.postEvent
import app.core.coupon.share.TradeOrderFlow
import app.core.trades.detail.model.TradeOrderInfo
import com.torlanix.popupad.PopupAdWrapper
import java.util.Comparator
import java.util.PriorityQueue

class StartupPopupQueue {

    @JvmField var appReady: Boolean = false
    @JvmField var announcementChecked: Boolean = false
    @JvmField var forceLoginChecked: Boolean = false
    @JvmField var navigationAllowed: Boolean = false
    @JvmField var couponChecked: Boolean = false
    @JvmField var tradesChecked: Boolean = false
    @JvmField var couponBroadcast: Boolean = false
    @JvmField var adChecked: Boolean = false

    /**
     * Each event is created on first access of value, and observers and dispatchNext both go
     * through value, so they reach the same object.
     */
    @JvmField val appDisableEvent = lazy { MutableEvent<ShopClosedEvent>() }
    @JvmField val couponEvent = lazy { MutableEvent<CouponEvent>() }
    @JvmField val announcementEvent = lazy { MutableEvent<RedirectEvent>() }
    @JvmField val forceLogoutEvent = lazy { MutableEvent<ForceLogoutMessage>() }
    @JvmField val forceLoginEvent = lazy { MutableEvent<Any>() }
    @JvmField val tradesOrderEvent = lazy { MutableEvent<PageState>() }
    @JvmField val popupAdEvent = lazy { MutableEvent<RatingPopupData>() }
    @JvmField val retailStoreEvent = lazy { MutableEvent<Any>() }

    @JvmField var adShown: Boolean = false
    @JvmField var adEnabled: Boolean = false

    /**
     * order sets dispatch priority, and lower numbers leave the queue first. AppDisable therefore
     * precedes any other pending popup, and RetailStorePage comes last.
     */
    enum class PopupType(val order: Int) {
        AppDisable(1),
        Announcement(2),
        ForceLogout(3),
        ForceLogin(4),
        TradesOrder(5),
        Coupon(6),
        Ad(7),
        RetailStorePage(8)
    }

    companion object {

        // Pending popups, lowest order first
        private val pendingTypes: PriorityQueue<PopupType> =
            PriorityQueue<PopupType>(
                PopupType.values().size, PopupOrderComparator
            )

        /**
         * dispatchNext reads these payloads, so they must be set before the matching type is
         * dispatched. A type whose payload is null is removed without posting anything.
         */
        @JvmField var popupCode: Int? = null
        @JvmField var popupMessage: String? = null
        @JvmField var forceLogoutMessage: String? = null
        var pendingCouponState: TradeOrderFlow.State? = null
        var pendingCouponCount: Int = 0
        var pendingNewestCoupon: TradeOrderInfo? = null
        var pendingPopupAd: PopupAdWrapper? = null
    }

    /**
     * Compares by order alone. No two PopupType values share an order, so ties never occur and the
     * queue sorts by order ascending.
     */
    object PopupOrderComparator : Comparator<PopupType> {
        override fun compare(o1: PopupType, o2: PopupType): Int {
            return when {
                o1.order < o2.order -> -1
                o1.order == o2.order -> 0
                else -> 1
            }
        }
    }

    /**
     * Example: with RetailStorePage pending, enqueueing Coupon drops it and leaves only Coupon.
     * With Coupon pending, enqueueing RetailStorePage is ignored. RetailStorePage is thus kept
     * only while it is the sole pending entry.
     */
    fun enqueue(type: PopupType) {
        // A type that is already pending is not added twice.
        if (pendingTypes.contains(type)) {
            return
        }

        if (type == PopupType.RetailStorePage && pendingTypes.isNotEmpty()) {
            return
        }

        if (pendingTypes.contains(PopupType.RetailStorePage)) {
            pendingTypes.remove(PopupType.RetailStorePage)
            pendingTypes.add(type)
        } else {
            pendingTypes.add(type)
        }
    }

    /**
     * All five conditions must hold at once. adEnabled and adChecked have to be set beforehand;
     * otherwise this returns false and adShown stays unchanged.
     */
    fun tryMarkAdShown(): Boolean {
        // An ad is marked shown at most once per instance, and never when the launch carried a
        // coupon broadcast.
        if (UserSession.canShowPopupAd() && adEnabled && !couponBroadcast && !adShown && adChecked) {
            adShown = true
            return true
        }
        return false
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun dispatchNext() {
        // couponBroadcast and adChecked are not part of this gate, so the queue can move on before
        // those checks finish.
        if (!appReady ||
            !announcementChecked ||
            !navigationAllowed ||
            !forceLoginChecked ||
            !couponChecked ||
            !tradesChecked ||
            pendingTypes.isEmpty()
        ) {
            return
        }

        // remove() takes the head, which has the lowest order. The gate above has already returned
        // on an empty queue, so this does not throw NoSuchElementException.
        when (pendingTypes.remove()) {
            PopupType.AppDisable -> appDisableEvent.value.postEvent()
            PopupType.Announcement -> {
                // The entry has already been removed, so if either value is null this announcement
                // is dropped without posting.
                if (popupCode != null && popupMessage != null) {
                    announcementEvent.value.postValue(RedirectEvent(popupCode!!, popupMessage!!))
                }
            }
            PopupType.ForceLogout -> {
                // Copied to a local so that the null check and the use see the same value.
                val message = forceLogoutMessage
                if (message != null) {
                    forceLogoutEvent.value.postValue(ForceLogoutMessage(message))
                }
            }
            PopupType.ForceLogin -> forceLoginEvent.value.postEvent()
            PopupType.TradesOrder -> tradesOrderEvent.value.postEvent()
            PopupType.Coupon -> {
                // pendingNewestCoupon may be null and is passed as is; only a null state stops the
                // event.
                if (pendingCouponState != null) {
                    couponEvent.value.postValue(
                        CouponEvent(pendingCouponState!!, pendingCouponCount, pendingNewestCoupon)
                    )
                }
            }
            PopupType.Ad -> {
                val popupAd = pendingPopupAd
                if (popupAd != null) {
                    popupAdEvent.value.postValue(RatingPopupData(popupAd))
                }
            }
            PopupType.RetailStorePage -> retailStoreEvent.value.postEvent()
        }
    }
}
