/*
 * Rx Retrofit service on the main base URL, exposed as TorlaNixApiClient.shopService; each GET
 * takes shopId and returns a Flowable that sends its request on subscription.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.shopapp.AppUpdateInfoResponse
import com.torlanix.data.model.shopapp.PopupAdResponse
import com.torlanix.data.model.shopapp.ShopStaticSettingByGroupNameKeyResponse
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

interface ShopService {
    /**
     * Reads one static setting, picked by groupName and key.
     */
    @GET("/WebAPI/Shop/GetShopStaticSettingByGroupNameKey")
    fun getGetShopStaticSettingByGroupNameKey(
        @Query("shopId") shopId: Int,
        @Query("groupName") groupName: String,
        @Query("key") key: String
    ): Flowable<ShopStaticSettingByGroupNameKeyResponse>

    @GET("/WebAPI/Shop/GetAppUpdateInfo")
    fun getAppUpdateInfo(@Query("shopId") shopId: Int, @Query("platform") platform: String): Flowable<AppUpdateInfoResponse>

    @GET("/WebAPI/Shop/GetPopupAd")
    fun getPopupAd(@Query("shopId") shopId: Int): Flowable<PopupAdResponse>
}
