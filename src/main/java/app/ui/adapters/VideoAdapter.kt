/*
 * Lists gallery folders with cover, name and count. The chosen folder is marked through the row's
 * selected state, and taps are reported to the CursorListener by position. The adapter keeps the
 * RecyclerView it is attached to so scrollTo can move the list; that reference exists only between
 * attach and detach.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemGalleryFolderBinding
import app.listeners.CursorListener
import app.media.MediaItem
import com.bumptech.glide.Glide
import java.util.ArrayList

/**
 * The folder panel: cover, name and file count of each folder; a tap calls onFolderSelected with
 * its position.
 */
class VideoAdapter(
    private var items: ArrayList<MediaItem>,
    private val context: Context,
    private val listener: CursorListener
) :
    RecyclerView.Adapter<VideoAdapter.FolderViewHolder>() {

    /**
     * Null while detached, which makes scrollTo do nothing.
     */
    private var recyclerView: RecyclerView? = null

    inner class FolderViewHolder(val binding: ItemGalleryFolderBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // Recorded here because the adapter has no other handle on the list it serves.
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val binding =
            ItemGalleryFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FolderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FolderViewHolder, position: Int) {
        val item = items[position]
        Glide.with(context).load(item.path).into(holder.binding.ivFolderCover)
        holder.binding.tvFolderName.text = item.name
        holder.binding.tvFolderCount.text = item.count.toString()
        // The selected folder is drawn with the selected background of the row.
        holder.binding.root.isSelected = item.isSelected
        // The position passed to the listener is the one captured at this bind.
        holder.binding.root.setOnClickListener { view ->
            handleClick(position, view)
        }
    }

    private fun handleClick(position: Int, view: View) {
        // No state changes here. The highlight moves only when the items' isSelected flags change
        // and the rows are bound again.
        listener.onFolderSelected(position)
    }

    /**
     * Jumps the attached list to the row at position, without animation.
     */
    fun scrollTo(position: Int) {
        recyclerView?.scrollToPosition(position)
    }
}
