/*
 * On each polling state change, reapplies the mode of the latest reminder state and, when the view
 * model is polling with a known period, keeps a polling job running.
 */
package e.a.c.reminder

import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.core.PollingState
import com.torlanix.px.tradesorder.TradesOrderReminderController
import kotlinx.coroutines.launch

class PollingObserver(private val controller: TradesOrderReminderController) : Observer<PollingState> {
    override fun onChanged(pollingState: PollingState) {
        // Nothing happens until the reminder state holds a value.
        controller.viewModel.reminderEvent.value?.let { state ->
            controller.applyReminderMode(state.mode)
            val viewModel = controller.viewModel
            val pollingPeriod = viewModel.pollingPeriod
            if (viewModel.isPolling && pollingPeriod != null) {
                // resumes an existing polling job, otherwise starts a new one
                viewModel.pollingJob?.start() ?: let {
                    // Job.start() returns a Boolean rather than null, so a new loop is launched
                    // only when no job is stored.
                    viewModel.pollingJob = viewModel.viewModelScope.launch(
                        block = PollingLoop(
                            false,
                            null,
                            viewModel,
                            pollingPeriod
                        )
                    )
                }
            }
        }
    }
}
