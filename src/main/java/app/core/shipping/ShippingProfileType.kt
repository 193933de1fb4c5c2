/*
 * Looks a profile up by exact, case-sensitive match of the cart's type name with a constant name,
 * giving null when the name is null or unknown, and turns the profile's string resource into text.
 */
package app.core.shipping

import android.content.Context
import app.core.R

/** The shop's shipping profiles, by their type names in the cart data. */
enum class ShippingProfileType(private val wording: Int) {
    Home(R.string.shipping_profile_home),
    Oversea(R.string.shipping_profile_oversea),
    RetailStoreDelivery(R.string.shipping_profile_retail_store_delivery),
    RetailStorePickup(R.string.shipping_profile_retail_store_pickup);

    /**
     * Null when no context is given.
     */
    fun getWording(context: Context?): String? = context?.getString(wording)

    companion object {
        @JvmStatic
        fun from(typeDef: String?): ShippingProfileType? = values().find { it.name == typeDef }
    }
}
