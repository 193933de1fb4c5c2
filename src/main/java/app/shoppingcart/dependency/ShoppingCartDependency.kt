/*
 * Holds the one cart data manager that ShoppingCartModule creates and ShoppingCartActivity reads
 * back.
 */
package app.shoppingcart.dependency

import app.core.common.data.shoppingcart.ShoppingCartDataManager

class ShoppingCartDependency(val shoppingCartDataManager: ShoppingCartDataManager)
