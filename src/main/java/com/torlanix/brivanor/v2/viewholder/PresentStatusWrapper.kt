package com.torlanix.brivanor.v2.viewholder

import com.torlanix.data.model.brivanor.PresentStatus

/** The member's three present statuses, as the member zone card shows them. */
class PresentStatusWrapper {
    /**
     * All three start null; null means no status is known.
     */
    var nonVipStatus: PresentStatus? = null
    var openCardStatus: PresentStatus? = null
    var birthdayStatus: PresentStatus? = null
}
