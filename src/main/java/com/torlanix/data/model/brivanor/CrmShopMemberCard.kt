package com.torlanix.data.model.brivanor

/**
 * The member card of the shop's CRM; an empty card has no data.
 */
class CrmShopMemberCard(var returnCode: String? = null, var message: String? = null, var data: Data? = null) {
    /**
     * Any field may be null; the member zone shows null as empty text.
     */
    class Data(var cardName: String? = null, var tierName: String? = null, var memberCode: String? = null)
}
