// Stand-in routes: the member zone's message (the member zone's other answers are in MemberRoutes.kt).
package com.torlanix.stub

fun BackendStandIn.memberZoneRoutes() {
    memberRoute("GET", "/WebAPI/VipMember/GetBrivaNorMessage") { _, member ->
        data.obj("memberZone")?.str("message").orEmpty().replace("{name}", member.str("name").orEmpty())
    }
}
