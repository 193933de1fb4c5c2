package app.api.client

import com.apollographql.apollo.ApolloClient
import com.torlanix.data.model.category.CategorySalePageList
import com.torlanix.data.model.category.CategoryShareUrl
import com.torlanix.data.model.category.ShopCategoryList
import com.torlanix.data.model.ecoupon.DispatchCodeResponse
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.data.model.login.LoginThirdPartyReturnCode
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
import com.torlanix.data.model.newo2o.CityAreaListRoot
import com.torlanix.data.model.newo2o.LocationListByCityRoot
import com.torlanix.data.model.newo2o.LocationListBySearch
import com.torlanix.data.model.newo2o.LocationListRoot
import com.torlanix.data.model.php.PhpCouponList
import com.torlanix.data.model.promotion.discount.PromotionDiscount
import com.torlanix.data.model.px.AddressBookRemove
import com.torlanix.data.model.px.AvailableRetailStoreLocation
import com.torlanix.data.model.px.MemberLocation
import com.torlanix.data.model.px.NearbyLocations
import com.torlanix.data.model.px.TradesOrderStatus
import com.torlanix.data.model.referee.RefereeInsert
import com.torlanix.data.model.salepage.SalePageListByIds
import com.torlanix.data.model.salepage.SalePageRealTimeData
import com.torlanix.data.model.salepagev2info.SalePageV2Info
import com.torlanix.data.model.shoppingcart.PaymentInfoResponse
import com.torlanix.data.model.shoppingcart.ShoppingCartPreviewData
import com.torlanix.retrofit.apiservice.Api2Service
import com.torlanix.retrofit.apiservice.CdnServiceKt
import com.torlanix.retrofit.apiservice.LoginApiService
import com.torlanix.retrofit.apiservice.WebApiServiceKt
import retrofit2.Response

// Each call returns null while the matching service has not been set.
object TorlaNixApiClientCoroutines {

    /**
     * These four slots hold the client instances behind each backend: primary, CDN, login and
     * Api2. Nothing in this object reads them. The calls below depend only on the service fields.
     */
    @JvmField
    var retrofitPrimary: ApolloClient? = null
    @JvmField
    var retrofitCdn: ApolloClient? = null
    @JvmField
    var retrofitLogin: ApolloClient? = null
    @JvmField
    var retrofitApi2: ApolloClient? = null

    /**
     * Each service field is nullable and starts unset. Until it is assigned, every call routed
     * through it returns null and makes no request. A null result therefore means "not
     * configured", not an HTTP failure. Callers must handle null separately from an unsuccessful
     * Response.
     */
    @JvmField
    var webApiService: WebApiServiceKt? = null
    /**
     * The CDN service backs category, promotion discount, custom link, city area, location list,
     * member zone setting and sale page V2 lookups. Leaving it unset disables all of those
     * together.
     */
    @JvmField
    var cdnService: CdnServiceKt? = null
    /**
     * The login service backs login, register, verify-code, keep-alive and logout calls. If it is
     * unset, sessionLogout returns null and no server session is ended.
     */
    @JvmField
    var loginApiService: LoginApiService? = null
    /**
     * Only getMyCoupon uses the Api2 service.
     */
    @JvmField
    var api2Service: Api2Service? = null

    suspend fun getShippingStatusForUser(memberId: Int): Response<ShippingStatus>? {
        return webApiService?.getShippingStatusForUser(memberId)
    }

    suspend fun getShopCategoryList(shopId: Int): Response<ShopCategoryList>? {
        return cdnService?.getShopCategoryList(shopId)
    }

    suspend fun getShopPromotionDiscountList(
        shopId: Int,
        length: Int,
        timeStamp: String,
        promotionId: Int,
        sortType: Int,
        token: String,
        size: String,
        userId: Int?
    ): Response<PromotionDiscount>? {
        // All eight values pass through unchanged. userId may be null, and the null is forwarded
        // to the service as is.
        return cdnService?.getShopPromotionDiscountList(
            shopId,
            length,
            timeStamp,
            promotionId,
            sortType,
            token,
            size,
            userId
        )
    }

    suspend fun getShoppingCartPreviewData(memberId: Int): Response<ShoppingCartPreviewData>? {
        // This wraps the service's type-mapping variant of the cart preview. The public name hides
        // that mapping, so renaming either side should keep them paired.
        return webApiService?.getShoppingCartPreviewTypeMapping(memberId)
    }

    suspend fun getThirdpartyMemberRegisterStatusWithToken(
        shopId: Int,
        token: String,
        id: String,
        name: String,
        type: String
    ): Response<LoginThirdPartyReturnCode>? {
        // This delegates to the service's Kt variant, with all five values passed in declared
        // order.
        return loginApiService?.getThirdpartyMemberRegisterStatusWithTokenKt(
            shopId,
            token,
            id,
            name,
            type
        )
    }

