/*
 * Shows the clear icon while the watched field holds any text and sets it to GONE once the field
 * is empty, checked after every edit.
 */
package app.shoppingcart.couponselector

import android.text.Editable
import android.text.TextWatcher
import android.view.View

internal class ClearIconTextWatcher(private val clearIcon: View) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        if (s.isNotEmpty()) {
            clearIcon.visibility = View.VISIBLE
        } else {
            clearIcon.visibility = View.GONE
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
