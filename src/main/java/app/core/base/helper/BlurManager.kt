package app.core.base.helper

/** Set while the app blurs its screens (behind the force login dialog): web pages show the blur, not the page. */
object BlurManager {
    /**
     * Starts false, so pages show until something turns the blur on.
     */
    var isBlurEnabled: Boolean = false
}
