package com.torlanix.popupad

/**
 * The shop's popup ad: shown at most maxShowCount times, opening its link when tapped.
 */
class PopupAdWrapper(
    var id: Int = 0,
    var title: String = "",
    var link: String = "",
    var maxShowCount: Int = 1
)
