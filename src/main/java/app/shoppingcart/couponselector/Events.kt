package app.shoppingcart.couponselector

/** Asks the screen to leave the coupon selector. */
class PopEvent

/** Asks the screen to clear the keyed-in code. */
class RefreshEvent
