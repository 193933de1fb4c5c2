package app.web.hybrid

import androidx.fragment.app.Fragment

/** The shopping screen. */
class ShoppingFragment : Fragment()

/** The category screen. */
class CategoryFragment : Fragment()

/** The brand screen. */
class BrandFragment : Fragment()
