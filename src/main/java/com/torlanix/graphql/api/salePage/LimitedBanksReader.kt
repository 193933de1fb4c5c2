package com.torlanix.graphql.api.salePage

import com.apollographql.apollo.api.internal.ResponseReader

// Reads each item of the limitedBanks field as a string.
object LimitedBanksReader : (ResponseReader.ListItemReader) -> String {
    /**
     * Invoked once per list element; the returned value from the item reader becomes that element
     * of the list.
     */
    override fun invoke(reader: ResponseReader.ListItemReader): String {
        return reader.readString()
    }
}