    suspend fun getTradesOrderStatus(memberId: Int): Response<TradesOrderStatus>? {
        return webApiService?.getTradesOrderStatus(memberId)
    }

    suspend fun getVIPMemberDisplaySettings(shopId: Int): Response<VIPMemberDisplaySettings>? {
        return webApiService?.getVIPMemberDisplaySettings(shopId)
    }

    suspend fun getVipInfo(shopId: Int, addressIsDefault: Boolean): Response<VipMemberDataRoot>? {
        return webApiService?.getVipInfo(shopId, addressIsDefault)
    }

    suspend fun getVipMemberCustomLinkSettings(shopId: Int): Response<VipMemberDisplayLink>? {
        return cdnService?.getVipMemberCustomLinkSettings(shopId)
    }

    suspend fun insertAppReferee(
        shopId: String,
        shopId2: Int,
        id: Int,
        refereeHashKey: Int?,
        isRegistered: Boolean,
        category: String
    ): Response<RefereeInsert>? {
        // shopId is a String and shopId2 an Int. Both are forwarded unchanged in this order.
        return webApiService?.insertAppReferee(
            shopId,
            shopId2,
            id,
            refereeHashKey,
            isRegistered,
            category
        )
    }

    suspend fun keepSessionAlive(): Response<LoginReturnCode>? {
        // This has no parameters; the session identity comes from the login service's own state.
        return loginApiService?.keepSessionAlive()
    }

    suspend fun loginFacebookMember(
        name: String,
        shopId: Int,
        id: String,
        token: String,
        email: String,
        addressIsDefault: Int?,
        segmentId: Int?,
        accessToken: String,
        firstName: String
    ): Response<LoginReturnCode>? {
        // addressIsDefault is a nullable Int here, not a Boolean as in getVipInfo.
        return loginApiService?.loginFacebookMember(
            name, shopId, id, token, email, addressIsDefault, segmentId, accessToken, firstName
        )
    }

    suspend fun loginTorlaNixMember(
        account: String,
        lat: Int,
        password: String,
        deviceId: String,
        lng: Int,
        dt: String,
        st: String,
        name: String,
        email: String,
        cityId: Int?,
        segmentId: Int?,
        addressInfo: String,
        phone: String
    ): Response<LoginReturnCode>? {
        // Arguments are forwarded by position. Any reorder here changes which value the service
        // receives, because the compiler cannot catch swaps between parameters of the same type.
        return loginApiService?.loginTorlaNixMember(
            account, lat, password, lng, deviceId, dt, st, name, email, cityId, segmentId, addressInfo, phone
        )
    }

    suspend fun loginThirdpartyMember(
        name: String,
        shopId: Int,
        id: String,
        token: String,
        email: String,
        cityId: Int?,
        segmentId: Int?,
        addressInfo: String,
        phone: String
    ): Response<LoginReturnCode>? {
        return loginApiService?.loginThirdpartyMember(
            name,
            shopId,
            id,
            token,
            email,
            cityId,
            segmentId,
            addressInfo,
            phone
        )
    }

    suspend fun postArrangeAvailableLocation(
        mode: String?,
        length: Int?,
        shopId: Int,
        timeStamp: Long?,
        switchOnly: Boolean
    ): Response<AvailableRetailStoreLocation>? {
        // A null mode is sent as an empty string, so the service always receives a non-null mode.
        // The argument order differs from this method's parameter list: shopId goes second and
        // length third, and the service is bound by position.
        return webApiService?.arrangeAvailableLocation(
            mode ?: "",
            shopId,
            length,
            timeStamp,
            switchOnly
        )
    }

    suspend fun postNearbyLocations(
        shopId: Int,
        count: String,
        primaryOnly: Boolean,
        locationId: Int,
        latitude: Double?,
        longitude: Double?
    ): Response<NearbyLocations>? {
        // latitude and longitude are nullable and forwarded as is. count travels as a String, not
        // a number.
        return webApiService?.getNearbyLocationStore(
            shopId,
            count,
            primaryOnly,
            locationId,
            latitude,
            longitude
        )
    }

    suspend fun removeAddressBook(shopId: Int, timeStamp: Long): Response<AddressBookRemove>? {
        // The address book is removed through the member-location endpoint. timeStamp is the only
        // value besides shopId that identifies the request.
        return webApiService?.removeMemberLocation(shopId, timeStamp)
    }

