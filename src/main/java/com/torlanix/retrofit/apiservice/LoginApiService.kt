/*
 * Declares the Retrofit endpoints for member sign-up, phone verification, password change and
 * reset, login, session keep-alive, logout and third-party sign-in. Most calls POST a url-encoded
 * form built from their @Field parameters, while the two GET calls send none. Flowable methods
 * deliver the parsed body or an error to a subscriber. Suspend methods return a Response that the
 * caller must inspect for status and body.
 */
package com.torlanix.retrofit.apiservice

import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.login.LoginReturnCode
import com.torlanix.data.model.login.LoginThirdPartyReturnCode
import com.torlanix.data.model.login.ThirdPartyAuthInfoRoot
import io.reactivex.Flowable
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Retrofit generates the implementation at runtime. Every path here begins with "/", so it
 * resolves against the host of the base URL and any path segment in the base URL is dropped. The
 * Flowable methods only work if an RxJava call adapter is registered on the Retrofit instance.
 */
interface LoginApiService {

    /**
     * The Flowable is cold: nothing is sent until something subscribes, and each new subscriber
     * sends a new request. A non-2xx status reaches the subscriber as an error, not as an item.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/CreateNineYiMemberRegisterRequest")
    fun createTorlaNixMemberRegisterRequest(@Field("countryCode") countryCode: String,
                                          @Field("countryProfileId") countryProfileId: Int,
                                          @Field("cellPhone") cellPhone: String,
                                          @Field("shopId") shopId: Int): Flowable<LoginReturnCode>

    /**
     * Because this is a suspend call returning Response, a 4xx or 5xx status does not throw. The
     * caller must check isSuccessful and expect body() to be null on failure, while network or
     * conversion failures still throw. A null locationId or locationEmployeeId is left out of the
     * form, and isOptIn is sent as the text true or false.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/FinishNineYiMemberRegister")
    suspend fun finishTorlaNixMemberRegister(
            @Field("countryCode") countryCode: String,
            @Field("countryProfileId") countryProfileId: Int,
            @Field("cellPhone") cellPhone: String,
            @Field("shopId") shopId: Int,
            @Field("password") password: String,
            @Field("source") source: String,
            @Field("device") device: String,
            @Field("appVer") appVer: String,
            @Field("isOptIn") isOptIn: Boolean,
            @Field("locationId") locationId: Int?,
            @Field("locationEmployeeId") locationEmployeeId: Int?,
            @Field("linkClickedTime") linkClickedTime: String,
            @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String
    ): Response<LoginReturnCode>

    /**
     * Here countryProfileId is declared as a String, whereas the other methods take an Int. Both
     * are written as text in the form body, so callers only need to pass the type this signature
     * asks for.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/GetNineYiMemberRegisterStatus")
    fun getTorlaNixMemberRegisterStatus(@Field("shopId") shopId: Int,
                                      @Field("countryCode") countryCode: String,
                                      @Field("countryProfileId") countryProfileId: String,
                                      @Field("cellPhone") cellPhone: String,
                                      @Field("source") source: String,
                                      @Field("device") device: String,
                                      @Field("reCaptchaToken") reCaptchaToken: String
    ): Flowable<LoginReturnCode>

    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/GetPhoneDialVerifyStatus")
    fun getPhoneDialVerifyStatus(@Field("verifyType") verifyType: String): Flowable<LoginReturnCode>

    /**
     * Takes the register request's phone fields plus memberType and verifyType. Like the status
     * and login calls, it also sends source, device and a reCaptchaToken.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/ResendVerifyCode")
    fun resendVerifyCode(@Field("countryCode") countryCode: String,
                         @Field("countryProfileId") countryProfileId: Int,
                         @Field("cellPhone") cellPhone: String,
                         @Field("shopId") shopId: Int,
                         @Field("memberType") memberType: String,
                         @Field("verifyType") verifyType: String,
                         @Field("source") source: String,
                         @Field("device") device: String,
                         @Field("reCaptchaToken") reCaptchaToken: String
    ): Flowable<LoginReturnCode>

    /**
     * Goes to an AuthV4 path instead of AuthV3. Unlike resendVerifyCode, it sends no source,
     * device or reCaptchaToken fields, so the two are not interchangeable at the call site.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV4/ResendVerifyCodeUseVoice")
    fun resendVerifyCodeUseVoice(@Field("countryCode") countryCode: String,
                                 @Field("countryProfileId") countryProfileId: Int,
                                 @Field("cellPhone") cellPhone: String,
                                 @Field("shopId") shopId: Int,
                                 @Field("memberType") memberType: String,
                                 @Field("verifyType") verifyType: String
    ): Flowable<LoginReturnCode>

    /**
     * Combines the phone fields with the verification code and the Facebook token in one form.
     * Failures follow the same Response rules as finishTorlaNixMemberRegister, and null location
     * fields are omitted.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/ConfirmFacebookMemberVerifyCode")
    suspend fun confirmFacebookMemberVerifyCode(
            @Field("countryCode") countryCode: String,
            @Field("countryProfileId") countryProfileId: Int,
            @Field("cellPhone") cellPhone: String,
            @Field("shopId") shopId: Int,
            @Field("code") code: String,
            @Field("token") token: String,
            @Field("source") source: String,
            @Field("device") device: String,
            @Field("appVer") appVer: String,
            @Field("isOptIn") isOptIn: Boolean,
            @Field("locationId") locationId: Int?,
            @Field("locationEmployeeId") locationEmployeeId: Int?,
            @Field("linkClickedTime") linkClickedTime: String,
            @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String
    ): Response<LoginReturnCode>

    /**
     * The token is the first parameter here, ahead of the phone fields. Positional callers must
     * therefore follow this order rather than that of the plain register request.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/CreateFacebookMemberRegisterRequest")
    fun createFacebookMemberRegisterRequest(@Field("token") token: String,
                                            @Field("countryCode") countryCode: String,
                                            @Field("countryProfileId") countryProfileId: Int,
                                            @Field("cellPhone") cellPhone: String,
                                            @Field("shopId") shopId: Int
    ): Flowable<LoginReturnCode>

    /**
     * Sends only the token and shopId, so the server identifies the pending registration without
     * any phone fields.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/GetFacebookMemberRegisterStatus")
    fun getFacebookMemberRegisterStatus(@Field("token") token: String,
                                        @Field("shopId") shopId: Int
    ): Flowable<LoginReturnCode>

    /**
     * Takes no phone or country fields. Only the old password, the new password and shopId go into
     * the form.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/ChangeNineYiMemberPassword")
    fun changeTorlaNixMemberPassword(@Field("oldPassword") oldPassword: String,
                                   @Field("newPassword") newPassword: String,
                                   @Field("shopId") shopId: Int
    ): Flowable<LoginReturnCode>

    /**
     * Sends the same fields as getTorlaNixMemberRegisterStatus, but countryProfileId is an Int and
     * shopId comes fourth. Argument order therefore differs between the two methods.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/CreateNineYiMemberResetPasswordRequest")
    fun createTorlaNixMemberResetPasswordRequest(
            @Field("countryCode") countryCode: String,
            @Field("countryProfileId") countryProfileId: Int,
            @Field("cellPhone") cellPhone: String,
            @Field("shopId") shopId: Int,
            @Field("source") source: String,
            @Field("device") device: String,
            @Field("reCaptchaToken") reCaptchaToken: String
    ): Flowable<LoginReturnCode>

    /**
     * This suspend call returns a Response, so a wrong code with a non-2xx status comes back as an
     * unsuccessful Response rather than as a thrown exception. Field order puts code before
     * verifyType.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/ConfirmNineYiMemberVerifyCode")
    suspend fun confirmTorlaNixMemberVerifyCode(
            @Field("countryCode") countryCode: String,
            @Field("countryProfileId") countryProfileId: Int,
            @Field("cellPhone") cellPhone: String,
            @Field("shopId") shopId: Int,
            @Field("code") code: String,
            @Field("verifyType") verifyType: String,
            @Field("source") source: String,
            @Field("device") device: String,
            @Field("reCaptchaToken") reCaptchaToken: String
    ): Response<LoginReturnCode>

    /**
     * A suspend twin of this method follows with password declared before shopId. Positional
     * arguments that are correct for one of them are wrong for the other.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/FinishNineYiMemberResetPassword")
    fun finishTorlaNixMemberResetPassword(@Field("countryCode") countryCode: String,
                                        @Field("countryProfileId") countryProfileId: Int,
                                        @Field("cellPhone") cellPhone: String,
                                        @Field("shopId") shopId: Int,
                                        @Field("password") password: String,
                                        @Field("source") source: String,
                                        @Field("device") device: String,
                                        @Field("appVer") appVer: String,
                                        @Field("locationId") locationId: Int?,
                                        @Field("locationEmployeeId") locationEmployeeId: Int?,
                                        @Field("linkClickedTime") linkClickedTime: String,
                                        @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String
    ): Flowable<LoginReturnCode>

    /**
     * Same endpoint as finishTorlaNixMemberResetPassword, with password declared before shopId. Form
     * field order does not matter, but positional callers must follow this signature.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/FinishNineYiMemberResetPassword")
    suspend fun finishTorlaNixMemberResetPasswordKt(
            @Field("countryCode") countryCode: String,
            @Field("countryProfileId") countryProfileId: Int,
            @Field("cellPhone") cellPhone: String,
            @Field("password") password: String,
            @Field("shopId") shopId: Int,
            @Field("source") source: String,
            @Field("device") device: String,
            @Field("appVer") appVer: String,
            @Field("locationId") locationId: Int?,
            @Field("locationEmployeeId") locationEmployeeId: Int?,
            @Field("linkClickedTime") linkClickedTime: String,
            @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String

    ): Response<LoginReturnCode>

    /**
     * Password and reCaptchaToken travel in the url-encoded body, not in the URL. Null locationId
     * or locationEmployeeId values are omitted from the form, and a rejected login returns as an
     * unsuccessful Response.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/LoginNineYiMember")
    suspend fun loginTorlaNixMember(
            @Field("countryCode") countryCode: String,
            @Field("countryProfileId") countryProfileId: Int,
            @Field("cellPhone") cellPhone: String,
            @Field("shopId") shopId: Int,
            @Field("password") password: String,
            @Field("source") source: String,
            @Field("device") device: String,
            @Field("appVer") appVer: String,
            @Field("reCaptchaToken") reCaptchaToken: String,
            @Field("locationId") locationId: Int?,
            @Field("locationEmployeeId") locationEmployeeId: Int?,
            @Field("linkClickedTime") linkClickedTime: String,
            @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String
    ) : Response<LoginReturnCode>

    /**
     * Identifies the member by token and shopId instead of phone and password. It otherwise sends
     * the same client and referral fields as loginTorlaNixMember.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/LoginFacebookMember")
    suspend fun loginFacebookMember(
            @Field("token") token: String,
            @Field("shopId") shopId: Int,
            @Field("source") source: String,
            @Field("device") device: String,
            @Field("appVer") appVer: String,
            @Field("locationId") locationId: Int?,
            @Field("locationEmployeeId") locationEmployeeId: Int?,
            @Field("linkClickedTime") linkClickedTime: String,
            @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String
    ): Response<LoginReturnCode>

    @GET("/webapi/AuthV4/KeepAlive")
    suspend fun keepSessionAlive() : Response<LoginReturnCode>

    /**
     * The content-type header value is supplied on each call. A Response<String> result only works
     * if a converter that can produce a String is registered.
     */
    @GET("/webapi/Auth/Logout")
    suspend fun logout(
            @Header("content-type") contentType: String
    ) : Response<String>

