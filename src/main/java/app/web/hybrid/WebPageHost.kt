package app.web.hybrid

/** The screen that shows a web page, as the URL handlers and the hosting activity use it. */
interface WebPageHost {
    fun reload()
    /**
     * The Boolean tells the caller whether the press was handled.
     */
    fun handleBackPressed(): Boolean
}
