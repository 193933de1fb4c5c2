package com.torlanix.popupad

/**
 * The shop's popup ad: shown at most maxShowCount times, opening its link when tapped.
 */
class PopupAdWrapper(
    @JvmField var id: Int = 0,
    @JvmField var title: String = "",
    @JvmField var link: String = "",
    @JvmField var maxShowCount: Int = 1
)
