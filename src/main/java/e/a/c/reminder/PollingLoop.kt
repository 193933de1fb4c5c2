package e.a.c.reminder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The polling job's body: reloads the reminder every pollingPeriod ms (at once first when
 * immediate) while the last answer asks for polling, then clears the job and calls onStopped.
 */
class PollingLoop(
    private val immediate: Boolean,
    private val onStopped: (() -> Unit)?,
    private val viewModel: ReminderViewModel,
    private val pollingPeriod: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // true keeps loadReminder from cancelling this very job.
        if (immediate) viewModel.loadReminder(true)
        while (viewModel.isPolling) {
            // Each pass waits the full period before reloading.
            delay(pollingPeriod)
            viewModel.loadReminder(true)
        }
        // Reached only when the loop ends on its own. Cancellation during delay skips this and
        // onStopped.
        viewModel.pollingJob = null
        onStopped?.invoke()
    }
}
