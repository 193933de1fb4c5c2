package com.torlanix.retrofit.apiservice

import com.google.gson.JsonObject
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Created twice in init, once on the main base URL and once on the CDN's, each posting to
 * /graphql.
 */
interface GraphQLService {
    /** Sends one operation, by name with its variables; the answer holds "data" or "errors". */
    @POST("/graphql")
    fun query(@Body operation: Map<String, @JvmSuppressWildcards Any>): Flowable<JsonObject>
}
