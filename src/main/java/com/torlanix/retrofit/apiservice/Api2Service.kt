/*
 * Coupon list of one shop from the api2 base URL, as a suspend call returning the raw Response.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.php.PhpCouponList
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface Api2Service {
    @GET("/api2/coupon/my")
    suspend fun getMyCoupon(@Query("shopId") shopId: Int): Response<PhpCouponList>
}
