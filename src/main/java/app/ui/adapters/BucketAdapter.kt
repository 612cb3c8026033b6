/*
 * Shows the selected media as thumbnail rows that Glide loads from each item's path, and reports
 * taps on the delete icon to the CursorListener by position. Removing the item is left to the
 * listener.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemSelectedViewBinding
import app.listeners.CursorListener
import app.media.MediaItem
import com.bumptech.glide.Glide
import java.util.ArrayList

/**
 * The strip of selected items; each delete icon calls onSelectedItemRemoved with its position.
 */
class BucketAdapter(
    private var items: ArrayList<MediaItem>,
    private val context: Context,
    private val listener: CursorListener
) :
    RecyclerView.Adapter<BucketAdapter.SelectedViewHolder>() {

    inner class SelectedViewHolder(val binding: ItemSelectedViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedViewHolder {
        val binding =
            ItemSelectedViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectedViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SelectedViewHolder, position: Int) {
        val item = items[position]
        // The load goes through the adapter's context, so Glide ties the request to that context's
        // lifecycle.
        Glide.with(context).load(item.path).into(holder.binding.ivGalleryPlaceholder)
        // The position passed to the listener is the one captured at this bind.
        holder.binding.ivDelete.setOnClickListener { view ->
            handleRemove(position, view)
        }
    }

    private fun handleRemove(position: Int, view: View) {
        // The adapter's list is not changed here. The row goes away only after the listener
        // updates the data and calls setItems.
        listener.onSelectedItemRemoved(position)
    }

    /**
     * Keeps the given list itself rather than a copy and redraws every row.
     */
    fun setItems(items: ArrayList<MediaItem>) {
        this.items = items
        notifyDataSetChanged()
    }
}
