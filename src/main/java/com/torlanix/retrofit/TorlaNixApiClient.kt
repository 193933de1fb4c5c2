/*
 * Wires Retrofit services for the main, CDN and api2 base URLs into this singleton and into
 * TorlaNixApiClientCoroutines, so init must run before instance, the static helpers or any
 * coroutine service is used. A GraphQL call goes through query or queryCdn to send. Send posts the
 * operation name and variables, then turns the JSON answer into the query's data class, or into an
 * error on the Flowable.
 */
package com.torlanix.retrofit

import android.content.Context
import app.api.client.TorlaNixApiClientCoroutines
import app.core.config.ServerConfig
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torlanix.data.model.apiresponse.ReturnCode
import com.torlanix.data.model.notify.AppPushProfileResponse
import com.torlanix.graphql.api.GraphQLQuery
import com.torlanix.retrofit.apiservice.Api2Service
import com.torlanix.retrofit.apiservice.CdnServiceKt
import com.torlanix.retrofit.apiservice.GraphQLService
import com.torlanix.retrofit.apiservice.LoginApiService
import com.torlanix.retrofit.apiservice.NotifyService
import com.torlanix.retrofit.apiservice.ShopService
import com.torlanix.retrofit.apiservice.WebApiServiceKt
import io.reactivex.Flowable
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The app's Rx API client and its GraphQL path. init builds every service, the coroutine ones of
 * TorlaNixApiClientCoroutines too, on one HTTP client that carries the member's session cookie.
 */
class TorlaNixApiClient private constructor(
    @JvmField val notifyService: NotifyService,
    @JvmField val shopService: ShopService,
    private val mainGraphQL: GraphQLService,
    private val cdnGraphQL: GraphQLService
) {

    /**
     * Raised inside the Flowable's map, so subscribers receive it through onError; its message is
     * the answer's "errors" JSON text, or "no data" when that is absent too.
     */
    class GraphQLException(message: String) : RuntimeException(message)

    companion object {
        /**
         * Both are assigned only by init; reading either earlier throws
         * UninitializedPropertyAccessException, and a second init replaces them.
         */
        lateinit var instance: TorlaNixApiClient
        lateinit var cookieJar: SessionCookieJar

        /**
         * One Gson serves both the Retrofit JSON converter and the parsing of GraphQL data in
         * send.
         */
        private val gson = Gson()

        @JvmStatic
        fun init(context: Context) {
            cookieJar = SessionCookieJar(context.getSharedPreferences("com.torlanix.cookies", Context.MODE_PRIVATE))
            val http = OkHttpClient.Builder().cookieJar(cookieJar).build()
            // Scalars is registered before Gson, and Retrofit tries converters in order, so String
            // and primitive bodies are sent and read as plain text while all other types fall
            // through to Gson.
            fun retrofit(baseUrl: String) = Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(http)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
            val main = retrofit(ServerConfig.getMainUrl())
            val cdn = retrofit(ServerConfig.getCdnUrl())
            instance = TorlaNixApiClient(
                main.create(NotifyService::class.java),
                main.create(ShopService::class.java),
                main.create(GraphQLService::class.java),
                cdn.create(GraphQLService::class.java)
            )
            TorlaNixApiClientCoroutines.webApiService = main.create(WebApiServiceKt::class.java)
            TorlaNixApiClientCoroutines.loginApiService = main.create(LoginApiService::class.java)
            TorlaNixApiClientCoroutines.cdnService = cdn.create(CdnServiceKt::class.java)
            TorlaNixApiClientCoroutines.api2Service = retrofit(ServerConfig.getApi2Url()).create(Api2Service::class.java)
        }

        /** Sends the operation to the CDN's GraphQL endpoint. */
        @JvmStatic
        fun <D> queryCdn(query: GraphQLQuery<D>): Flowable<D> = send(instance.cdnGraphQL, query)

        /** Sends the operation to the main GraphQL endpoint. */
        @JvmStatic
        fun <D> query(query: GraphQLQuery<D>): Flowable<D> = send(instance.mainGraphQL, query)

        private fun <D> send(service: GraphQLService, query: GraphQLQuery<D>): Flowable<D> =
            service.query(mapOf("operationName" to query.operationName, "variables" to query.variables()))
                .map { answer: JsonObject ->
                    val data = answer.get("data")
                    // A missing "data", a JSON null or a non-object all fail:
                    // {"data":null,"errors":[...]} yields the errors array text, and {} yields "no
                    // data".
                    if (data == null || !data.isJsonObject) {
                        throw GraphQLException(answer.get("errors")?.toString() ?: "no data")
                    }
                    gson.fromJson(data, query.dataClass)
                }

        @JvmStatic
        fun updateAppPushProfile(profiles: AppPushProfileResponse): Flowable<ReturnCode> =
            instance.notifyService.updateAppPushProfile(profiles.Data)
    }
}
