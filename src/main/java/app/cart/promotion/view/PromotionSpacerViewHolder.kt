/*
 * Spacer row holder with no members of its own; it passes its view to BaseViewHolder.
 */
package app.cart.promotion.view

import android.view.View
import app.core.module.cart.ui.promotion.base.BaseViewHolder

class PromotionSpacerViewHolder(view: View) :
    BaseViewHolder<PromotionSpacerWrapper?>(view)
