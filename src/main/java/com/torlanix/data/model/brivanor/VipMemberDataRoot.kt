package com.torlanix.data.model.brivanor

/**
 * The member's VIP data.
 */
class VipMemberDataRoot(var returnCode: String? = null, var message: String? = null, var data: VipMemberData? = null)

/**
 * vipMember defaults to an empty VipMember, so VipMemberData() is a usable empty value, as the
 * view model uses it.
 */
class VipMemberData(var vipMember: VipMember = VipMember())

/**
 * statusTypeDef tells a VIP member from a non-VIP one.
 */
class VipMember(var statusTypeDef: String = "", var name: String? = null)
