package com.torlanix.graphql.api.salePage

import com.google.gson.JsonParser
import e.d.a.g.t.q
import org.junit.Assert.assertEquals
import org.junit.Test

class ListReadersTest {
    @Test
    fun readersReadEachItemAsAString() {
        val items = JsonParser().parse("""["VISA", 3]""").asJsonArray.map { q.a(it) }
        assertEquals(listOf("VISA", "3"), items.map(LimitedBanksReader))
        assertEquals(listOf("VISA", "3"), items.map(PayProfileTypeDefListReader))
    }
}
