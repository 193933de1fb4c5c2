/*
 * Loads the shop's trades order status from the API, flattens it into a TradesOrderStatusInfo, and
 * can reset the reminder's stored preferences.
 */
package e.a.c.reminder

import android.content.Context
import app.api.client.TorlaNixApiClientCoroutines
import app.core.base.data.session.UserSession
import app.core.common.data.prefs.ReminderPreferences
import com.torlanix.data.model.px.TradesOrderStatus
import retrofit2.Response

class ReminderRepository(private val context: Context) {
    suspend fun fetchTradesOrderStatus(): TradesOrderStatusInfo {
        val response: Response<TradesOrderStatus>? = TorlaNixApiClientCoroutines
            .getTradesOrderStatus(UserSession.getShopId())
        // without a displayed order the default (empty) status is returned
        val data = response?.body()?.data ?: return TradesOrderStatusInfo()
        val order = data.displayedOrder ?: return TradesOrderStatusInfo()
        val polling = data.polling
        return TradesOrderStatusInfo(
            tradesOrderGroupCode = order.tradesOderGroupCode,
            activeOrdersCount = data.activeOrdersCount ?: 0,
            status = order.status,
            statusMessage = order.statusMessage,
            earliestBookingPeriod = order.bookingPeriod,
            deliveryAddress = order.address,
            pollingIntervalMill = polling?.intervalSeconds?.times(1000L) ?: 6000L,
            isPolling = polling?.isEnable ?: false
        )
    }

    /**
     * Resets the stored group code, delivery address and delivery time.
     */
    fun clearPreferences() {
        ReminderPreferences.getInstance(context).run {
            r_tradesOrderGroupCode = ""
            r_deliveryAddress = ""
            r_deliveryTime = ""
        }
    }
}
