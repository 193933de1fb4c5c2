package app.shoppingcart.ui

import androidx.appcompat.app.AppCompatActivity

/** The shopping cart screen. */
class ShoppingCartActivity : AppCompatActivity(), ShoppingCartHost
