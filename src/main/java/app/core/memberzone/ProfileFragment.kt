package app.core.memberzone

import androidx.fragment.app.Fragment

/** The member's profile screen. */
class ProfileFragment : Fragment()
