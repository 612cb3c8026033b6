/*
 * Shows saved images from ImagesModel entries, loading each one by its URI path with Glide. The
 * selectionMode flag, given at construction, decides whether rows react at all. Only in that mode
 * are tap and long-press wired to ImageActionListener, and the selection overlay and check icon
 * toggled from item.isSelected. Outside that mode the rows only display images.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemMyworkBinding
import app.listeners.ImageActionListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jalsavan.blurmyface.R
import com.jalsavan.blurmyface.datalayers.model.ImagesModel
import java.util.ArrayList

class ImagesAdapter(
    private val context: Context,
    private var images: ArrayList<ImagesModel>,
    private var clickListener: ImageActionListener,
    private var selectionMode: Boolean
) :
    RecyclerView.Adapter<ImagesAdapter.ImageViewHolder>() {


    inner class ImageViewHolder(val binding: ItemMyworkBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding =
            ItemMyworkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val item = images[position]

        // Uri.path is null for opaque URIs, and in that case no load is started for this row.
        item.imageUri.path?.let {
            Glide.with(context)
                .load(it).placeholder(R.drawable.ic_picture_placeholder)
                .apply(RequestOptions.skipMemoryCacheOf(true))
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(holder.binding.ivGalleryPlaceholder)
        }

        // The zoom icon is hidden on every row in both modes.
        holder.binding.ivZoomVideo.visibility = View.GONE
        if (selectionMode) {
            // Returning true consumes the long press, so the ordinary click listener does not also
            // fire for the same gesture.
            holder.itemView.setOnLongClickListener { view ->
                handleLongClick(item, position, view)
                true
            }

            holder.itemView.setOnClickListener { view ->
                handleClick(item, position, view)
            }

            holder.binding.ivZoomVideo.visibility = View.GONE
            // The overlay and the check icon are shown or hidden together, so both always agree
            // with item.isSelected.
            if (item.isSelected) {
                holder.binding.viewSelection.visibility = View.VISIBLE
                holder.binding.ivSelect.visibility = View.VISIBLE
            } else {
                holder.binding.viewSelection.visibility = View.GONE
                holder.binding.ivSelect.visibility = View.GONE
            }
        }
    }

    private fun handleClick(item: ImagesModel, position: Int, view: View) {
        clickListener.onImageClick(item, position)
    }

    private fun handleLongClick(item: ImagesModel, position: Int, view: View) {
        clickListener.onImageLongClick(item, position)
    }

}
