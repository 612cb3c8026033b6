/*
 * Renders the face option labels as selectable chips. A selected FaceOptionsModel gets the
 * semibold font, the gradient background and black text. Other options get the regular font, the
 * unselected background and the unselect_option_text colour. Taps pass the model to
 * FaceOptionsListener, and a new list pushed through setOptions rebinds every row.
 */
package app.ui.adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemFaceOptionsBinding
import app.listeners.FaceOptionsListener
import com.jalsavan.blurmyface.R
import com.jalsavan.blurmyface.datalayers.model.FaceOptionsModel
import java.util.ArrayList

class FaceOptionsAdapter(
    private val context: Context,
    private val listener: FaceOptionsListener,
    private var options: ArrayList<FaceOptionsModel>
) :
    RecyclerView.Adapter<FaceOptionsAdapter.FaceOptionsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaceOptionsViewHolder {
        val binding =
            ItemFaceOptionsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FaceOptionsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FaceOptionsViewHolder, position: Int) {
        val item = options[position]
        // Both branches set font, background and text colour, so a recycled row never keeps
        // styling from the item it showed before.
        if (item.selected) {
            // Fonts are read from the assets folder by relative path, and createFromAsset throws
            // if the file is missing.
            val font = Typeface.createFromAsset(context.assets, "font/semibold.ttf")
            holder.binding.tvOption.typeface = font
            holder.itemView.setBackgroundResource(R.drawable.drawable_gradient_button_bg)
            // The black colour comes from the com.module resource class, not from the app's own R.
            holder.binding.tvOption.setTextColor(ContextCompat.getColor(context, com.module.R.color.black))
        } else {
            val font = Typeface.createFromAsset(context.assets, "font/regular.ttf")
            holder.binding.tvOption.typeface = font
            holder.binding.root.setBackgroundResource(R.drawable.drawable_unselect_option)
            holder.binding.tvOption.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.unselect_option_text
                )
            )
        }

        holder.binding.tvOption.text = item.option
        holder.binding.root.setOnClickListener { view ->
            handleClick(item, view)
        }
    }


    private fun handleClick(item: FaceOptionsModel, view: View) {
        listener.onOptionSelected(item)
    }

    // Always shows a fixed number of face options.
    override fun getItemCount(): Int = 5

    inner class FaceOptionsViewHolder(val binding: ItemFaceOptionsBinding) :
        RecyclerView.ViewHolder(binding.root)


    /**
     * Swaps in the caller's list by reference and redraws every row, which is how a changed
     * selection becomes visible.
     */
    fun setOptions(lstFaceOption: ArrayList<FaceOptionsModel>) {
        this.options = lstFaceOption
        notifyDataSetChanged()
    }
}
