/*
 * Works out which of the member's coupons are new and holds them for the coupon popup. The two
 * subscribers feed each mapped query result, or an empty list on failure, into onCoupons. Once
 * every enabled list has reported, onCoupons publishes the state, count and newest coupon in
 * StartupPopupQueue's pending fields and tells the callback whether anything is new.
 * handleCouponEvent later stores the newest ids as seen, records the trigger time, shows the
 * dialog and, on dismiss, asks the queue for its next popup.
 */
package app.core.coupon.share

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import app.core.StartupPopupQueue
import app.core.StringRes
import app.core.base.data.session.UserSession
import app.core.common.config.feature.FeatureType
import app.core.common.rx.NineYiSubscriber
import app.core.trades.detail.model.TradeOrderInfo
import com.torlanix.graphql.api.CouponListQuery
import com.torlanix.graphql.api.CouponNode
import com.torlanix.graphql.api.ECouponListQuery
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function

/**
 * The coupon popup: finds the shop's coupons the member has not been shown, queues the popup, and
 * shows it at most once in 24 hours.
 */
class TradeOrderFlow(
    private val activity: FragmentActivity,
    private val queue: StartupPopupQueue,
    @JvmField var callback: Callback?
) {
    /** Which lists have new coupons. */
    enum class State { ECoupon, Coupon, Both }

    /**
     * Gets true when at least one list has new coupons.
     */
    fun interface Callback {
        fun onResult(coupon: Boolean)
    }

    class DisposableBag {
        @JvmField
        val disposables = CompositeDisposable()
    }

    @JvmField val disposableBag = DisposableBag()
    @JvmField val preferences = CouponPreferences(activity)
    /**
     * Each flag is set when its list reports and is never cleared, so later reports recompute the
     * result with the other list's last value.
     */
    @JvmField var eCouponDone = false
    @JvmField var couponDone = false
    private var newECoupons: List<TradeOrderInfo> = emptyList()
    private var newCoupons: List<TradeOrderInfo> = emptyList()

    fun onCoupons(eCoupon: Boolean, coupons: List<TradeOrderInfo>) {
        // The highest id already shown for this list; 0 when none was stored, so every coupon
        // counts as new. With 40 stored, ids 38, 41 and 45 leave 41 and 45.
        val lastSeen = preferences.prefs.getLong(seenKey(eCoupon), 0L)
        val unseen = coupons.filter { it.couponId > lastSeen }
        if (eCoupon) { newECoupons = unseen; eCouponDone = true } else { newCoupons = unseen; couponDone = true }
        // A list whose feature is off counts as done. With e-coupons off, the coupon list's report
        // alone completes the check.
        if ((eCouponDone || !UserSession.isEnabled(FeatureType.ECoupon)) && (couponDone || !UserSession.isCouponEnabled)) {
            // null when neither list has anything new.
            val state = when {
                newECoupons.isNotEmpty() && newCoupons.isNotEmpty() -> State.Both
                newECoupons.isNotEmpty() -> State.ECoupon
                newCoupons.isNotEmpty() -> State.Coupon
                else -> null
            }
            // Published on StartupPopupQueue, not this object, for the popup queue to pick up.
            StartupPopupQueue.pendingCouponState = state
            StartupPopupQueue.pendingCouponCount = newECoupons.size + newCoupons.size
            // The highest id across both lists, or null when both are empty.
            StartupPopupQueue.pendingNewestCoupon = (newECoupons + newCoupons).maxByOrNull { it.couponId }
            // true exactly when state is not null.
            callback?.onResult(state != null)
        }
    }

    /** Shows the coupon popup, marks its coupons seen and starts the 24 hour gate. */
    fun handleCouponEvent(state: State, count: Int, newest: TradeOrderInfo?) {
        // One editor holds the trigger time and both seen ids; it is written once by apply below.
        val editor = preferences.prefs.edit().putLong("com.ecouponshare.last.trigger", System.currentTimeMillis())
        // The new lists hold only coupons above the stored ids, so their newest is the one to keep.
        newECoupons.maxOfOrNull { it.couponId }?.let { editor.putLong(seenKey(true), it) }
        newCoupons.maxOfOrNull { it.couponId }?.let { editor.putLong(seenKey(false), it) }
        // A list with no new coupons keeps its old seen id, since its put was skipped.
        editor.apply()
        // The message gets the count and the newest coupon's name, or an empty name when there is
        // none.
        AlertDialog.Builder(activity)
            .setTitle(StringRes.coupon_popup_title)
            .setMessage(activity.getString(StringRes.coupon_popup_message, count, newest?.couponName.orEmpty()))
            .setPositiveButton(StringRes.ok, null)
            .setOnDismissListener { queue.dispatchNext() }
            .show()
    }

    /**
     * Separate keys keep e-coupon and coupon ids apart, as they are compared only within their own
     * list.
     */
    private fun seenKey(eCoupon: Boolean) = if (eCoupon) "com.ecouponshare.seen.ecoupon" else "com.ecouponshare.seen.coupon"
}

/**
 * A null node list maps to an empty list; each node keeps only its id and name.
 */
private fun List<CouponNode>?.toInfos() = orEmpty().map { TradeOrderInfo(it.id, it.name) }

/**
 * Maps e-coupon query data to the form onCoupons compares.
 */
object ECouponListMapper : Function<ECouponListQuery.Data, List<TradeOrderInfo>> {
    override fun apply(data: ECouponListQuery.Data) = data.eCouponList.toInfos()
}

/**
 * The same mapping for the coupon query.
 */
object CouponListMapper : Function<CouponListQuery.Data, List<TradeOrderInfo>> {
    override fun apply(data: CouponListQuery.Data) = data.couponList.toInfos()
}

/** A failed list counts as one without new coupons. */
open class ECouponListSubscriber @JvmOverloads constructor(private val trigger: TradeOrderFlow, private val eCoupon: Boolean = true) :
    NineYiSubscriber<List<TradeOrderInfo>>() {
    /**
     * Passes the list on, tagged with which list it is.
     */
    override fun onNext(coupons: List<TradeOrderInfo>) = trigger.onCoupons(eCoupon, coupons)

    /**
     * Runs the base error handling first.
     */
    override fun onError(e: Throwable) {
        super.onError(e)
        // Reports an empty list so this list's done flag is still set, and the other list's result
        // can complete the check.
        trigger.onCoupons(eCoupon, emptyList())
    }
}

/**
 * The same subscriber, reporting as the coupon list (eCoupon false).
 */
class CouponListSubscriber(trigger: TradeOrderFlow) : ECouponListSubscriber(trigger, false)
