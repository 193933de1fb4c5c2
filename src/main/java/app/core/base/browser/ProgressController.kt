package app.core.base.browser

/** A page that shows its own loading progress. */
interface ProgressController {
    fun showProgressBar()
    fun hideProgressBar()
}
