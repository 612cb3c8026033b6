/*
 * Shows a row of emoji drawables, each stored in the list as a resource id, and hands the tapped
 * id to EmojiClickListener.drawEmojiOnFace. The list is fixed at construction, and the adapter has
 * no method to replace it.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemEmojiBinding
import app.listeners.EmojiClickListener
import java.util.ArrayList

class EmojiAdapter(
    private val listener: EmojiClickListener,
    private val emojis: ArrayList<Int>
) :
    RecyclerView.Adapter<EmojiAdapter.EmojiViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        val binding = ItemEmojiBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EmojiViewHolder(binding)
    }

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        val item = emojis[position]
        holder.binding.ivEmoji.setImageResource(item)
        holder.binding.root.setOnClickListener { view ->
            handleClick(item, view)
        }
    }

    private fun handleClick(item: Int, view: View) {
        // Only the resource id reaches the listener; the row position and the clicked view are not
        // passed on.
        listener.drawEmojiOnFace(item)
    }

    override fun getItemCount(): Int = emojis.size

    inner class EmojiViewHolder(val binding: ItemEmojiBinding) :
        RecyclerView.ViewHolder(binding.root)
}
