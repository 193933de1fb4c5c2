package com.torlanix.graphql.api

import com.torlanix.data.model.appmain.AnnouncementAction
import com.torlanix.data.model.appmain.ForceLogoutVersion

/** The shop's announcements for this platform, app version and OS version. */
class AppAnnouncementQuery(val shopId: Int, val platform: String, val appVersion: String, val osVersion: String) :
    GraphQLQuery<AppAnnouncementQuery.Data>("AppAnnouncement", Data::class.java) {
    /**
     * Four variables, keyed as the AppAnnouncement operation names them; all are required and
     * non-null.
     */
    override fun variables(): Map<String, Any> =
        mapOf("shopId" to shopId, "platform" to platform, "appVersion" to appVersion, "osVersion" to osVersion)

    /**
     * Null when the response has no announcements.
     */
    class Data(var appAnnouncement: List<AnnouncementAction>? = null)
}

/** The app versions whose members are logged out. */
class AppForcedLogoutVersionListQuery(val shopId: Int) :
    GraphQLQuery<AppForcedLogoutVersionListQuery.Data>("AppForcedLogoutVersionList", Data::class.java) {
    /**
     * shopId is the only variable.
     */
    override fun variables(): Map<String, Any> = mapOf("shopId" to shopId)

    class Data(var appForcedLogoutVersionList: List<ForceLogoutVersion>? = null)
}

/** The shop's CMS header colours. */
class GetCmsHeaderQuery(val shopId: Int) : GraphQLQuery<GetCmsHeaderQuery.Data>("GetCmsHeader", Data::class.java) {
    override fun variables(): Map<String, Any> = mapOf("shopId" to shopId)

    class Data(var cmsHeader: CmsHeader? = null)

    /**
     * Maps a colour key to its value. The map and each value may be null, so read every colour
     * with a fallback.
     */
    class CmsHeader(var colors: Map<String, String?>? = null)
}

/** A coupon the shop gives out. */
class CouponNode(var id: Long = 0, var name: String = "")

/** The shop's e-coupons that members can take. */
class ECouponListQuery(val shopId: Int) : GraphQLQuery<ECouponListQuery.Data>("ECouponList", Data::class.java) {
    override fun variables(): Map<String, Any> = mapOf("shopId" to shopId)

    /**
     * Null when absent, as well as empty.
     */
    class Data(var eCouponList: List<CouponNode>? = null)
}

/** The shop's coupons, in the given view ("list"). */
class CouponListQuery(val shopId: Int, val view: String) : GraphQLQuery<CouponListQuery.Data>("CouponList", Data::class.java) {
    /**
     * view is sent as given, for example "list".
     */
    override fun variables(): Map<String, Any> = mapOf("shopId" to shopId, "view" to view)

    class Data(var couponList: List<CouponNode>? = null)
}
