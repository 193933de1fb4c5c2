/*
 * Describes the main web API's member, cart, location and order endpoints as suspend Retrofit
 * calls. TorlaNixApiClient.init builds it on the shared HTTP client and stores it in
 * TorlaNixApiClientCoroutines.webApiService, so every request carries the stored session cookie.
 * Reads are GETs with query parameters, changes are form-encoded POSTs with fields, and both leave
 * out a parameter whose value is null. Each call returns Response, so callers check the status
 * themselves; only I/O failures throw.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.brivanor.CrmMemberTierData
import com.torlanix.data.model.brivanor.CrmShopMemberCard
import com.torlanix.data.model.brivanor.FullCostGift
import com.torlanix.data.model.brivanor.MemberTierCalculateDescription
import com.torlanix.data.model.brivanor.PhantomMember
import com.torlanix.data.model.brivanor.PresentStatus
import com.torlanix.data.model.brivanor.ShippingStatus
import com.torlanix.data.model.brivanor.TotalBalancePointReturnCode
import com.torlanix.data.model.brivanor.VIPMemberDisplaySettings
import com.torlanix.data.model.brivanor.VipMemberDataRoot
import com.torlanix.data.model.ecoupon.DispatchCodeResponse
import com.torlanix.data.model.px.AddressBookRemove
import com.torlanix.data.model.px.AvailableRetailStoreLocation
import com.torlanix.data.model.px.MemberLocation
import com.torlanix.data.model.px.NearbyLocations
import com.torlanix.data.model.px.TradesOrderStatus
import com.torlanix.data.model.referee.RefereeInsert
import com.torlanix.data.model.salepage.SalePageListByIds
import com.torlanix.data.model.salepage.SalePageRealTimeData
import com.torlanix.data.model.shoppingcart.PaymentInfoResponse
import com.torlanix.data.model.shoppingcart.ShoppingCartPreviewData
import com.torlanix.data.model.ecoupon.ShoppingCartCouponList
import com.torlanix.data.model.shoppingcart.promotion.ShoppingCartPromotionResponse
import com.torlanix.data.model.shoppingcart.v4.PromoCodeResult
import com.torlanix.data.model.shoppingcart.v4.ShoppingCartV4
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Member, order and shop endpoints of the main web API; the member is the one of the session cookie.
 */
interface WebApiServiceKt {
    /**
     * Like most reads here, takes only shopId; the member comes from the cookie.
     */
    @GET("/WebAPI/Member/GetShippingStatus")
    suspend fun getShippingStatusForUser(@Query("shopId") shopId: Int): Response<ShippingStatus>

    @GET("/WebAPI/ShoppingCart/GetShoppingCartPreview")
    suspend fun getShoppingCartPreviewTypeMapping(@Query("shopId") shopId: Int): Response<ShoppingCartPreviewData>

    @GET("/WebAPI/TradesOrder/GetTradesOrderStatus")
    suspend fun getTradesOrderStatus(@Query("shopId") shopId: Int): Response<TradesOrderStatus>

    @GET("/WebAPI/VipMember/GetVIPMemberDisplaySettings")
    suspend fun getVIPMemberDisplaySettings(@Query("shopId") shopId: Int): Response<VIPMemberDisplaySettings>

    /**
     * getLatest is always sent, as isGetLatest=true or false.
     */
    @GET("/WebAPI/VipMember/GetVipInfo")
    suspend fun getVipInfo(@Query("shopId") shopId: Int, @Query("isGetLatest") getLatest: Boolean): Response<VipMemberDataRoot>

    /**
     * The fields travel in the request body, not the URL; memberId is sent explicitly here, unlike
     * the other calls, and locationId is omitted when null.
     */
    @FormUrlEncoded
    @POST("/WebAPI/Referee/InsertAppReferee")
    suspend fun insertAppReferee(
        @Field("refereeCode") refereeCode: String,
        @Field("shopId") shopId: Int,
        @Field("memberId") memberId: Int,
        @Field("locationId") locationId: Int?,
        @Field("isRegistered") isRegistered: Boolean,
        @Field("source") source: String
    ): Response<RefereeInsert>

    /**
     * locationId and timeStamp are left out when null; switchOnly is always sent as true or false.
     */
    @FormUrlEncoded
    @POST("/WebAPI/RetailStore/ArrangeAvailableLocation")
    suspend fun arrangeAvailableLocation(
        @Field("mode") mode: String,
        @Field("shopId") shopId: Int,
        @Field("locationId") locationId: Int?,
        @Field("timeStamp") timeStamp: Long?,
        @Field("switchOnly") switchOnly: Boolean
    ): Response<AvailableRetailStoreLocation>

    /**
     * count is a String here, not an Int as in the other list calls; locationId is required while
     * latitude and longitude are dropped when null.
     */
    @GET("/WebAPI/RetailStore/GetNearbyLocations")
    suspend fun getNearbyLocationStore(
        @Query("shopId") shopId: Int,
        @Query("count") count: String,
        @Query("primaryOnly") primaryOnly: Boolean,
        @Query("locationId") locationId: Int,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?
    ): Response<NearbyLocations>

    /**
     * The entry to remove is named by its timeStamp within the shop.
     */
    @FormUrlEncoded
    @POST("/WebAPI/MemberLocation/Remove")
    suspend fun removeMemberLocation(@Field("shopId") shopId: Int, @Field("timeStamp") timeStamp: Long): Response<AddressBookRemove>

