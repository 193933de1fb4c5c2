package app.shoppingcart.couponselector

import android.view.View
import androidx.lifecycle.Observer
import com.torlanix.views.ProgressBarView

class ProgressVisibilityObserver<T>(
    private val progressBar: ProgressBarView
) : Observer<T> {
    /**
     * Must observe a Boolean source; false uses GONE, so the bar takes no layout space.
     */
    override fun onChanged(event: T) {
        event as Boolean
        progressBar.visibility = if (event) View.VISIBLE else View.GONE
    }

}
