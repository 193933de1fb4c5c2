package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.shopapp.ShopStaticSettingByGroupNameKeyResponse
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Query

interface ShopService {
    @GET("/WebAPI/Shop/GetShopStaticSettingByGroupNameKey")
    fun getGetShopStaticSettingByGroupNameKey(
        @Query("shopId") shopId: Int,
        @Query("groupName") groupName: String,
        @Query("key") key: String
    ): Flowable<ShopStaticSettingByGroupNameKeyResponse>
}
