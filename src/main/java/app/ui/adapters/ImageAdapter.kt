/*
 * Draws the gallery grid from a list of MediaItem: a thumbnail per row, a selection overlay with
 * its count, and a duration for videos. Taps go to the CursorListener. The adapter never changes
 * the items itself, so updates arrive through setItems.
 */
package app.ui.adapters

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemMyworkBinding
import app.listeners.CursorListener
import app.media.MediaItem
import com.bumptech.glide.Glide
import java.util.ArrayList

/**
 * The gallery's image grid. A tap calls onItemClick, the zoom icon onItemPreview, both with the
 * position and the item's id.
 */
class ImageAdapter(
    private var items: ArrayList<MediaItem>,
    private val context: Context,
    private val listener: CursorListener
) :
    RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

    inner class ImageViewHolder(val binding: ItemMyworkBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val binding =
            ItemMyworkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val item = items[position]
        Glide.with(context).load(item.path).into(holder.binding.ivGalleryPlaceholder)

        // A selected item shows the overlay and how often it is selected; the count replaces the
        // check icon.
        val selection = if (item.isSelected) View.VISIBLE else View.GONE
        holder.binding.viewSelection.visibility = selection
        holder.binding.tvSelectionCount.visibility = selection
        // The count text is set on every bind, selected or not, so a recycled row never keeps
        // another item's number.
        holder.binding.tvSelectionCount.text = item.count.toString()
        holder.binding.ivSelect.visibility = View.GONE

        // Only videos show a duration (m:ss).
        holder.binding.tvVideoDuration.visibility = if (item.isVideo) View.VISIBLE else View.GONE
        // duration is in milliseconds, and integer division drops the remainder before formatting:
        // 95,500 ms → 95 s → "1:35".
        holder.binding.tvVideoDuration.text = DateUtils.formatElapsedTime(item.duration / 1000)

        // The zoom icon shows on every row, image or video.
        holder.binding.ivZoomVideo.visibility = View.VISIBLE
        // The position passed to the listener is the one captured at this bind.
        holder.itemView.setOnClickListener { view ->
            handleClick(item, position, view)
        }
        holder.binding.ivZoomVideo.setOnClickListener { view ->
            handlePreview(item, position, view)
        }
    }

    private fun handleClick(item: MediaItem, position: Int, view: View) {
        // Both the position from bind time and the item's id are passed on. The id still names the
        // right item if the list has changed since the bind.
        listener.onItemClick(position, item.id)
    }

    private fun handlePreview(item: MediaItem, position: Int, view: View) {
        listener.onItemPreview(position, item.id)
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every row.
     */
    fun setItems(items: ArrayList<MediaItem>) {
        this.items = items
        notifyDataSetChanged()
    }
}
