/*
 * A click flips the controller between its expanded and folded states.
 */
package app.core.px.salepagelist.view.actionbar

import android.view.View

class ActionBarToggleListener(private val controller: ActionBarController) : View.OnClickListener {
    override fun onClick(v: View) {
        controller.toggle()
    }
}
