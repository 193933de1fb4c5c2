package com.torlanix.graphql.api.salePage

import e.d.a.g.t.q

// Reads each item of the limitedBanks field as a string.
object LimitedBanksReader : (q.a) -> kotlin.String {
    /**
     * Invoked once per list element; the returned value from the item reader becomes that element
     * of the list.
     */
    override fun invoke(reader: q.a): kotlin.String {
        return reader.c()
    }
}
