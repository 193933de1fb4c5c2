/*
 * Describes the GET endpoints of the CDN base URL; TorlaNixApiClient.init creates it from the cdn
 * Retrofit and stores it in TorlaNixApiClientCoroutines.cdnService. Each call is a suspend
 * function returning Response, so an HTTP error status comes back as an unsuccessful Response that
 * the caller must check, while network failures throw. Every method takes shopId, and a nullable
 * parameter that is null is left out of the query string.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.brivanor.BrivanorSettingListReturnCode
import com.torlanix.data.model.brivanor.VipMemberDisplayLink
import com.torlanix.data.model.category.CategorySalePageList
import com.torlanix.data.model.category.CategoryShareUrl
import com.torlanix.data.model.category.ShopCategoryList
import com.torlanix.data.model.newo2o.CityAreaListRoot
import com.torlanix.data.model.newo2o.LocationListByCityRoot
import com.torlanix.data.model.newo2o.LocationListBySearch
import com.torlanix.data.model.newo2o.LocationListRoot
import com.torlanix.data.model.promotion.discount.PromotionDiscount
import com.torlanix.data.model.salepagev2info.SalePageV2Info
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Shop data served from the CDN: categories, promotions, locations, member zone settings, sale pages.
 */
interface CdnServiceKt {
    @GET("/webapi/Category/GetShopCategoryList")
    suspend fun getShopCategoryList(@Query("shopId") shopId: Int): Response<ShopCategoryList>

    /**
     * Paged by page and pageSize; the schedule bounds go out as the strings given, and
     * calculateType is omitted when null.
     */
    @GET("/webapi/Promotion/GetShopPromotionDiscountList")
    suspend fun getShopPromotionDiscountList(
        @Query("shopId") shopId: Int,
        @Query("promotionType") promotionType: Int,
        @Query("memberReferralTrack") memberReferralTrack: String,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("scheduledFrom") scheduledFrom: String,
        @Query("scheduledTo") scheduledTo: String,
        @Query("calculateType") calculateType: Int?
    ): Response<PromotionDiscount>

    @GET("/webapi/VipMember/GetVipMemberCustomLinkSettings")
    suspend fun getVipMemberCustomLinkSettings(@Query("shopId") shopId: Int): Response<VipMemberDisplayLink>

    /**
     * With retailStoreOnly null no isRetailStore parameter is sent at all; true or false goes out
     * as that word.
     */
    @GET("/webapi/Location/GetCityAreaList")
    suspend fun getCityAreaList(@Query("shopId") shopId: Int, @Query("isRetailStore") retailStoreOnly: Boolean?): Response<CityAreaListRoot>

    /**
     * Latitude and longitude are dropped separately when null, so a call without a position sends
     * only shopId and, if set, isRetailStore.
     */
    @GET("/webapi/Location/GetLocationList")
    suspend fun getLocationList(
        @Query("shopId") shopId: Int,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("isRetailStore") retailStoreOnly: Boolean?
    ): Response<LocationListRoot>

    @GET("/webapi/Location/GetLocationListByArea")
    suspend fun getLocationListByArea(
        @Query("shopId") shopId: Int,
        @Query("cityId") cityId: Int,
        @Query("areaId") areaId: Int,
        @Query("count") count: Int,
        @Query("isRetailStore") retailStoreOnly: Boolean?
    ): Response<LocationListByCityRoot>

    /**
     * The keyword is URL-encoded by Retrofit; start and count are sent unchanged.
     */
    @GET("/webapi/Location/GetLocationListBySearch")
    suspend fun getLocationListBySearch(
        @Query("shopId") shopId: Int,
        @Query("keyword") keyword: String,
        @Query("start") start: Int,
        @Query("count") count: Int,
        @Query("isRetailStore") retailStoreOnly: Boolean?
    ): Response<LocationListBySearch>

    @GET("/webapi/VipMember/GetBrivaNorSettingList")
    suspend fun getBrivaNorSettingList(@Query("shopId") shopId: Int): Response<BrivanorSettingListReturnCode>

    /**
     * salePageId is a String here while the other ids are Int; includeSku is always sent, as true
     * or false.
     */
    @GET("/webapi/SalePage/GetSalePageV2Info")
    suspend fun getSalePageV2Info(
        @Query("shopId") shopId: Int,
        @Query("salePageId") salePageId: String,
        @Query("locationId") locationId: Int,
        @Query("lang") lang: String,
        @Query("isIncludeSku") includeSku: Boolean
    ): Response<SalePageV2Info>

    /**
     * serviceType and orderBy go out verbatim; startIndex and maxCount are sent unchanged.
     */
    @GET("/webapi/Category/GetSalePageListByCategory")
    suspend fun getSalePageListByCategory(
        @Query("shopId") shopId: Int,
        @Query("categoryId") categoryId: Int,
        @Query("serviceType") serviceType: String,
        @Query("orderBy") orderBy: String,
        @Query("startIndex") startIndex: Int,
        @Query("maxCount") maxCount: Int
    ): Response<CategorySalePageList>

    @GET("/webapi/Category/GetCategoryShareUrl")
    suspend fun getCategoryShareUrl(@Query("shopId") shopId: Int, @Query("categoryId") categoryId: Int): Response<CategoryShareUrl>
}
