/*
 * Displays the faces found in a picture, each bound from a DetectedFaceModel, with an overlay
 * shown on selected entries. Taps go to DetectedFaceListener with the item and its adapter
 * position. The whole list is swapped through setFaces, which redraws every row.
 */
package app.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemFaceBinding
import app.listeners.DetectedFaceListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.jalsavan.blurmyface.R
import com.jalsavan.blurmyface.datalayers.model.DetectedFaceModel
import java.util.ArrayList

class DetectedFaceAdapter(
    private val context: Context,
    private val listener: DetectedFaceListener,
    private var faces: ArrayList<DetectedFaceModel>
) :
    RecyclerView.Adapter<DetectedFaceAdapter.DetectedFaceViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetectedFaceViewHolder {
        val binding = ItemFaceBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DetectedFaceViewHolder(binding)
    }

    override fun onBindViewHolder(holder: DetectedFaceViewHolder, position: Int) {
        val item = faces[position]

        if (item.isSelected) {
            holder.binding.viewSelection.visibility = View.VISIBLE
        } else {
            holder.binding.viewSelection.visibility = View.GONE
        }

        // Memory and disk caching are both turned off, so each bind reloads item.detectedFace and
        // a changed face image from the same source is not served from cache.
        Glide.with(context).load(item.detectedFace)
            .placeholder(R.drawable.ic_picture_placeholder)
            .apply(RequestOptions.skipMemoryCacheOf(true))
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
            .into(holder.binding.ivFace)
        // The position is captured at bind time, so the listener receives the index the row had
        // when it was last bound.
        holder.binding.root.setOnClickListener { view ->
            handleClick(item, position, view)
        }
    }


    private fun handleClick(item: DetectedFaceModel, position: Int, view: View) {
        listener.onFaceSelected(item, position)
    }

    override fun getItemCount(): Int = faces.size

    inner class DetectedFaceViewHolder(val binding: ItemFaceBinding) :
        RecyclerView.ViewHolder(binding.root)


    /**
     * Keeps a reference to the given list instead of copying it, then refreshes all rows.
     */
    fun setFaces(lstFace: ArrayList<DetectedFaceModel>) {
        this.faces = lstFace
        notifyDataSetChanged()
    }
}
