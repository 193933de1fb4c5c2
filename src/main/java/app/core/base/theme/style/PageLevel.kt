package app.core.base.theme.style

/** How deep a screen is: level zero is the main screen. */
enum class PageLevel { LevelZero, LevelOne, LevelTwo }
