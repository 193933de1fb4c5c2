package app.core.promotion.list

import androidx.fragment.app.Fragment

/** A promotion's coupon list. */
class CouponFragment : Fragment()
