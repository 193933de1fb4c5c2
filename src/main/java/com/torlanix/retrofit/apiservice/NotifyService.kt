/*
 * Rx Retrofit service on the main base URL: the read by guid and the post of a ProfileList each
 * return a Flowable that sends its request on subscription; TorlaNixApiClient.updateAppPushProfile
 * wraps the post.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.notify.AppPushProfileResponse
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The push notification profiles of this device, by its guid.
 */
interface NotifyService {
    @GET("/WebAPI/Notify/GetAllAppPushProfileData")
    fun getAllAppPushProfileDataFromReplica(@Query("guid") guid: String): Flowable<AppPushProfileResponse>

    @POST("/WebAPI/Notify/UpdateAppPushProfile")
    fun updateAppPushProfile(@Body profiles: AppPushProfileResponse.ProfileList): Flowable<ReturnCode>
}
