package app.core.px.salepagelist.view.actionbar

import android.view.View
import com.torlanix.ui.SalePagePromoteBanner

/**
 * Once the banner has been measured it folds away until the action bar drops it down.
 */
class BannerPostRunnable(private val banner: SalePagePromoteBanner) : Runnable {
    override fun run() {
        // Meant to run after layout; ActionBarController.expand shows the banner again.
        banner.visibility = View.GONE
    }
}
