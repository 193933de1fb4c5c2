package com.torlanix.graphql.api

/**
 * Whether the shop's app is open on a platform.
 */
class AppEnableStatusQuery(val shopId: Int, val platform: String) :
    GraphQLQuery<AppEnableStatusQuery.Data>("AppEnableStatus", Data::class.java) {

    /**
     * Keys must match the operation's variable names.
     */
    override fun variables(): Map<String, Any> = mapOf("shopId" to shopId, "platform" to platform)

    class Data(var appEnableStatus: AppEnableStatus? = null)

    /**
     * Defaults to true, so an absent value leaves the app open.
     */
    class AppEnableStatus(var isEnable: Boolean = true)
}
