/*
 * Every method that uses body returns a cold Flow: the request runs only when the flow is
 * collected, and collecting it twice sends the request twice. Three methods do not use body.
 * getLoyaltyPoints can emit null, while getPhantomMember and getBrivaNorMessage return the
 * client's own result and throw when it is null.
 */
package brivanor.viewmodel

import app.api.client.TorlaNixApiClientCoroutines as Client
import com.torlanix.data.model.brivanor.CrmMemberTierData
import com.torlanix.data.model.brivanor.CrmShopMemberCard
import com.torlanix.data.model.brivanor.FullCostGift
import com.torlanix.data.model.brivanor.MemberTierCalculateDescription
import com.torlanix.data.model.brivanor.BrivanorSettingListReturnCode
import com.torlanix.data.model.brivanor.PresentStatus
import com.torlanix.data.model.brivanor.ShippingStatus
import com.torlanix.data.model.brivanor.VIPMemberDisplaySettings
import com.torlanix.data.model.brivanor.VipMemberDataRoot
import com.torlanix.data.model.brivanor.VipMemberDisplayLink
import com.torlanix.data.model.promotion.discount.PromotionDiscount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.Response

/**
 * The app's BrivaNorApiService over TorlaNixApiClientCoroutines: each call is a one-value Flow of
 * the answer's body, or of an empty answer when the server sent none.
 */
class BrivaNorApiServiceImpl : BrivaNorApiService {

    /**
     * A null response and a null body both emit empty, and Retrofit's body is null for an
     * unsuccessful status, so a collector cannot tell an error from an empty answer. An exception
     * thrown by call reaches the collector.
     */
    private fun <T> body(empty: T, call: suspend () -> Response<T>?): Flow<T> = flow { emit(call()?.body() ?: empty) }

    /**
     * For example, a failed VIP info request emits a fresh VipMemberDataRoot().
     */
    override suspend fun getVipInfo(shopId: Int, getLatest: Boolean) = body(VipMemberDataRoot()) { Client.getVipInfo(shopId, getLatest) }
    override suspend fun getCrmMemberTier(shopId: Int) = body(CrmMemberTierData()) { Client.getCrmMemberTier(shopId) }
    /**
     * This call has no empty fallback, so a missing response or body emits null.
     */
    override suspend fun getLoyaltyPoints(shopId: Int) = flow { emit(Client.getLoyaltyPoints(shopId)?.body()) }
    override suspend fun getMemberTierCalculateDescription(shopId: Int) =
        body(MemberTierCalculateDescription()) { Client.getMemberTierCalculateDescription(shopId) }
    override suspend fun getMemberPresentWithPurchase(shopId: Int) = body(FullCostGift()) { Client.getMemberPresentWithPurchase(shopId) }
    override suspend fun getShopPromotionDiscountList(
        shopId: Int, promotionType: Int, memberReferralTrack: String?, page: Int, pageSize: Int,
        scheduledFrom: String?, scheduledTo: String?, calculateType: Int?
    ) = body(PromotionDiscount()) {
        // A null referral track or schedule bound is sent as an empty string, while calculateType
        // is passed on as it is, null included.
        Client.getShopPromotionDiscountList(
            shopId, promotionType, memberReferralTrack.orEmpty(), page, pageSize, scheduledFrom.orEmpty(), scheduledTo.orEmpty(), calculateType
        )
    }
    override suspend fun getVIPMemberDisplaySettings(shopId: Int) = body(VIPMemberDisplaySettings()) { Client.getVIPMemberDisplaySettings(shopId) }
    /**
     * This call is not wrapped in body: the request runs when this method runs, and a null result
     * throws IllegalStateException.
     */
    override suspend fun getPhantomMember() = checkNotNull(Client.checkIsPhantomMember())
    /**
     * The three present status calls all fall back to an empty PresentStatus.
     */
    override suspend fun getOpenCardPresentStatus(shopId: Int, version: String) = body(PresentStatus()) { Client.getOpenCardPresentStatus(shopId, version) }
    override suspend fun getNonVIPOpenCardPresentStatus(shopId: Int, version: String) =
        body(PresentStatus()) { Client.getNonVIPOpenCardPresentStatus(shopId, version) }
    override suspend fun getBirthdayPresentStatus(shopId: Int, version: String) = body(PresentStatus()) { Client.getBirthdayPresentStatus(shopId, version) }
    override suspend fun getCrmShopMemberCardInfo(shopId: Int) = body(CrmShopMemberCard()) { Client.getCrmShopMemberCardInfo(shopId) }
    /**
     * Same pattern as getPhantomMember: the request runs immediately, and a null result throws
     * IllegalStateException.
     */
    override suspend fun getBrivaNorMessage() = checkNotNull(Client.getBrivaNorMessage())
    override suspend fun getShippingStatusForUser(shopId: Int) = body(ShippingStatus()) { Client.getShippingStatusForUser(shopId) }
    override suspend fun getBrivaNorSettingList(shopId: Int) = body(BrivanorSettingListReturnCode()) { Client.getBrivaNorSettingList(shopId) }
    override suspend fun getVipMemberCustomLinkSettings(shopId: Int) = body(VipMemberDisplayLink()) { Client.getVipMemberCustomLinkSettings(shopId) }
}
