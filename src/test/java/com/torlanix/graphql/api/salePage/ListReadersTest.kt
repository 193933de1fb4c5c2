/*
 * Checks that LimitedBanksReader and PayProfileTypeDefListReader read each element of a list field
 * as a plain string, using an Apollo SimpleResponseReader over an in-memory map; field builds an
 * optional list field whose response name and field name are both the key.
 */
package com.torlanix.graphql.api.salePage

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.SimpleResponseReader
import org.junit.Assert.assertEquals
import org.junit.Test

class ListReadersTest {
    @Test
    fun readersReadEachItemAsAString() {
        val reader = SimpleResponseReader(
            mapOf("limitedBanks" to listOf("VISA", "JCB"), "payProfileTypeDefList" to listOf("CreditCard")),
            Operation.EMPTY_VARIABLES, ScalarTypeAdapters.DEFAULT
        )
        fun field(name: String) = ResponseField.forList(name, name, null, true, emptyList())
        assertEquals(listOf("VISA", "JCB"), reader.readList(field("limitedBanks"), LimitedBanksReader))
        assertEquals(listOf("CreditCard"), reader.readList(field("payProfileTypeDefList"), PayProfileTypeDefListReader))
    }
}