    /**
     * Unlike most calls here, the response is parsed into ThirdPartyAuthInfoRoot rather than a
     * return code model.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/GetShopThirdpartyAuthInfo")
    fun getShopThirdpartyAuthInfo(@Field("shopId") shopId: Int, @Field("device") device: String): Flowable<ThirdPartyAuthInfoRoot>

    /**
     * The loginId and password go in the form body. The result is parsed as
     * LoginThirdPartyReturnCode, not LoginReturnCode.
     */
    @FormUrlEncoded
    @POST("/webapi/AuthV3/GetThirdpartyMemberRegisterStatus")
    fun getThirdpartyMemberRegisterStatus(@Field("loginId") loginId: String, @Field("password") password: String, @Field("shopId") shopId: Int): Flowable<LoginThirdPartyReturnCode>

    /**
     * Has a suspend twin right below with identical fields and path. Choosing between them only
     * changes how the result and any failure reach the caller.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/GetThirdpartyMemberRegisterStatusWithToken")
    fun getThirdpartyMemberRegisterStatusWithToken(@Field("shopId") shopId: Int, @Field("accessToken") accessToken: String, @Field("source") source: String, @Field("device") device: String, @Field("appVer") appVer: String): Flowable<LoginThirdPartyReturnCode>

    /**
     * The suspend counterpart of the method above, with the same fields.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/GetThirdpartyMemberRegisterStatusWithToken")
    suspend fun getThirdpartyMemberRegisterStatusWithTokenKt(@Field("shopId") shopId: Int, @Field("accessToken") accessToken: String, @Field("source") source: String, @Field("device") device: String, @Field("appVer") appVer: String): Response<LoginThirdPartyReturnCode>

    /**
     * The result type is the generic ReturnCode rather than LoginReturnCode, so callers read a
     * different model here than for the other register requests.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/CreateThirdpartyMemberRegisterRequest")
    fun createThirdpartyMemberRegisterRequest(@Field("authSessionToken") authSessionToken: String,
                                              @Field("countryCode") countryCode: String,
                                              @Field("countryProfileId") countryProfileId: Int,
                                              @Field("cellPhone") cellPhone: String,
                                              @Field("shopId") shopId: Int
    ): Flowable<ReturnCode>

    /**
     * Puts authSessionToken after shopId and before code. Null location fields are left out of the
     * form, and isOptIn is sent as true or false text.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/ConfirmThirdpartyMemberVerifyCode")
    suspend fun confirmThirdpartyMemberVerifyCode(
            @Field("countryCode") countryCode: String,
            @Field("countryProfileId") countryProfileId: Int,
            @Field("cellPhone") cellPhone: String,
            @Field("shopId") shopId: Int,
            @Field("authSessionToken") authSessionToken: String,
            @Field("code") code: String,
            @Field("source") source: String,
            @Field("device") device: String,
            @Field("appVer") appVer: String,
            @Field("isOptIn") isOptIn: Boolean,
            @Field("locationId") locationId: Int?,
            @Field("locationEmployeeId") locationEmployeeId: Int?,
            @Field("linkClickedTime") linkClickedTime: String,
            @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String

    ): Response<LoginReturnCode>

    /**
     * Uses authSessionToken in place of phone credentials. As with the other suspend logins, a
     * non-2xx status is returned inside the Response instead of being thrown.
     */
    @FormUrlEncoded
    @POST("/WebAPI/AuthV3/LoginThirdpartyMember")
    suspend fun loginThirdpartyMember(
            @Field("authSessionToken") authSessionToken: String,
            @Field("shopId") shopId: Int,
            @Field("source") source: String,
            @Field("device") device: String,
            @Field("appVer") appVer: String,
            @Field("locationId") locationId: Int?,
            @Field("locationEmployeeId") locationEmployeeId: Int?,
            @Field("linkClickedTime") linkClickedTime: String,
            @Field("appRefereeSourceTypeDef") appRefereeSourceTypeDef: String
    ) : Response<LoginReturnCode>

}
