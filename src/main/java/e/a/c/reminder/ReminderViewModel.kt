package e.a.c.reminder

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.AppHolder
import app.core.PollingState
import app.core.common.data.prefs.ReminderPreferences
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * The member's active trades order as the reminder shows it: its mode, status and delivery time,
 * and whether and how often it is polled.
 */
class ReminderViewModel(private val repository: ReminderRepository) : ViewModel() {

    val reminderEvent = MutableLiveData<ReminderState>()
    val status = MutableLiveData<ReminderViewState>()
    val deliveryTime = MutableLiveData<CharSequence>()
    val pollingState = MutableLiveData<PollingState>()

    /**
     * Null until the first answer arrives, and then taken from it.
     */
    var pollingPeriod: Long? = null
    var isPolling = false
    var pollingJob: Job? = null
    var job: Job? = null

    private var statusInfo = TradesOrderStatusInfo()
    /** The mode last applied on screen; an order collapsed by the member stays collapsed. */
    private var reminderMode = ReminderMode.Expand
    private val preferences by lazy { ReminderPreferences.getInstance(AppHolder.getAppContext()) }

    /**
     * Fetches the order status; a load that is not from polling restarts polling from its answer.
     * A failed fetch leaves the reminder as it is.
     */
    fun loadReminder(fromPolling: Boolean) {
        if (!fromPolling) {
            // Only a load that is not from polling stops running polling. PollingLoop's own
            // reloads leave it running.
            pollingJob?.cancel()
            pollingJob = null
        }
        // Each call replaces job. Earlier launches keep running and are not cancelled here.
        job = viewModelScope.launch {
            val info = try {
                repository.fetchTradesOrderStatus()
            } catch (e: IOException) {
                return@launch
            }
            show(info)
        }
    }

    fun setReminderMode(mode: ReminderMode) {
        reminderMode = mode
    }

    /** The shown order stays dismissed (by its group code) until another order is displayed. */
    fun dismiss() {
        // The address and delivery time are saved with the group code at dismissal.
        preferences.r_tradesOrderGroupCode = statusInfo.tradesOrderGroupCode
        preferences.r_deliveryAddress = statusInfo.deliveryAddress
        preferences.r_deliveryTime = statusInfo.earliestBookingPeriod
    }

    private fun show(info: TradesOrderStatusInfo) {
        statusInfo = info
        pollingPeriod = info.pollingIntervalMill
        isPolling = info.isPolling
        val code = info.tradesOrderGroupCode
        val mode = when {
            // An empty group code means no order. The dismissed order's code also keeps the
            // reminder hidden.
            code.isEmpty() || code == preferences.r_tradesOrderGroupCode -> ReminderMode.Dismiss
            // A collapse chosen by the member survives new answers for another order.
            reminderMode == ReminderMode.Collapse -> ReminderMode.Collapse
            else -> ReminderMode.Expand
        }
        // When dismissed, status and deliveryTime keep their previous values.
        if (mode != ReminderMode.Dismiss) {
            status.value = ReminderViewState(
                info.status in FINAL_STATUSES,
                info.status in CUSTOMER_SERVICE_STATUSES,
                info.statusMessage
            )
            deliveryTime.value = info.earliestBookingPeriod
        }
        // Both are published even when dismissed, so polling carries on as the answer says.
        reminderEvent.value = ReminderState(mode, info.isPolling)
        pollingState.value = PollingState(info.isPolling, pollingPeriod)
    }

    companion object {
        /** Statuses after which the order does not move on: the description and a close button show. */
        val FINAL_STATUSES = setOf("Delivered", "Cancelled", "DeliveryFailed")

        /** Final statuses the member may need to ask customer service about. */
        val CUSTOMER_SERVICE_STATUSES = setOf("Cancelled", "DeliveryFailed")
    }
}
