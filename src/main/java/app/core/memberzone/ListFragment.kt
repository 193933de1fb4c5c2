package app.core.memberzone

import androidx.fragment.app.Fragment

/** The member zone's list screen. */
class ListFragment : Fragment()
