/*
 * Connects one folder row layout to typed fields for its cover image, name and count. inflate
 * builds R.layout.item_gallery_folder and passes the root to bind. bind finds the three children
 * by ID, reuses the root as rootLayout, and calls the private constructor. A missing child throws
 * a NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.blurmyface.R;

/**
 * Binding for one folder row of the gallery's folder panel, whose root must be a RelativeLayout
 * with a cover image, the folder name and its file count.
 */
public final class ItemGalleryFolderBinding {
    /**
     * The view handed to bind, also stored as rootLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivFolderCover;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final AppCompatTextView tvFolderCount;

    @NonNull
    public final AppCompatTextView tvFolderName;

    /**
     * Only bind calls this, once all lookups have succeeded, so every argument is non-null.
     */
    private ItemGalleryFolderBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView ivFolderCover, @NonNull RelativeLayout rootLayout,
            @NonNull AppCompatTextView tvFolderCount, @NonNull AppCompatTextView tvFolderName) {
        this.rootView = rootView;
        this.ivFolderCover = ivFolderCover;
        this.rootLayout = rootLayout;
        this.tvFolderCount = tvFolderCount;
        this.tvFolderName = tvFolderName;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemGalleryFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemGalleryFolderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only. attachToParent true adds the root afterwards and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_gallery_folder, parent, false);
        // Throws NullPointerException when asked to attach to a null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemGalleryFolderBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.ivFolderCover;
            // findChildViewById looks below rootView, not at it, and casts to the declared type; a
            // view of another class under this ID throws ClassCastException.
            AppCompatImageView ivFolderCover = ViewBindings.findChildViewById(rootView, id);
            if (ivFolderCover == null) {
                break missingId;
            }

            // rootLayout is the root itself, so it cannot be missing and equals getRoot.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            // The rootLayout cast runs before this, so a root that is not a RelativeLayout fails
            // with ClassCastException after the cover check but before the count and name are
            // looked up.
            id = R.id.tvFolderCount;
            AppCompatTextView tvFolderCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFolderCount == null) {
                break missingId;
            }

            id = R.id.tvFolderName;
            AppCompatTextView tvFolderName = ViewBindings.findChildViewById(rootView, id);
            if (tvFolderName == null) {
                break missingId;
            }

            // The root cast already passed at rootLayout, so this one cannot fail.
            return new ItemGalleryFolderBinding((RelativeLayout) rootView, ivFolderCover,
                    rootLayout, tvFolderCount, tvFolderName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // For example, a row without its name view fails with "Missing required view with ID:
        // com.jalsavan.blurmyface:id/tvFolderName".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
