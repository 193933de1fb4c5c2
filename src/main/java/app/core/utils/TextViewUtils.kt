package app.core.utils

import android.graphics.Typeface
import android.util.TypedValue
import android.widget.TextView

object TextViewUtils {
    /** The action bar title's look: bold, 18sp, one line. */
    @JvmStatic
    fun applyTitleStyle(textView: TextView) {
        // Keeps the current typeface family and only adds bold to it.
        textView.setTypeface(textView.typeface, Typeface.BOLD)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        textView.maxLines = 1
    }
}
