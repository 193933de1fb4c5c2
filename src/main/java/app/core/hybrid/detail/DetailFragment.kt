package app.core.hybrid.detail

import androidx.fragment.app.Fragment

/** A detail page. */
class DetailFragment : Fragment()
