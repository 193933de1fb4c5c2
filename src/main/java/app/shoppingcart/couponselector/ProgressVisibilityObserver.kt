package app.shoppingcart.couponselector

import android.view.View
import androidx.lifecycle.Observer
import com.torlanix.views.ProgressBarView

class ProgressVisibilityObserver(
    private val progressBar: ProgressBarView
) : Observer<Boolean> {
    /**
     * False uses GONE, so the bar takes no layout space.
     */
    override fun onChanged(isLoading: Boolean) {
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

}
