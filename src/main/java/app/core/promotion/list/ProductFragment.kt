package app.core.promotion.list

import androidx.fragment.app.Fragment

/** A promotion's product list. */
class ProductFragment : Fragment()
