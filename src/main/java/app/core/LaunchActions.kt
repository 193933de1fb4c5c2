package app.core

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.core.coupon.share.CouponPreferences
import app.core.link.DeepLinkResolver
import app.core.notify.type.NotifyType
import java.lang.ref.WeakReference

/** What a launch action needs: the main screen and its coupon preferences. */
class LaunchParams(@JvmField val activity: WeakReference<FragmentActivity>) {
    @JvmField
    val couponPreferences: Lazy<CouponPreferences?> = lazy { activity.get()?.let { CouponPreferences(it) } }

    /**
     * Opens the link once the main screen is set up, and tells whether it is a coupon link, which
     * is the coupon broadcast flag.
     */
    fun open(link: String?): Boolean {
        // The activity is held weakly. Once it is gone, nothing opens and the result is false.
        val activity = activity.get()
        if (link.isNullOrEmpty() || activity == null) return false
        // Posted to the main looper so the link opens after the current message, once the screen
        // is set up.
        Handler(Looper.getMainLooper()).post { DeepLinkResolver(activity).open(link) }
        // True when any path segment is "ecoupon" in any case. A link with no path gives false.
        return Uri.parse(link).pathSegments.any { it.equals("ecoupon", ignoreCase = true) }
    }
}

/** A launch from a dynamic link. */
class FdlLaunchAction(private val params: LaunchParams, private val link: String?) : () -> Boolean {
    override fun invoke(): Boolean = params.open(link)
}

/** A launch from a link with the app's scheme or the shop's site. */
class SchemeLaunchAction(private val params: LaunchParams, private val intent: Intent) : () -> Boolean {
    override fun invoke(): Boolean = params.open(intent.dataString)
}

/** A launch from a push notification: its link, and an e-coupon notification is a coupon broadcast. */
class GcmNotifyAction(private val params: LaunchParams, private val extras: Bundle) : () -> Boolean {
    /**
     * or evaluates both sides, so the link is opened whatever the notification type. An e-coupon
     * type makes the result true even without a link.
     */
    override fun invoke(): Boolean =
        params.open(extras.getString("com.torlanix.gcm.notify.link")) or
            (extras.getString("com.torlanix.gcm.notify.type") == NotifyType.ECoupon.name)
}

/** A plain launch. */
object NoAction : () -> Boolean {
    /**
     * No link, and no coupon broadcast.
     */
    override fun invoke(): Boolean = false
}
