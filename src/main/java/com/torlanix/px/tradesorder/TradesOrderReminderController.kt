package com.torlanix.px.tradesorder

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import app.common.android.util.FeatureUtils
import app.core.ReminderCallbacks
import app.core.R
import app.core.StringRes
import app.core.analytics.AnalyticsTracker
import app.core.base.data.session.UserSession
import app.core.config.ServerConfig
import e.a.c.reminder.CollapseAnimatorListener
import e.a.c.reminder.CollapseFadeOutCallback
import e.a.c.reminder.ExpandHideRunnable
import e.a.c.reminder.ExpandPostRunnable
import e.a.c.reminder.HideExpandCallback
import e.a.c.reminder.ReminderMode
import e.a.c.reminder.ReminderRepository
import e.a.c.reminder.ReminderViewModel
import e.a.c.reminder.ReminderViewModelFactory
import e.a.c.reminder.ModeObserver
import e.a.c.reminder.PollingObserver
import e.a.c.reminder.DeliveryTimeObserver
import e.a.c.reminder.ShowExpandRunnable
import e.a.c.reminder.StatusObserver
import com.torlanix.web.WebViewContentActivity

/**
 * Lifecycle observer that switches a reminder between an expanded view, a collapsed view and
 * hidden, keeping at most one transition running at a time.
 */
