package app.core.base.ui.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * A spinner over the screen while something loads.
 */
class ProgressBarDialog(context: Context) : Dialog(context) {
    init {
        // Back presses and outside taps can't dismiss it, so the caller must dismiss it.
        setCancelable(false)
        setContentView(ProgressBar(context))
    }
}
