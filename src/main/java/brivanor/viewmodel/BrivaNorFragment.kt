package brivanor.viewmodel

import androidx.fragment.app.Fragment

/** The member zone screen. */
class BrivaNorFragment : Fragment()
