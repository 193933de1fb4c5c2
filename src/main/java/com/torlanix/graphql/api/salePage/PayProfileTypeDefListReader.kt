package com.torlanix.graphql.api.salePage

import e.d.a.g.t.q

// Reads each item of the payProfileTypeDefList field as a string.
object PayProfileTypeDefListReader : (q.a) -> kotlin.String {
    /**
     * Invoked once per list element; the returned value from the item reader becomes that element
     * of the list.
     */
    override fun invoke(reader: q.a): kotlin.String {
        return reader.c()
    }
}
