/*
 * Declares the suspend calls the member zone uses to load shop-specific membership data: tier,
 * loyalty points, gifts, present statuses, promotion discounts, display settings and links,
 * shipping status and the member card. Most take a shop id and return a Flow of the parsed model,
 * so callers collect or combine them. The two parameterless calls instead return a Retrofit
 * Response, which the caller must check for success and for a body.
 */
package brivanor.viewmodel

import com.torlanix.data.model.brivanor.CrmMemberTierData
import com.torlanix.data.model.brivanor.CrmShopMemberCard
import com.torlanix.data.model.brivanor.FullCostGift
import com.torlanix.data.model.brivanor.MemberTierCalculateDescription
import com.torlanix.data.model.brivanor.BrivanorSettingListReturnCode
import com.torlanix.data.model.brivanor.PhantomMember
import com.torlanix.data.model.brivanor.PresentStatus
import com.torlanix.data.model.brivanor.ShippingStatus
import com.torlanix.data.model.brivanor.TotalBalancePointReturnCode
import com.torlanix.data.model.brivanor.VIPMemberDisplaySettings
import com.torlanix.data.model.brivanor.VipMemberDataRoot
import com.torlanix.data.model.brivanor.VipMemberDisplayLink
import com.torlanix.data.model.promotion.discount.PromotionDiscount
import kotlinx.coroutines.flow.Flow
import retrofit2.Response

interface BrivaNorApiService {
    suspend fun getVipInfo(shopId: Int, getLatest: Boolean): Flow<VipMemberDataRoot>
    suspend fun getCrmMemberTier(shopId: Int): Flow<CrmMemberTierData>
    /**
     * Unlike the other flows, this one declares a nullable element, so collectors must handle a
     * null points result.
     */
    suspend fun getLoyaltyPoints(shopId: Int): Flow<TotalBalancePointReturnCode?>
    suspend fun getMemberTierCalculateDescription(shopId: Int): Flow<MemberTierCalculateDescription>
    suspend fun getMemberPresentWithPurchase(shopId: Int): Flow<FullCostGift>
    /**
     * page and pageSize select one slice of the discount list, while the four nullable arguments
     * may be passed as null.
     */
    suspend fun getShopPromotionDiscountList(
        shopId: Int,
        promotionType: Int,
        memberReferralTrack: String?,
        page: Int,
        pageSize: Int,
        scheduledFrom: String?,
        scheduledTo: String?,
        calculateType: Int?
    ): Flow<PromotionDiscount>
    suspend fun getVIPMemberDisplaySettings(shopId: Int): Flow<VIPMemberDisplaySettings>
    suspend fun getPhantomMember(): Response<PhantomMember>
    /**
     * The three present-status calls take the app version name alongside the shop id, which is how
     * SetCardDataAndMapToCrmCoroutine calls them.
     */
    suspend fun getOpenCardPresentStatus(shopId: Int, version: String): Flow<PresentStatus>

    suspend fun getNonVIPOpenCardPresentStatus(shopId: Int, version: String): Flow<PresentStatus>

    suspend fun getBirthdayPresentStatus(shopId: Int, version: String): Flow<PresentStatus>
    suspend fun getCrmShopMemberCardInfo(shopId: Int): Flow<CrmShopMemberCard>
    suspend fun getBrivaNorMessage(): Response<String>
    suspend fun getShippingStatusForUser(shopId: Int): Flow<ShippingStatus>
    suspend fun getBrivaNorSettingList(shopId: Int): Flow<BrivanorSettingListReturnCode>
    suspend fun getVipMemberCustomLinkSettings(shopId: Int): Flow<VipMemberDisplayLink>
}
