/*
 * Holds what the member zone has loaded for one member, in mutable fields set as loads finish.
 */
package brivanor.viewmodel

import com.torlanix.data.model.brivanor.PresentStatus
import com.torlanix.data.model.brivanor.VipMemberData
import com.torlanix.data.model.brivanor.VipMemberDisplayLink

/** What the member zone has loaded for the member. */
class MemberWrapper {
    /**
     * Starts as an empty VipMemberData, so it is not null before loading.
     */
    var vipMemberDataRootData = VipMemberData()
    var vipMemberDisplayLink: VipMemberDisplayLink? = null
    /**
     * Each status stays null until something sets it.
     */
    var nonVipOpenCardStatus: PresentStatus? = null
    var openCardStatus: PresentStatus? = null
    var birthdayStatus: PresentStatus? = null
}
