/*
 * A button with the given text that puts a new home screen into the activity's content frame on
 * each tap.
 */
package app.core.floating

import android.content.Context
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import app.core.IdRes
import app.core.common.util.navigation.FragmentNavigation
import app.core.home.HomeFragment

/** A standalone shop's button back to the home screen. */
class FloatingHomeButton(context: Context, text: String) : AppCompatButton(context) {
    init {
        setText(text)
        setOnClickListener {
            // Needs a FragmentActivity context; any other context makes the cast throw on tap.
            FragmentNavigation().apply { fragment = HomeFragment(); containerId = IdRes.content_frame }
                .execute(context as FragmentActivity)
        }
    }
}
