package app.core.home

import androidx.fragment.app.Fragment

/** The home screen. */
class HomeFragment : Fragment()
