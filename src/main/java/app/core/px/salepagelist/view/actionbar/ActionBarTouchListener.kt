/*
 * Any click folds the controller up; it never expands it.
 */
package app.core.px.salepagelist.view.actionbar

import android.view.View

class ActionBarTouchListener(private val controller: ActionBarController) : View.OnClickListener {
    override fun onClick(v: View) {
        controller.collapse()
    }
}
