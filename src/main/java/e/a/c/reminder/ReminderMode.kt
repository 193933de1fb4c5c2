/*
 * The three reminder display modes, each paired with a matching string value.
 */
package e.a.c.reminder

enum class ReminderMode(val value: String) {
    Expand("Expand"),
    Collapse("Collapse"),
    Dismiss("Dismiss");

    companion object
}
