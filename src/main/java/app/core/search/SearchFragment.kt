package app.core.search

import androidx.fragment.app.Fragment

/** The search screen. */
class SearchFragment : Fragment()
