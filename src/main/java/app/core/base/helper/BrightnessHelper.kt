package app.core.base.helper

import android.app.Activity

/** Sets the screen brightness while the activity's window shows. */
class BrightnessHelper(private val activity: Activity?) {

    /** From 0 (dark) to 1 (full); a negative value gives the system's brightness back. */
    fun setBrightness(brightness: Float) {
        val window = activity?.window ?: return
        // The attributes must be assigned back to the window for the change to apply; a null
        // activity changes nothing.
        window.attributes = window.attributes.apply { screenBrightness = brightness }
    }
}
