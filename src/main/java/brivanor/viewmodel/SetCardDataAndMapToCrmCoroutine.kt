/*
 * Builds the flow that fills the member zone's card section. It stores the given display link,
 * requests up to three present statuses, writes them to the view model's member wrapper and to
 * shared preferences as Gson JSON, and then emits the CRM member card. The three status flows are
 * joined with combine, so nothing is written until each has emitted once, and every later emission
 * repeats the writes. flatMapLatest then switches to the card request, cancelling a card request
 * still running when a newer status set arrives. The VIP check reads the wrapper's vipMember data,
 * so that data must be loaded before invoke runs.
 */
package brivanor.viewmodel

import app.core.common.util.display.CartPriceUtils
import app.core.common.shop.feature.MemberFeature
import app.core.base.data.session.UserSession
import app.core.json.GsonHolder as GsonHelper
import app.core.util.Utils
import com.torlanix.data.model.brivanor.CrmShopMemberCard
import com.torlanix.data.model.brivanor.PresentStatus
import com.torlanix.data.model.brivanor.VipMemberDisplayLink
import com.torlanix.brivanor.v2.viewholder.PresentStatusWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

class SetCardDataAndMapToCrmCoroutine(
    private val mBrivaNorV2ViewModel: BrivaNorV2ViewModel
) {
    suspend operator fun invoke(
        vipMemberDisplayLink: VipMemberDisplayLink
    ): Flow<CrmShopMemberCard?> {
        val memberWrapper = mBrivaNorV2ViewModel.mMemberWrapper
        val brivaNorDataSaver = mBrivaNorV2ViewModel.dataSaver
        val brivaNorApiService = mBrivaNorV2ViewModel.apiService
        memberWrapper.vipMemberDisplayLink = vipMemberDisplayLink
        // The link is kept in memory on the wrapper and also persisted; apply() writes the
        // preference asynchronously without blocking the caller.
        brivaNorDataSaver.prefs().edit().putString(
            "com.torlanix.brivanor.v2.memberzonedatasaver.vipmemberdisplaylink",
            GsonHelper.gson.toJson(vipMemberDisplayLink)
        ).apply()
        // Each present status is requested only for location members, or for member-module shops
        // whose VIP status matches; otherwise an empty status is used.
        return combine(
            if (isLocationMember() || (isMemberModule() && isVip)) {
                // The conditions are evaluated once, when invoke runs. A location member requests
                // all three statuses. A member-module VIP requests only this one. A member-module
                // non-VIP requests the open-card and birthday statuses. A shop with neither
                // feature gets three empty statuses.
                brivaNorApiService.getNonVIPOpenCardPresentStatus(
                    UserSession.shopId(),
                    Utils.getAppVersionName()
                )
            } else {
                // An empty PresentStatus is emitted at once so combine can still produce a
                // wrapper.
                flow {
                    emit(PresentStatus())
                }
            },
            if (isLocationMember() || (isMemberModule() && !isVip)) {
                brivaNorApiService.getOpenCardPresentStatus(
                    UserSession.shopId(),
                    Utils.getAppVersionName()
                )
            } else {
                flow {
                    emit(PresentStatus())
                }
            },
            if (isLocationMember() || (isMemberModule() && !isVip)) {
                brivaNorApiService.getBirthdayPresentStatus(
                    UserSession.shopId(),
                    Utils.getAppVersionName()
                )
            } else {
                flow {
                    emit(PresentStatus())
                }
            }
        ) { nonVIPOpenCardStatus, openCardStatus, birthdayStatus ->
            PresentStatusWrapper().apply {
                this.nonVipStatus = nonVIPOpenCardStatus
                this.openCardStatus = openCardStatus
                this.birthdayStatus = birthdayStatus
            }
        }
            .flatMapLatest { presentStatusWrapper: PresentStatusWrapper ->
                memberWrapper.nonVipOpenCardStatus = presentStatusWrapper.nonVipStatus
                memberWrapper.openCardStatus = presentStatusWrapper.openCardStatus
                memberWrapper.birthdayStatus = presentStatusWrapper.birthdayStatus
                // Skipped statuses are saved too, as the JSON of an empty PresentStatus, replacing
                // whatever was stored under that key before.
                brivaNorDataSaver.prefs().edit().putString(
                    "com.torlanix.brivanor.v2.memberzonedatasaver.nonvipopencardpresentstatus",
                    GsonHelper.gson.toJson(presentStatusWrapper.nonVipStatus)
                ).apply()
                brivaNorDataSaver.prefs().edit().putString(
                    "com.torlanix.brivanor.v2.memberzonedatasaver.opencardpresentstatus",
                    GsonHelper.gson.toJson(presentStatusWrapper.openCardStatus)
                ).apply()
                brivaNorDataSaver.prefs().edit().putString(
                    "com.torlanix.brivanor.v2.memberzonedatasaver.birthdaypresentstatus",
                    GsonHelper.gson.toJson(presentStatusWrapper.birthdayStatus)
                ).apply()
                // With CRM disabled, a default card is emitted instead of calling the API, so the
                // returned flow still yields one value per status set.
                if (!CartPriceUtils.isCrmEnabled()) {
                    flow {
                        emit(
                            CrmShopMemberCard()
                        )
                    }
                } else {
                    brivaNorApiService.getCrmShopMemberCardInfo(
                        UserSession.shopId()
                    )
                }
            }
    }

    private val statusTypeDef: String
        get() = mBrivaNorV2ViewModel.mMemberWrapper.vipMemberDataRootData.vipMember.statusTypeDef
    /**
     * Recomputed on every access from the current statusTypeDef, so it reflects the wrapper's data
     * at the moment invoke evaluates its conditions.
     */
    private val isVip: Boolean
        get() = CartPriceUtils.isVipStatus(statusTypeDef)

    private fun isLocationMember(): Boolean {
        return UserSession.hasFeature(MemberFeature.LocationMember)
    }

    private fun isMemberModule(): Boolean {
        return UserSession.hasFeature(MemberFeature.MemberModule)
    }
}
