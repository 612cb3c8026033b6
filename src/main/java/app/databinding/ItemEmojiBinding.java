/*
 * Binds the emoji item layout, a LinearLayout root with one image view, ivEmoji, and offers only
 * the inflate form that takes a parent, alongside bind for an existing view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.blurmyface.R;

public final class ItemEmojiBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivEmoji;

    private ItemEmojiBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView ivEmoji) {
        this.rootView = rootView;
        this.ivEmoji = ivEmoji;
    }

    /**
     * Returns the LinearLayout root of the item.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEmojiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false returns the item root, using parent only for layout params.
        // When attachToParent is true, the root is added to parent, which must then be non-null.
        View root = inflater.inflate(R.layout.item_emoji, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The single lookup for ivEmoji either succeeds and the root is cast to LinearLayout, or fails
     * and the throw below names the id. A root of any other type throws ClassCastException.
     */
    @NonNull
    public static ItemEmojiBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.ivEmoji;
            AppCompatImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
            if (ivEmoji == null) {
                break missingId;
            }

            return new ItemEmojiBinding((LinearLayout) rootView, ivEmoji);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
