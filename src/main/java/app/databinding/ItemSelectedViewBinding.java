/*
 * Binds the selected item layout, a RelativeLayout root holding the image views ivDelete and
 * ivGalleryPlaceholder, with the root exposed again as rootLayout. inflate builds the views and
 * hands them to bind, and bind fills the fields or throws naming the first child that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.blurmyface.R;

public final class ItemSelectedViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivDelete;

    @NonNull
    public final AppCompatImageView ivGalleryPlaceholder;

    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * rootView and rootLayout are always the same object when built by bind.
     */
    private ItemSelectedViewBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView ivDelete, @NonNull AppCompatImageView ivGalleryPlaceholder,
            @NonNull RelativeLayout rootLayout) {
        this.rootView = rootView;
        this.ivDelete = ivDelete;
        this.ivGalleryPlaceholder = ivGalleryPlaceholder;
        this.rootLayout = rootLayout;
    }

    /**
     * Returns the RelativeLayout root, identical to rootLayout.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSelectedViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false makes inflate return the item root; when attachToParent is true the root is
        // added to parent, which must then be non-null.
        View root = inflater.inflate(R.layout.item_selected_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches for ivDelete and then ivGalleryPlaceholder, and the first absent one decides the
     * message. Example: if only ivGalleryPlaceholder is missing, id holds
     * R.id.ivGalleryPlaceholder when the block is left.
     */
    @NonNull
    public static ItemSelectedViewBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.ivDelete;
            AppCompatImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.ivGalleryPlaceholder;
            AppCompatImageView ivGalleryPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (ivGalleryPlaceholder == null) {
                break missingId;
            }

            // Needs no lookup because the root itself is the layout. Any root that is not a
            // RelativeLayout throws ClassCastException after both image lookups have succeeded.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            return new ItemSelectedViewBinding((RelativeLayout) rootView, ivDelete,
                    ivGalleryPlaceholder, rootLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
