package app.core.module.cart.ui

import com.torlanix.data.model.shoppingcart.v4.ShoppingCartData

/** What the checkout screen shows: the calculated cart. */
class CheckoutDataSource(val shoppingCartData: ShoppingCartData? = null)
