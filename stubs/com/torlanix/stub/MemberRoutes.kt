// Stand-in routes: member login by phone and password, the session, and the member's own data.
package com.torlanix.stub

import com.google.gson.JsonObject

const val MEMBER_NOT_FOUND = "API3001"
const val PASSWORD_INCORRECT = "API3002"
const val SESSION_EXPIRED = "API3003"

private val notLoggedIn = mapOf("returnCode" to SESSION_EXPIRED, "message" to "Please log in")

/** Answers with what the session's member has, or the not-logged-in failure. */
fun BackendStandIn.memberRoute(method: String, path: String, answer: (BackendStandIn.Call, JsonObject) -> Any?) =
    route(method, path) { call -> sessionMember(call)?.let { answer(call, it) } ?: notLoggedIn }

fun BackendStandIn.memberRoutes() {
    route("POST", "/WebAPI/AuthV3/LoginNineYiMember") { call ->
        val member = member(call.param("cellPhone"))
        when {
            member == null -> mapOf("returnCode" to MEMBER_NOT_FOUND, "message" to "This phone is not a member")
            member.str("password") != call.param("password") ->
                mapOf("returnCode" to PASSWORD_INCORRECT, "message" to "The password is not correct")
            else -> {
                openSession(call, member)
                ok(gson.toJsonTree(mapOf("memberId" to member.get("memberId")?.asInt, "name" to member.str("name"))))
            }
        }
    }
    memberRoute("GET", "/webapi/AuthV4/KeepAlive") { _, member -> ok(gson.toJsonTree(mapOf("name" to member.str("name")))) }
    route("GET", "/webapi/Auth/Logout") { call ->
        closeSession(call)
        "OK"
    }

    memberRoute("GET", "/WebAPI/TradesOrder/GetTradesOrderStatus") { _, member -> ok(member.obj("tradesOrder") ?: JsonObject()) }
    memberRoute("GET", "/WebAPI/VipMember/GetVipInfo") { _, member ->
        ok(gson.toJsonTree(mapOf("vipMember" to (member.obj("vip") ?: JsonObject()))))
    }
    for ((path, key) in listOf(
        "/WebAPI/VipMember/GetNonVIPOpenCardPresentStatus" to "nonVipOpenCard",
        "/WebAPI/VipMember/GetOpenCardPresentStatus" to "openCard",
        "/WebAPI/VipMember/GetBirthdayPresentStatus" to "birthday"
    )) {
        memberRoute("GET", path) { _, member -> ok(member.obj("presents")?.obj(key) ?: JsonObject()) }
    }
    memberRoute("GET", "/WebAPI/Crm/GetShopMemberCardInfo") { _, member -> ok(member.obj("crmCard") ?: JsonObject()) }
    route("GET", "/webapi/VipMember/GetVipMemberCustomLinkSettings") { _ -> ok(shop().obj("vipMemberDisplayLink") ?: JsonObject()) }

    // A promo code of the data gives its coupon to the member once; the code is kept on the member.
    memberRoute("POST", "/WebAPI/ECoupon/DispatchPromoCode") { call, member ->
        val code = call.param("code")
        val promo = data.arr("promoCodes").map { it.asJsonObject }.firstOrNull { it.str("code") == code }
        val received = member.arr("receivedCodes")
        when {
            promo == null -> mapOf("returnCode" to "API4001", "message" to "The code $code does not exist")
            received.any { it.asString == code } -> mapOf("returnCode" to "API4002", "message" to "The code $code was received already")
            else -> {
                received.add(code)
                member.add("receivedCodes", received)
                mapOf("returnCode" to BackendStandIn.SUCCESS, "message" to "",
                    "dispatchResult" to mapOf("promoCodeType" to promo.str("promoCodeType")))
            }
        }
    }

    operation("AppEnableStatus") { _, variables ->
        val platforms = shop().arr("disabledPlatforms").map { it.asString }
        mapOf("appEnableStatus" to mapOf("isEnable" to (variables.str("platform") !in platforms)))
    }
}
