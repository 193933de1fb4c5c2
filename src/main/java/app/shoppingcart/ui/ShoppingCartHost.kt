package app.shoppingcart.ui

/** The activity that hosts the shopping cart's screens. */
interface ShoppingCartHost
