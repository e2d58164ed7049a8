/*
 * Draws paywall products as TextView rows showing name and recurring price, each marked from its
 * pair's flag. A tap writes the row's position into selectedFlow, and new rows built from that
 * index come back through rows.
 */
package products

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fxc.dev.fox_billing.manager.basePricingPhase
import fxc.dev.fox_billing.manager.subscriptionOffer
import kotlinx.coroutines.flow.MutableStateFlow
import model.ProductPurchase
import volumebooster.headphones.soundbooster.equalizer.bassbooster.musicplayer.R

class ProductAdapter(private val selectedFlow: MutableStateFlow<Int>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every assignment redraws all rows, even when the new list equals the old one.
     */
    var rows = emptyList<Pair<ProductPurchase, Boolean>>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_option, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val (product, selected) = rows[position]
        (holder.itemView as TextView).apply {
            // Missing details show as null in the text; the price comes from the base phase of the
            // first subscription offer.
            text = "${product.details?.name}  ${product.details?.subscriptionOffer()?.basePricingPhase()?.formattedPrice}"
            isSelected = selected
            setOnClickListener { selectedFlow.value = position }
        }
    }
}
