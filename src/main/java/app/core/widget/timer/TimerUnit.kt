package app.core.widget.timer

/**
 * The unit a TimerView shows; the view's unitType attribute indexes values(), so the order stays.
 */
enum class TimerUnit {
    /**
     * Index 0; inserting or reordering constants shifts every unitType value in layouts.
     */
    DAY,
    HOUR,
    MINUTE,
    SECOND
}
