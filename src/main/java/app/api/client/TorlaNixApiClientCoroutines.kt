/*
 * Gathers the app's suspend network calls in one singleton. Each method forwards its arguments to
 * one of four Retrofit service fields and hands back that service's Response unchanged. The four
 * service fields and the four ApolloClient fields are public vars that code outside this object
 * must assign, since nothing here assigns them. webApiService, cdnService, loginApiService and
 * api2Service each serve their own group of calls, so one unset field disables only that group. No
 * method reads the status or the body, which leaves both to the caller. Most values pass straight
 * through, apart from a few fixed arguments, one null-to-empty mapping and some reordered
 * positions.
 */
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

    @JvmField
    var apolloPrimary: ApolloClient? = null
    @JvmField
    var apolloCdn: ApolloClient? = null
    @JvmField
    var apolloLogin: ApolloClient? = null
    @JvmField
    var apolloApi2: ApolloClient? = null

    /**
     * Used by the member, order, VIP, present, address, payment, sale page history and message
     * calls. While it is null, each of those returns null without sending anything.
     */
    @JvmField
    var webApiService: WebApiServiceKt? = null
    /**
     * Used by the category, promotion discount, store location, sale page and setting list calls,
     * which return null in the same way while this field is unset.
     */
    @JvmField
    var cdnService: CdnServiceKt? = null
    /**
     * Used by the login, verify code, register, password reset, keep-alive and logout calls.
     */
    @JvmField
    var loginApiService: LoginApiService? = null
    /**
     * getMyCoupon is the only call in this object that goes through this service.
     */
    @JvmField
    var api2Service: Api2Service? = null

    /**
     * These are suspend calls with no try/catch, so a network failure raised by Retrofit reaches
     * the caller as an exception. An HTTP error status arrives inside the returned Response
     * instead.
     */
    suspend fun getShippingStatusForUser(shopId: Int): Response<ShippingStatus>? {
        return webApiService?.getShippingStatusForUser(shopId)
    }

    /**
     * The category list is read through cdnService, not webApiService, so it depends on that field
     * being set.
     */
    suspend fun getShopCategoryList(shopId: Int): Response<ShopCategoryList>? {
        return cdnService?.getShopCategoryList(shopId)
    }

    suspend fun getShopPromotionDiscountList(
        shopId: Int,
        promotionType: Int,
        memberReferralTrack: String,
        page: Int,
        pageSize: Int,
        scheduledFrom: String,
        scheduledTo: String,
        calculateType: Int?
    ): Response<PromotionDiscount>? {
        // All eight values pass through unchanged. calculateType may be null, and the null is forwarded
        // to the service as is.
        return cdnService?.getShopPromotionDiscountList(
            shopId,
            promotionType,
            memberReferralTrack,
            page,
            pageSize,
            scheduledFrom,
            scheduledTo,
            calculateType
        )
    }

    suspend fun getShoppingCartPreviewData(shopId: Int): Response<ShoppingCartPreviewData>? {
        // The service method is named getShoppingCartPreviewTypeMapping, unlike this wrapper, and
        // shopId is its only argument.
        return webApiService?.getShoppingCartPreviewTypeMapping(shopId)
    }

    suspend fun getThirdpartyMemberRegisterStatusWithToken(
        shopId: Int,
        accessToken: String,
        source: String,
        device: String,
        appVer: String
    ): Response<LoginThirdPartyReturnCode>? {
        // Calls the service's Kt-suffixed variant and forwards all five values in declared order.
        return loginApiService?.getThirdpartyMemberRegisterStatusWithTokenKt(
            shopId,
            accessToken,
            source,
            device,
            appVer
        )
    }

    suspend fun getTradesOrderStatus(shopId: Int): Response<TradesOrderStatus>? {
        return webApiService?.getTradesOrderStatus(shopId)
    }

    suspend fun getVIPMemberDisplaySettings(shopId: Int): Response<VIPMemberDisplaySettings>? {
        // Display settings come from webApiService, while getVipMemberCustomLinkSettings below
        // uses cdnService, so one can return null while the other still makes a request.
        return webApiService?.getVIPMemberDisplaySettings(shopId)
    }

    suspend fun getVipInfo(shopId: Int, getLatest: Boolean): Response<VipMemberDataRoot>? {
        // getLatest is forwarded unchanged. This wrapper keeps no cached copy to choose between,
        // so the flag only affects the service call.
        return webApiService?.getVipInfo(shopId, getLatest)
    }

    suspend fun getVipMemberCustomLinkSettings(shopId: Int): Response<VipMemberDisplayLink>? {
        return cdnService?.getVipMemberCustomLinkSettings(shopId)
    }

    suspend fun insertAppReferee(
        refereeCode: String,
        shopId: Int,
        memberId: Int,
        locationId: Int?,
        isRegistered: Boolean,
        source: String
    ): Response<RefereeInsert>? {
        // refereeCode is a String and shopId an Int. Both are forwarded unchanged in this order.
        return webApiService?.insertAppReferee(
            refereeCode,
            shopId,
            memberId,
            locationId,
            isRegistered,
            source
        )
    }

    suspend fun keepSessionAlive(): Response<LoginReturnCode>? {
        // Takes no arguments, so this side adds no shop id or token to the keep-alive request.
        return loginApiService?.keepSessionAlive()
    }

    suspend fun loginFacebookMember(
        token: String,
        shopId: Int,
        source: String,
        device: String,
        appVer: String,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String,
        appRefereeSourceTypeDef: String
    ): Response<LoginReturnCode>? {
        // locationId is a nullable Int here, not a Boolean as in getVipInfo.
        return loginApiService?.loginFacebookMember(
            token, shopId, source, device, appVer, locationId, locationEmployeeId, linkClickedTime, appRefereeSourceTypeDef
        )
    }

    suspend fun loginTorlaNixMember(
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        password: String,
        shopId: Int,
        source: String,
        device: String,
        appVer: String,
        reCaptchaToken: String,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String,
        appRefereeSourceTypeDef: String
    ): Response<LoginReturnCode>? {
        // shopId goes fourth and password fifth, the reverse of this method's parameter order. The
        // service binds by position, so both lists must change together. For example, password "x"
        // with shopId 5 is sent as (..., 5, "x", ...).
        return loginApiService?.loginTorlaNixMember(
            countryCode, countryProfileId, cellPhone, shopId, password, source, device, appVer, reCaptchaToken, locationId, locationEmployeeId, linkClickedTime, appRefereeSourceTypeDef
        )
    }

    suspend fun loginThirdpartyMember(
        authSessionToken: String,
        shopId: Int,
        source: String,
        device: String,
        appVer: String,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String,
        appRefereeSourceTypeDef: String
    ): Response<LoginReturnCode>? {
        // All nine values go out in declared order. authSessionToken takes the first position,
        // where loginFacebookMember puts its token.
        return loginApiService?.loginThirdpartyMember(
            authSessionToken,
            shopId,
            source,
            device,
            appVer,
            locationId,
            locationEmployeeId,
            linkClickedTime,
            appRefereeSourceTypeDef
        )
    }

    suspend fun postArrangeAvailableLocation(
        mode: String?,
        locationId: Int?,
        shopId: Int,
        timeStamp: Long?,
        switchOnly: Boolean
    ): Response<AvailableRetailStoreLocation>? {
        // A null mode is sent as an empty string, so the service always receives a non-null mode.
        // The argument order differs from this method's parameter list: shopId goes second and
        // locationId third, and the service is bound by position.
        return webApiService?.arrangeAvailableLocation(
            mode ?: "",
            shopId,
            locationId,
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
        // The service method is named getNearbyLocationStore. count travels as a String, and
        // latitude and longitude may be null, while locationId is always required.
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
        // The entry to remove is identified by shopId together with its timeStamp. No local
        // address list is changed here.
        return webApiService?.removeMemberLocation(shopId, timeStamp)
    }

    suspend fun sessionLogout(): Response<String>? {
        // The only argument is the fixed "text/html" string. The reply body comes back as a raw
        // String, not a parsed model.
        return loginApiService?.logout("text/html")
    }

    suspend fun checkIsPhantomMember(): Response<PhantomMember>? {
        // The check sends no arguments at all, not even a shop id.
        return webApiService?.getIsPhantomMember()
    }

    suspend fun confirmFacebookMemberVerifyCode(
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        shopId: Int,
        code: String,
        token: String,
        source: String,
        device: String,
        appVer: String,
        isOptIn: Boolean,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String,
        appRefereeSourceTypeDef: String
    ): Response<LoginReturnCode>? {
        // All fourteen values are forwarded in declared order, with shopId fourth just as the
        // parameters declare it.
        return loginApiService?.confirmFacebookMemberVerifyCode(
            countryCode,
            countryProfileId,
            cellPhone,
            shopId,
            code,
            token,
            source,
            device,
            appVer,
            isOptIn,
            locationId,
            locationEmployeeId,
            linkClickedTime,
            appRefereeSourceTypeDef
        )
    }

    suspend fun confirmTorlaNixMemberVerifyCode(
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        shopId: Int,
        code: String,
        verifyType: String,
        source: String,
        device: String,
        reCaptchaToken: String
    ): Response<LoginReturnCode>? {
        // Unlike the other confirm calls, this one carries no appVer, opt-in, location or referral
        // fields. verifyType is forwarded unchanged.
        return loginApiService?.confirmTorlaNixMemberVerifyCode(
            countryCode,
            countryProfileId,
            cellPhone,
            shopId,
            code,
            verifyType,
            source,
            device,
            reCaptchaToken
        )
    }

    suspend fun confirmThirdpartyMemberVerifyCode(
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        shopId: Int,
        authSessionToken: String,
        code: String,
        source: String,
        device: String,
        appVer: String,
        isOptIn: Boolean,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String,
        appRefereeSourceTypeDef: String
    ): Response<LoginReturnCode>? {
        // isOptIn is a Boolean and locationEmployeeId a nullable Int in this call, unlike the login calls.
        // Values are forwarded in declared order.
        return loginApiService?.confirmThirdpartyMemberVerifyCode(
            countryCode,
            countryProfileId,
            cellPhone,
            shopId,
            authSessionToken,
            code,
            source,
            device,
            appVer,
            isOptIn,
            locationId,
            locationEmployeeId,
            linkClickedTime,
            appRefereeSourceTypeDef
        )
    }

    suspend fun dispatchPromoCode(
        shopId: Int,
        code: String,
        source: String,
        quantity: Int,
        type: Int
    ): Response<DispatchCodeResponse>? {
        // shopId is an Int and code a String, the reverse of insertAppReferee. Keep the types
        // aligned with the service signature.
        return webApiService?.dispatchPromoCode(shopId, code, source, quantity, type)
    }

    /**
     * Takes the same values as loginTorlaNixMember, except that isOptIn replaces reCaptchaToken.
     */
    suspend fun finishTorlaNixMemberRegister(
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        password: String,
        shopId: Int,
        source: String,
        device: String,
        appVer: String,
        isOptIn: Boolean,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String,
        appRefereeSourceTypeDef: String
    ): Response<LoginReturnCode>? {
        // shopId is sent before password, whereas this method declares password first. The service
        // receives the values in the order written here.
        return loginApiService?.finishTorlaNixMemberRegister(
            countryCode,
            countryProfileId,
            cellPhone,
            shopId,
            password,
            source,
            device,
            appVer,
            isOptIn,
            locationId,
            locationEmployeeId,
            linkClickedTime,
            appRefereeSourceTypeDef
        )
    }

    /**
     * Takes the same values as finishTorlaNixMemberRegister, without isOptIn.
     */
    suspend fun finishTorlaNixMemberResetPassword(
        countryCode: String,
        countryProfileId: Int,
        cellPhone: String,
        password: String,
        shopId: Int,
        source: String,
        device: String,
        appVer: String,
        locationId: Int?,
        locationEmployeeId: Int?,
        linkClickedTime: String,
        appRefereeSourceTypeDef: String
    ): Response<LoginReturnCode>? {
        // The service's Kt variant is used. password precedes shopId, matching the declared order.
        return loginApiService?.finishTorlaNixMemberResetPasswordKt(
            countryCode,
            countryProfileId,
            cellPhone,
            password,
            shopId,
            source,
            device,
            appVer,
            locationId,
            locationEmployeeId,
            linkClickedTime,
            appRefereeSourceTypeDef
        )
    }

    suspend fun getAddressBooks(shopId: Int): Response<MemberLocation>? {
        // The trailing false is fixed, so every caller gets the same form of the member location
        // list.
        return webApiService?.getMemberLocationList(shopId, false)
    }

    suspend fun getBirthdayPresentStatus(shopId: Int, version: String): Response<PresentStatus>? {
        // The birthday, open card and non-VIP open card calls all return PresentStatus and forward
        // version unchanged. They differ only in which service method is called.
        return webApiService?.getBirthdayPresentStatus(shopId, version)
    }

    suspend fun getCityAreaList(shopId: Int, retailStoreOnly: Boolean?): Response<CityAreaListRoot>? {
        // retailStoreOnly here is a nullable Boolean and is forwarded unchanged, including null.
        return cdnService?.getCityAreaList(shopId, retailStoreOnly)
    }

    suspend fun getCrmMemberTier(shopId: Int): Response<CrmMemberTierData>? {
        // The tier data and the member card info below both go through webApiService with shopId
        // as the only argument.
        return webApiService?.getCrmMemberTier(shopId)
    }

    suspend fun getCrmShopMemberCardInfo(shopId: Int): Response<CrmShopMemberCard>? {
        return webApiService?.getCrmShopMemberCardInfo(shopId)
    }

    suspend fun getLocationList(
        shopId: Int,
        latitude: Double?,
        longitude: Double?,
        retailStoreOnly: Boolean?
    ): Response<LocationListRoot>? {
        // latitude and longitude are nullable Doubles here, unlike the Int and Long forms used by
        // the other location calls.
        return cdnService?.getLocationList(shopId, latitude, longitude, retailStoreOnly)
    }

    suspend fun getLocationListByArea(
        shopId: Int,
        cityId: Int,
        areaId: Int,
        count: Int,
        retailStoreOnly: Boolean?
    ): Response<LocationListByCityRoot>? {
        // retailStoreOnly is a nullable Boolean and is forwarded as is.
        return cdnService?.getLocationListByArea(shopId, cityId, areaId, count, retailStoreOnly)
    }

    suspend fun getLocationListBySearch(
        shopId: Int,
        keyword: String,
        start: Int,
        count: Int,
        retailStoreOnly: Boolean?
    ): Response<LocationListBySearch>? {
        // start and count are passed without any checks, so a zero or negative count reaches the
        // service exactly as given.
        return cdnService?.getLocationListBySearch(shopId, keyword, start, count, retailStoreOnly)
    }

    suspend fun getLoyaltyPoints(shopId: Int): Response<TotalBalancePointReturnCode>? {
        // This call and the two member calls below each send only shopId to webApiService.
        return webApiService?.getLoyaltyPoints(shopId)
    }

    suspend fun getMemberPresentWithPurchase(shopId: Int): Response<FullCostGift>? {
        return webApiService?.getMemberPresentWithPurchase(shopId)
    }

    suspend fun getMemberTierCalculateDescription(shopId: Int): Response<MemberTierCalculateDescription>? {
        return webApiService?.getMemberTierCalculateDescription(shopId)
    }

    suspend fun getBrivaNorSettingList(shopId: Int): Response<BrivanorSettingListReturnCode>? {
        // The setting list comes from cdnService, while getBrivaNorMessage at the end goes through
        // webApiService.
        return cdnService?.getBrivaNorSettingList(shopId)
    }

    suspend fun getMyCoupon(shopId: Int): Response<PhpCouponList>? {
        // If api2Service is null this returns null, even when the other three services are set.
        return api2Service?.getMyCoupon(shopId)
    }

    suspend fun getNonVIPOpenCardPresentStatus(shopId: Int, version: String): Response<PresentStatus>? {
        return webApiService?.getNonVIPOpenCardPresentStatus(shopId, version)
    }

    suspend fun getOpenCardPresentStatus(shopId: Int, version: String): Response<PresentStatus>? {
        return webApiService?.getOpenCardPresentStatus(shopId, version)
    }

    suspend fun getPaymentInfo(gatewayPayType: String, paymentMode: String): Response<PaymentInfoResponse>? {
        // No shopId is sent, so the request carries only the two strings given.
        return webApiService?.getPaymentInfo(gatewayPayType, paymentMode)
    }

    suspend fun getSalePageHistoryData(ids: String): Response<SalePageListByIds>? {
        // The single ids string is forwarded as given. The service treats it as the list of sale
        // page ids, so any joining of several ids happens before this call.
        return webApiService?.getSalePageDataByIds(ids)
    }

    suspend fun getSalePageRealTimeData(shopId: Int): Response<SalePageRealTimeData>? {
        // Real-time sale page data is requested per shop through webApiService, while
        // getSalePageV2Info goes through cdnService.
        return webApiService?.getSalePageRealTimeData(shopId)
    }

    suspend fun getSalePageV2Info(
        shopId: Int,
        salePageId: String,
        locationId: Int,
        lang: String
    ): Response<SalePageV2Info>? {
        // The trailing true is fixed for every caller. salePageId and lang are forwarded unchanged,
        // so any encoding is the caller's responsibility.
        return cdnService?.getSalePageV2Info(shopId, salePageId, locationId, lang, true)
    }

    suspend fun getSalePageListByCategory(
        shopId: Int,
        categoryId: Int,
        serviceType: String,
        orderBy: String,
        startIndex: Int,
        maxCount: Int
    ): Response<CategorySalePageList>? {
        // startIndex and maxCount are forwarded without bounds checks, and orderBy and serviceType
        // are passed as free strings.
        return cdnService?.getSalePageListByCategory(shopId, categoryId, serviceType, orderBy, startIndex, maxCount)
    }

    suspend fun getCategoryShareUrl(shopId: Int, categoryId: Int): Response<CategoryShareUrl>? {
        // The share URL is fetched per category through cdnService, and nothing here builds the
        // URL locally.
        return cdnService?.getCategoryShareUrl(shopId, categoryId)
    }

    /** The member zone's message to the member, as plain text. */
    suspend fun getBrivaNorMessage(): Response<String>? {
        // Takes no arguments and, like sessionLogout, returns the body as an unparsed String.
        return webApiService?.getBrivaNorMessage()
    }
}
