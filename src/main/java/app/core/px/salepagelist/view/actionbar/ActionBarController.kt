package app.core.px.salepagelist.view.actionbar

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.torlanix.ui.SalePagePromoteBanner

/**
 * The action bar title with its arrow: a tap drops the category list (templateView) and the banner
 * down over the page, with a touch guard behind them; another tap, or a tap on the guard, folds them
 * up. The arrow is checked while folded.
 */
class ActionBarController {
    var templateView: View? = null
    var touchDetect: View? = null
    var btnToggle: CompoundButton? = null
    var tvBadge: TextView? = null
    var tvFreegiftBadge: TextView? = null
    var actionBarView: View? = null
    var banner: SalePagePromoteBanner? = null

    /**
     * Read from templateView; while that view is null this is false, so toggle always expands.
     */
    val isExpanded: Boolean get() = templateView?.visibility == View.VISIBLE

    fun toggle() {
        if (isExpanded) collapse() else expand()
    }

    fun expand() {
        templateView?.visibility = View.VISIBLE
        banner?.visibility = View.VISIBLE
        touchDetect?.visibility = View.VISIBLE
        // The arrow is unchecked while dropped and checked while folded. Views that are null are
        // skipped.
        btnToggle?.isChecked = false
    }

    fun collapse() {
        templateView?.visibility = View.GONE
        banner?.visibility = View.GONE
        touchDetect?.visibility = View.GONE
        btnToggle?.isChecked = true
    }
}