    suspend fun sessionLogout(): Response<String>? {
        // The fixed "text/html" argument is passed on every logout. Callers cannot choose it, and
        // the body comes back as a String rather than a parsed model.
        return loginApiService?.logout("text/html")
    }

    suspend fun checkIsPhantomNumber(): Response<PhantomMember>? {
        // No arguments are sent; the service identifies the member from its own session.
        return webApiService?.getIsPhantomMember()
    }

    suspend fun confirmFacebookMemberVerifyCode(
        name: String,
        shopId: Int,
        id: String,
        type: Int,
        token: String,
        email: String,
        facebookToken: String,
        verifyCode: String,
        password: String,
        isAgreed: Boolean,
        countryId: Int?,
        segmentId: Int?,
        addressInfo: String,
        phone: String
    ): Response<LoginReturnCode>? {
        return loginApiService?.confirmFacebookMemberVerifyCode(
            name,
            shopId,
            id,
            type,
            token,
            email,
            facebookToken,
            verifyCode,
            password,
            isAgreed,
            countryId,
            segmentId,
            addressInfo,
            phone
        )
    }

    suspend fun confirmTorlaNixMemberVerifyCode(
        name: String,
        shopId: Int,
        id: String,
        type: Int,
        token: String,
        email: String,
        verifyCode: String,
        password: String,
        phone: String
    ): Response<LoginReturnCode>? {
        return loginApiService?.confirmTorlaNixMemberVerifyCode(
            name,
            shopId,
            id,
            type,
            token,
            email,
            verifyCode,
            password,
            phone
        )
    }

    suspend fun confirmThirdpartyMemberVerifyCode(
        name: String,
        shopId: Int,
        id: String,
        type: Int,
        token: String,
        email: String,
        verifyCode: String,
        password: String,
        phone: String,
        cityId: Boolean,
        segmentId: Int?,
        addressInfo: Int?,
        dt: String,
        st: String
    ): Response<LoginReturnCode>? {
        // cityId is a Boolean and addressInfo a nullable Int in this call, unlike the login calls.
        // Values are forwarded in declared order.
        return loginApiService?.confirmThirdpartyMemberVerifyCode(
            name,
            shopId,
            id,
            type,
            token,
            email,
            verifyCode,
            password,
            phone,
            cityId,
            segmentId,
            addressInfo,
            dt,
            st
        )
    }

    suspend fun dispatchPromoCode(
        shopId: Int,
        shopId2: String,
        id: String,
        quantity: Int,
        type: Int
    ): Response<DispatchCodeResponse>? {
        // shopId is an Int and shopId2 a String, the reverse of insertAppReferee. Keep the types
        // aligned with the service signature.
        return webApiService?.dispatchPromoCode(shopId, shopId2, id, quantity, type)
    }

    suspend fun finishTorlaNixMemberRegister(
        name: String,
        shopId: Int,
        id: String,
        token: String,
        type: Int,
        email: String,
        password: String,
        verifyCode: String,
        isAgreed: Boolean,
        countryId: Int?,
        segmentId: Int?,
        addressInfo: String,
        phone: String
    ): Response<LoginReturnCode>? {
        // type is sent before token, whereas this method declares token first. The service
        // receives the values in the order written here.
        return loginApiService?.finishTorlaNixMemberRegister(
            name,
            shopId,
            id,
            type,
            token,
            email,
            password,
            verifyCode,
            isAgreed,
            countryId,
            segmentId,
            addressInfo,
            phone
        )
    }

    suspend fun finishTorlaNixMemberResetPassword(
        name: String,
        shopId: Int,
        id: String,
        token: String,
        type: Int,
        email: String,
        verifyCode: String,
        password: String,
        cityId: Int?,
        segmentId: Int?,
        addressInfo: String,
        phone: String
    ): Response<LoginReturnCode>? {
        // The service's Kt variant is used. token precedes type, matching the declared order.
        return loginApiService?.finishTorlaNixMemberResetPasswordKt(
            name,
            shopId,
            id,
            token,
            type,
            email,
            verifyCode,
            password,
            cityId,
            segmentId,
            addressInfo,
            phone
        )
    }

    suspend fun getAddressBooks(shopId: Int): Response<MemberLocation>? {
        // The flag is always false here, so callers of getAddressBooks cannot request the other
        // variant of the member location list.
        return webApiService?.getMemberLocationList(shopId, false)
    }

    suspend fun getBirthdayPresentStatus(shopId: Int, id: String): Response<PresentStatus>? {
        return webApiService?.getBirthdayPresentStatus(shopId, id)
    }

    suspend fun getCityAreaList(shopId: Int, cityId: Boolean?): Response<CityAreaListRoot>? {
        // cityId here is a nullable Boolean and is forwarded unchanged, including null.
        return cdnService?.getCityAreaList(shopId, cityId)
    }

