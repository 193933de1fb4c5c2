// Stand-in routes: the shop's categories with their sub-categories, a category's sale pages per
// service type in pages and in the chosen order, and the category's share link.
package com.torlanix.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

private const val CATEGORY_NOT_FOUND = "API4041"

private fun BackendStandIn.categories(): List<JsonObject> = data.arr("categories").map { it.asJsonObject }

/** The category of that id, at any depth. */
private fun BackendStandIn.category(id: Int?, among: List<JsonObject> = categories()): JsonObject? =
    among.firstOrNull { it.get("id")?.asInt == id } ?: among.firstNotNullOfOrNull { category(id, it.arr("children").map { c -> c.asJsonObject }) }

private fun JsonObject.ids(): List<Int> = listOf(get("id").asInt) + arr("children").flatMap { it.asJsonObject.ids() }

fun BackendStandIn.categoryRoutes() {
    route("GET", "/webapi/Category/GetShopCategoryList") { _ ->
        ok(JsonArray().apply {
            categories().forEach { category ->
                add(JsonObject().apply {
                    add("id", category.get("id"))
                    add("name", category.get("name"))
                    add("children", category.arr("children"))
                })
            }
        })
    }

    // A category lists its own sale pages and its sub-categories'; "All" lists every service type.
    route("GET", "/webapi/Category/GetSalePageListByCategory") { call ->
        val category = category(call.param("categoryId")?.toIntOrNull())
            ?: return@route mapOf("returnCode" to CATEGORY_NOT_FOUND, "message" to "No such category")
        val ids = category.ids()
        val serviceType = call.param("serviceType") ?: "All"
        val salePages = data.arr("salePages").map { it.asJsonObject }.filter { salePage ->
            salePage.get("categoryId").asInt in ids &&
                (serviceType == "All" || salePage.arr("serviceTypes").any { it.asString == serviceType })
        }
        val ordered = when (call.param("orderBy")) {
            "Newest" -> salePages.sortedByDescending { it.str("listedAt") }
            "Sales" -> salePages.sortedByDescending { it.get("soldQty")?.asInt ?: 0 }
            "PriceHighToLow" -> salePages.sortedByDescending { it.get("price").asDouble }
            "PriceLowToHigh" -> salePages.sortedBy { it.get("price").asDouble }
            else -> salePages
        }
        val start = call.param("startIndex")?.toIntOrNull() ?: 0
        val count = call.param("maxCount")?.toIntOrNull() ?: 20
        ok(JsonObject().apply {
            add("salePageList", gson.toJsonTree(ordered.drop(start).take(count)))
            addProperty("totalSize", ordered.size)
            if (start == 0) category.obj("banner")?.let { add("banner", it) }
        })
    }

    route("GET", "/webapi/Category/GetCategoryShareUrl") { call ->
        val id = call.param("categoryId")?.toIntOrNull()
        if (category(id) == null) {
            mapOf("returnCode" to CATEGORY_NOT_FOUND, "message" to "No such category")
        } else {
            val site = (shop().str("siteUrl") ?: url).trimEnd('/')
            ok(gson.toJsonTree(mapOf("shareUrl" to "$site/v2/SalePage/Category/$id?shopId=${call.param("shopId")}")))
        }
    }
}
