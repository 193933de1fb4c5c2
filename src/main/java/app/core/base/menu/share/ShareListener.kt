/*
 * A callback for a click on an action button.
 */
package app.core.base.menu.share

interface ShareListener {
    fun onActionButtonClick()
}
