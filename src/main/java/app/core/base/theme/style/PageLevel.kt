package app.core.base.theme.style

/**
 * How deep a screen is: LevelZero screens are top level and show no back arrow.
 */
enum class PageLevel {
    /**
     * Every level except LevelZero shows the back arrow.
     */
    LevelZero,
    LevelOne
}