    /**
     * Takes no parameters, so the answer depends only on the session cookie sent with it.
     */
    @GET("/WebAPI/Member/GetIsPhantomMember")
    suspend fun getIsPhantomMember(): Response<PhantomMember>

    /**
     * quantity and type are sent as given; none of these fields is nullable.
     */
    @FormUrlEncoded
    @POST("/WebAPI/ECoupon/DispatchPromoCode")
    suspend fun dispatchPromoCode(
        @Field("shopId") shopId: Int,
        @Field("code") code: String,
        @Field("source") source: String,
        @Field("quantity") quantity: Int,
        @Field("type") type: Int
    ): Response<DispatchCodeResponse>

    /**
     * defaultOnly is always sent, as isDefaultOnly=true or false.
     */
    @GET("/WebAPI/MemberLocation/GetList")
    suspend fun getMemberLocationList(@Query("shopId") shopId: Int, @Query("isDefaultOnly") defaultOnly: Boolean): Response<MemberLocation>

    /**
     * Same shape as the two open-card present calls below: shopId plus a version string, answered
     * by PresentStatus.
     */
    @GET("/WebAPI/VipMember/GetBirthdayPresentStatus")
    suspend fun getBirthdayPresentStatus(@Query("shopId") shopId: Int, @Query("version") version: String): Response<PresentStatus>

    @GET("/WebAPI/Crm/GetMemberTier")
    suspend fun getCrmMemberTier(@Query("shopId") shopId: Int): Response<CrmMemberTierData>

    @GET("/WebAPI/Crm/GetShopMemberCardInfo")
    suspend fun getCrmShopMemberCardInfo(@Query("shopId") shopId: Int): Response<CrmShopMemberCard>

    @GET("/WebAPI/Member/GetLoyaltyPoints")
    suspend fun getLoyaltyPoints(@Query("shopId") shopId: Int): Response<TotalBalancePointReturnCode>

    @GET("/WebAPI/VipMember/GetPresentWithPurchase")
    suspend fun getMemberPresentWithPurchase(@Query("shopId") shopId: Int): Response<FullCostGift>

    @GET("/WebAPI/Crm/GetMemberTierCalculateDescription")
    suspend fun getMemberTierCalculateDescription(@Query("shopId") shopId: Int): Response<MemberTierCalculateDescription>

    @GET("/WebAPI/VipMember/GetNonVIPOpenCardPresentStatus")
    suspend fun getNonVIPOpenCardPresentStatus(@Query("shopId") shopId: Int, @Query("version") version: String): Response<PresentStatus>

    @GET("/WebAPI/VipMember/GetOpenCardPresentStatus")
    suspend fun getOpenCardPresentStatus(@Query("shopId") shopId: Int, @Query("version") version: String): Response<PresentStatus>

    /**
     * Takes no shopId; only the gateway pay type and the payment mode are sent.
     */
    @GET("/WebAPI/Payment/GetPaymentInfo")
    suspend fun getPaymentInfo(@Query("gatewayPayType") gatewayPayType: String, @Query("paymentMode") paymentMode: String): Response<PaymentInfoResponse>

    /**
     * All ids travel in a single query value, so the caller must join them into one string before
     * the call.
     */
    @GET("/WebAPI/SalePage/GetSalePageListByIds")
    suspend fun getSalePageDataByIds(@Query("ids") ids: String): Response<SalePageListByIds>

    @GET("/WebAPI/SalePage/GetRealTimeData")
    suspend fun getSalePageRealTimeData(@Query("shopId") shopId: Int): Response<SalePageRealTimeData>

    /**
     * The Response<String> body is read by the scalars converter registered first in init, so the
     * raw text arrives without JSON parsing.
     */
    @GET("/WebAPI/VipMember/GetBrivaNorMessage")
    suspend fun getBrivaNorMessage(): Response<String>
    /** The member's cart; with the Calculate action the promo code and coupons sent are applied and stored first. */
    @FormUrlEncoded
    @POST("/WebAPI/ShoppingCartV4/GetShoppingCart")
    suspend fun getShoppingCart(
        @Field("shopId") shopId: Int,
        @Field("action") action: String,
        @Field("promoCode") promoCode: String?,
        @Field("selectedECouponSlaveId") selectedECouponSlaveId: Long?,
        @Field("selectedShippingECouponSlaveId") selectedShippingECouponSlaveId: Long?,
        @Field("selectedGiftECouponSlaveIds") selectedGiftECouponSlaveIds: String?
    ): Response<ShoppingCartV4>

    @GET("/WebAPI/ShoppingCartV4/GetPromotionList")
    suspend fun getShoppingCartPromotions(@Query("shopId") shopId: Int): Response<ShoppingCartPromotionResponse>

    @GET("/WebAPI/ShoppingCartV4/GetCouponList")
    suspend fun getShoppingCartCouponList(@Query("shopId") shopId: Int): Response<ShoppingCartCouponList>

    /**
     * Form-encoded POST that sends one code for the shop and returns PromoCodeResult.
     */
    @FormUrlEncoded
    @POST("/WebAPI/ShoppingCartV4/CalculatePromoCode")
    suspend fun calculatePromoCode(@Field("shopId") shopId: Int, @Field("code") code: String): Response<PromoCodeResult>
}
