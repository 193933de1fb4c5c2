package app.core.base.theme.style

import androidx.core.content.ContextCompat
import app.core.AppHolder
import app.core.R

/**
 * The shop's theme colours; each falls back to the app's own colour resource.
 */
class CmsColor private constructor() {

    fun getBackgroundColor(): Int = ContextCompat.getColor(AppHolder.getAppContext(), R.color.cms_background)

    companion object {
        private val instance = CmsColor()

        @JvmStatic
        fun getInstance(): CmsColor = instance
    }
}
