package brivanor.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.core.base.data.session.UserSession
import com.torlanix.data.model.brivanor.CrmShopMemberCard
import com.torlanix.data.model.brivanor.VipMemberData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.io.IOException

/**
 * The member zone: loads the member's VIP data and the shop's display link, then the present
 * statuses and the member card (SetCardDataAndMapToCrmCoroutine).
 */
class BrivaNorV2ViewModel(application: Application) : AndroidViewModel(application) {

    val mMemberWrapper = MemberWrapper()
    val dataSaver = MemberZoneDataSaver(application)
    val apiService: BrivaNorApiService = BrivaNorApiServiceImpl()

    /** The card to show; an empty card (no data) with CRM off. */
    val card = MutableLiveData<CrmShopMemberCard?>()

    /**
     * Runs once, when the view model is created; a fragment recreated after rotation gets this
     * same instance and does not load again.
     */
    init {
        viewModelScope.launch {
            try {
                val vipInfo = apiService.getVipInfo(UserSession.shopId(), true).first()
                // A response without data stores an empty VipMemberData, so this field never holds
                // null.
                mMemberWrapper.vipMemberDataRootData = vipInfo.data ?: VipMemberData()
                val link = apiService.getVipMemberCustomLinkSettings(UserSession.shopId()).first()
                // The VIP data is stored before the card mapping starts, and the mapping receives
                // this view model.
                SetCardDataAndMapToCrmCoroutine(this@BrivaNorV2ViewModel)(link).collect { card.value = it }
            } catch (e: IOException) {
                // Only IOException is caught here; the card then keeps its last value, which is
                // none on the first load.
                Log.w("BrivaNorV2ViewModel", "member zone not loaded", e)
            }
        }
    }
}
