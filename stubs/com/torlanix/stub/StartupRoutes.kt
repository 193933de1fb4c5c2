// Stand-in for the shop's startup answers: announcements, force logout versions, CMS header, the
// coupons the popup announces, the popup ad, push profiles per device, static settings and the
// app's update information, all from the data file; push profile updates are stored.
package com.torlanix.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun BackendStandIn.startupRoutes() {
    operation("AppAnnouncement") { _, variables ->
        val list = data.arr("announcements").map { it.asJsonObject }.filter { a ->
            (a.str("platform") ?: "All").let { it == "All" || it == variables.str("platform") } &&
                a.arr("appVersions").let { v -> v.size() == 0 || v.any { it.asString == variables.str("appVersion") } }
        }
        mapOf("appAnnouncement" to list)
    }
    operation("AppForcedLogoutVersionList") { _, _ -> mapOf("appForcedLogoutVersionList" to shop().arr("forceLogoutVersions")) }
    operation("GetCmsHeader") { _, _ -> mapOf("cmsHeader" to mapOf("colors" to (shop().obj("cmsColors") ?: JsonObject()))) }
    operation("ECouponList") { _, _ -> mapOf("eCouponList" to shop().arr("eCoupons")) }
    operation("CouponList") { _, _ -> mapOf("couponList" to shop().arr("coupons")) }

    route("GET", "/WebAPI/Shop/GetPopupAd") { _ -> ok(shop().obj("popupAd")) }
    route("GET", "/WebAPI/Shop/GetAppUpdateInfo") { _ -> ok(shop().obj("appUpdate")) }
    route("GET", "/WebAPI/Shop/GetShopStaticSettingByGroupNameKey") { call ->
        val group = call.param("groupName")
        val key = call.param("key")
        val value = shop().obj("staticSettings")?.str("$group.$key")
        ok(value?.let { JsonObject().apply { addProperty("groupName", group); addProperty("key", key); addProperty("value", it) } })
    }

    /** A device's profiles; a new device has every type of the shop, switched off. */
    fun profiles(guid: String): JsonArray {
        val stored = data.obj("pushProfiles") ?: JsonObject().also { data.add("pushProfiles", it) }
        return stored.get(guid)?.asJsonArray ?: JsonArray().apply {
            shop().arr("pushProfileTypes").forEach { type ->
                add(JsonObject().apply { addProperty("type", type.asString); addProperty("switchValue", false) })
            }
        }
    }
    route("GET", "/WebAPI/Notify/GetAllAppPushProfileData") { call ->
        val guid = call.param("guid").orEmpty()
        mapOf("ReturnCode" to BackendStandIn.SUCCESS, "Data" to mapOf("Guid" to guid, "APPPushProfileList" to profiles(guid)))
    }
    route("POST", "/WebAPI/Notify/UpdateAppPushProfile") { call ->
        val body = call.json()
        profiles(body.str("Guid").orEmpty())
        data.obj("pushProfiles")!!.add(body.str("Guid"), body.arr("APPPushProfileList"))
        mapOf("returnCode" to BackendStandIn.SUCCESS, "message" to "")
    }
}
