/*
 * Shows the member card on the member zone screen. The layout is inflated, then the view model's
 * card LiveData fills three text views each time it changes, for as long as the fragment's view
 * lives.
 */
package brivanor.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.core.R

/** The member zone screen: the member's card. */
class BrivaNorFragment : Fragment() {

    /**
     * Inflated with attachToRoot false, because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.briva_nor_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to this fragment, the provider hands back the same view model while the scope
        // lives, so its init load runs once per scope.
        val viewModel = ViewModelProvider(this).get(BrivaNorV2ViewModel::class.java)
        // A null card, or a card with null data, sets each text to an empty string through
        // orEmpty, which clears old values.
        viewModel.card.observe(viewLifecycleOwner) { card ->
            view.findViewById<TextView>(R.id.member_zone_card_name)!!.text = card?.data?.cardName.orEmpty()
            view.findViewById<TextView>(R.id.member_zone_card_tier)!!.text = card?.data?.tierName.orEmpty()
            view.findViewById<TextView>(R.id.member_zone_card_code)!!.text = card?.data?.memberCode.orEmpty()
        }
    }
}