class TradesOrderReminderController(
        val activity: FragmentActivity,
        private val lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver {

    val viewModel by lazy(ReminderViewModelInitializer())
    /**
     * Set before any transition starts and cleared when it finishes; while it is true,
     * applyReminderMode drops new requests instead of queuing them.
     */
    var isAnimating = false
    var isResumed = false
    /** The expanded view's endless progress animation, while it runs. */
    var processAnimator: Animator? = null

    private lateinit var viewFrom: String
    lateinit var expandView: View
    lateinit var collapseView: View

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        isResumed = true

        when {
            // With the feature on, the reminder is reloaded on every resume; otherwise an activity
            // that implements ReminderCallbacks has its reminder hidden and reset.
            FeatureUtils.isTradesOrderReminderEnabled() -> viewModel.loadReminder(false)

            activity is ReminderCallbacks -> {
                activity.hideReminder()
                activity.resetReminder()
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        isResumed = false

        // The load job is cancelled and cleared on pause so no result arrives while the screen is
        // not resumed; the next onResume starts a fresh load.
        viewModel.job?.cancel()
        viewModel.job = null
    }

    private fun trackEvent(eventName: String) {
        val category = activity.getString(StringRes.fa_retail_store_delivery_trades_order)
        // The viewFrom property must be assigned before this runs, or the lateinit read throws.
        AnalyticsTracker.sendEvent(category, null, eventName, viewFrom, null, null)
    }

    /**
     * The ViewModel is scoped to the activity, so every controller on that activity shares one
     * instance and its reminder state.
     */
    private inner class ReminderViewModelInitializer : () -> ReminderViewModel {
        override fun invoke(): ReminderViewModel =
            ViewModelProviders.of(
                activity,
                ReminderViewModelFactory(ReminderRepository(activity))
            ).get(ReminderViewModel::class.java)
    }

    /**
     * The mode is stored on the ViewModel before the isAnimating guard is checked, so a dropped
     * request also leaves the stored mode unchanged.
     */
    fun applyReminderMode(mode: ReminderMode) {
        if (isAnimating) {
            return
        }

        isAnimating = true

        viewModel.setReminderMode(mode)

        when (mode) {
            ReminderMode.Expand -> {
                // The expanded view already outranks the collapsed one, so Expand does nothing
                // and releases the lock at once.
                if (expandView.isVisible) {
                    // do nothing
                    isAnimating = false
                } else if (collapseView.isVisible) {
                    // fade out
                    val callback = CollapseFadeOutCallback(this)
                    // Fades the collapsed view to alpha 0 over 150 ms; the listener and callback
                    // then finish the switch to the expanded view.
                    val animator =
                        ObjectAnimator.ofFloat(collapseView, View.ALPHA, 0f).apply {
                            interpolator = LinearInterpolator()
                            duration = 150
                            addListener(CollapseAnimatorListener(this@TradesOrderReminderController, callback))
                        }
                    animator.start()
                } else {
                    prepareExpandView()
                }
            }

            ReminderMode.Collapse -> {
                // A visible collapsed view already satisfies Collapse, so only the lock is released.
                if (collapseView.isVisible) {
                    // do nothing
                    isAnimating = false
                } else if (expandView.isVisible) {
                    // hide and fade in
                    val callback = HideExpandCallback(this)
                    // Hiding the expanded view is posted so it runs after pending layout, and the
                    // callback then fades in the collapsed view.
                    expandView.post(ExpandHideRunnable(this, callback))
                } else {
                    // fade in
                    fadeInCollapseView()
                }
            }

            // Dismiss never animates, so the lock is released first and both views are hidden
            // straight away.
            ReminderMode.Dismiss -> {
                // no touch-able view
                isAnimating = false
                if (expandView.isVisible) {
                    // Posted work for the expanded view is queued only when it was showing; the
                    // visibility changes below still run at once.
                    expandView.post(ExpandPostRunnable(this))
                }
                expandView.isVisible = false
                collapseView.isVisible = false
                processAnimator?.cancel()
            }
        }
    }


    /**
     * Fades the collapsed view from alpha 0 to 1 over 150 ms and releases the lock only when the
     * fade ends.
     */
    private fun fadeInCollapseView() {
        ObjectAnimator.ofFloat(collapseView, View.ALPHA, 0f, 1f).apply {
            duration = 150
            interpolator = LinearInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                // The view becomes visible at the start of the fade, so it never flashes at full
                // alpha before the animation begins.
                override fun onAnimationStart(animation: Animator) {
                    collapseView.isVisible = true
                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                }

                // A cancelled fade leaves isAnimating true until onAnimationEnd runs.
                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {

                }
            })
            start()
        }

    }

    private fun prepareExpandView() {
        // A gone view with no offset has never been laid out, so it has no measured height to
        // slide from.
        if (expandView.isGone && expandView.translationY == 0f) {
            // first layout
            // set translationY in a post and then do show animation in another post
            expandView.isInvisible = true
            expandView.post {
                // Offsetting by its own height starts the view fully below its position; for a 120
                // px view, translationY is 120.
                expandView.translationY = expandView.measuredHeight.toFloat()

                // A second post lets the offset apply before the show animation reads it.
                expandView.post(ShowExpandRunnable(this))
            }
        } else {
            // already do first layout
            expandView.post(ShowExpandRunnable(this))
        }
    }

    /**
     * Finds the reminder's two views (layout trades_order_reminder) in the activity, shows the view
     * model's reminder in them and follows the owner's lifecycle; call once, after setContentView.
     */
    fun bind(viewFrom: String) {
        this.viewFrom = viewFrom
        expandView = activity.findViewById(R.id.trades_order_reminder_expand)
        collapseView = activity.findViewById(R.id.trades_order_reminder_collapse)
        // a tap on the collapsed view opens the reminder again
        collapseView.setOnClickListener { applyReminderMode(ReminderMode.Expand) }
        viewModel.reminderEvent.observe(lifecycleOwner, ModeObserver(this))
        viewModel.status.observe(lifecycleOwner, StatusObserver(this))
        viewModel.deliveryTime.observe(lifecycleOwner, DeliveryTimeObserver(this))
        viewModel.pollingState.observe(lifecycleOwner, PollingObserver(this))
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /** The collapsed view is hidden: the lock is taken again for the expanded view's slide in. */
    fun showExpandView() {
        isAnimating = true
        prepareExpandView()
    }

    /** The expanded view is hidden: the lock is taken again for the collapsed view's fade in. */
    fun showCollapseView() {
        isAnimating = true
        fadeInCollapseView()
    }

    /** The close button of a final status: this order's reminder is hidden and stays dismissed. */
    fun dismissReminder() {
        trackEvent("close")
        viewModel.dismiss()
        applyReminderMode(ReminderMode.Dismiss)
    }

    fun collapse() {
        trackEvent("collapse")
        applyReminderMode(ReminderMode.Collapse)
    }

    /** Opens the shop's customer service page about the order. */
    fun goToCustomerService() {
        trackEvent("customer_service")
        val url = activity.getString(R.string.trades_order_reminder_customer_service_url, ServerConfig.getShopUrl(), UserSession.getShopId())
        WebViewContentActivity.open(activity, url)
    }
}