    suspend fun getCrmMemberTier(shopId: Int): Response<CrmMemberTierData>? {
        return webApiService?.getCrmMemberTier(shopId)
    }

    suspend fun getCrmShopMemberCardInfo(shopId: Int): Response<CrmShopMemberCard>? {
        return webApiService?.getCrmShopMemberCardInfo(shopId)
    }

    suspend fun getLocationList(
        shopId: Int,
        length: Double?,
        timeStamp: Double?,
        promotionId: Boolean?
    ): Response<LocationListRoot>? {
        // length and timeStamp are nullable Doubles here, unlike the Int and Long forms used by
        // the other location calls.
        return cdnService?.getLocationList(shopId, length, timeStamp, promotionId)
    }

    suspend fun getLocationListByArea(
        shopId: Int,
        cityId: Int,
        segmentId: Int,
        length: Int,
        timeStamp: Boolean?
    ): Response<LocationListByCityRoot>? {
        // timeStamp is a nullable Boolean and is forwarded as is.
        return cdnService?.getLocationListByArea(shopId, cityId, segmentId, length, timeStamp)
    }

    suspend fun getLocationListBySearch(
        shopId: Int,
        keyword: String,
        length: Int,
        timeStamp: Int,
        promotionId: Boolean?
    ): Response<LocationListBySearch>? {
        return cdnService?.getLocationListBySearch(shopId, keyword, length, timeStamp, promotionId)
    }

    suspend fun getLoyaltyPoints(shopId: Int): Response<TotalBalancePointReturnCode>? {
        return webApiService?.getLoyaltyPoints(shopId)
    }

    suspend fun getMemberPresentWithPurchase(shopId: Int): Response<FullCostGift>? {
        return webApiService?.getMemberPresentWithPurchase(shopId)
    }

    suspend fun getMemberTierCalculateDescription(shopId: Int): Response<MemberTierCalculateDescription>? {
        return webApiService?.getMemberTierCalculateDescription(shopId)
    }

    suspend fun getBrivaNorSettingList(shopId: Int): Response<BrivanorSettingListReturnCode>? {
        return cdnService?.getBrivaNorSettingList(shopId)
    }

    suspend fun getMyCoupon(shopId: Int): Response<PhpCouponList>? {
        // This is the only call routed through the Api2 service, so it returns null whenever that
        // service alone is unset.
        return api2Service?.getMyCoupon(shopId)
    }

    suspend fun getNonVIPOpenCardPresentStatus(shopId: Int, id: String): Response<PresentStatus>? {
        return webApiService?.getNonVIPOpenCardPresentStatus(shopId, id)
    }

    suspend fun getOpenCardPresentStatus(shopId: Int, id: String): Response<PresentStatus>? {
        return webApiService?.getOpenCardPresentStatus(shopId, id)
    }

    suspend fun getPaymentInfo(gatewayPayType: String, paymentMode: String): Response<PaymentInfoResponse>? {
        return webApiService?.getPaymentInfo(gatewayPayType, paymentMode)
    }

    suspend fun getSalePageHistoryData(id: String): Response<SalePageListByIds>? {
        // The single id string is forwarded as given. The service treats it as the list of sale
        // page ids, so any joining of several ids happens before this call.
        return webApiService?.getSalePageDataByIds(id)
    }

    suspend fun getSalePageRealTimeData(shopId: Int): Response<SalePageRealTimeData>? {
        return webApiService?.getSalePageRealTimeData(shopId)
    }

    suspend fun getSalePageV2Info(
        shopId: Int,
        salesPageId: String,
        shopId2: Int,
        id: String
    ): Response<SalePageV2Info>? {
        // The trailing true is fixed for every caller. salesPageId and id are forwarded unchanged,
        // so any encoding is the caller's responsibility.
        return cdnService?.getSalePageV2Info(shopId, salesPageId, shopId2, id, true)
    }

    suspend fun getSalePageListByCategory(
        shopId: Int,
        categoryId: Int,
        serviceType: String,
        orderBy: String,
        startIndex: Int,
        maxCount: Int
    ): Response<CategorySalePageList>? {
        return cdnService?.getSalePageListByCategory(shopId, categoryId, serviceType, orderBy, startIndex, maxCount)
    }

    suspend fun getCategoryShareUrl(shopId: Int, categoryId: Int): Response<CategoryShareUrl>? {
        return cdnService?.getCategoryShareUrl(shopId, categoryId)
    }

    /** The member zone's message to the member, as plain text. */
    suspend fun getBrivaNorMessage(): Response<String>? {
        return webApiService?.getBrivaNorMessage()
    }
}
