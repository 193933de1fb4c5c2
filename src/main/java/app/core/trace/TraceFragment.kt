package app.core.trace

import androidx.fragment.app.Fragment

/** The trace screen. */
class TraceFragment : Fragment()
