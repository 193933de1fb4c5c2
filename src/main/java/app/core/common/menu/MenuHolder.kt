package app.core.common.menu

/** The main screen's options menu, which has no items of its own. */
class MenuHolder
