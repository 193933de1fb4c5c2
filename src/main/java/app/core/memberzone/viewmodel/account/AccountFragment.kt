package app.core.memberzone.viewmodel.account

import androidx.fragment.app.Fragment

/** The member's account screen. */
class AccountFragment : Fragment()
