package app.core.base.theme.style

/**
 * The CMS theme keys of the action bar's parts (see CmsColor).
 */
object ColorKeys {
    /**
     * Returned without the "main." or "sub." prefix, which CmsColor adds.
     */
    @JvmStatic
    fun titleText(): String = "titleText"

    @JvmStatic
    fun toggleArrow(): String = "toggleArrow"

    @JvmStatic
    fun badge(): String = "badge"
}
