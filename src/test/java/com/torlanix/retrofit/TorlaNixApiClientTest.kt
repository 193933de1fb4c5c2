/*
 * Checks that an AppEnableStatusQuery sent through TorlaNixApiClient, by queryCdn and by query, is
 * answered from the JSON given to StandIn.load: a platform listed in the shop's disabledPlatforms
 * comes back disabled, and another platform comes back enabled.
 */
package com.torlanix.retrofit

import com.torlanix.StandIn
import com.torlanix.graphql.api.AppEnableStatusQuery
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TorlaNixApiClientTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            StandIn.server
        }
    }

    @Test
    fun aGraphQLOperationIsAnsweredFromTheData() {
        StandIn.load("""{"shop": {"id": 2, "disabledPlatforms": ["Android"]}}""")
        assertEquals(false, TorlaNixApiClient.queryCdn(AppEnableStatusQuery(2, "Android")).blockingFirst().appEnableStatus!!.isEnable)
        assertEquals(true, TorlaNixApiClient.query(AppEnableStatusQuery(2, "iOS")).blockingFirst().appEnableStatus!!.isEnable)
    }
}
