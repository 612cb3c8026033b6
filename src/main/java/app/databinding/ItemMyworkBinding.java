/*
 * Binds the my-work grid item layout: a RelativeLayout root holding three image views, two text
 * views and the plain view viewSelection. inflate creates the view tree and passes it to bind.
 * bind looks up the six children in field order and also exposes the root as rootLayout. The
 * result either has every field set or bind throws on the first child it cannot find.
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

public final class ItemMyworkBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivGalleryPlaceholder;

    @NonNull
    public final AppCompatImageView ivSelect;

    @NonNull
    public final AppCompatImageView ivZoomVideo;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final AppCompatTextView tvSelectionCount;

    @NonNull
    public final AppCompatTextView tvVideoDuration;

    @NonNull
    public final View viewSelection;

    /**
     * Receives the root twice, as rootView and as rootLayout; bind passes the same object for
     * both.
     */
    private ItemMyworkBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView ivGalleryPlaceholder, @NonNull AppCompatImageView ivSelect,
            @NonNull AppCompatImageView ivZoomVideo, @NonNull RelativeLayout rootLayout,
            @NonNull AppCompatTextView tvSelectionCount,
            @NonNull AppCompatTextView tvVideoDuration, @NonNull View viewSelection) {
        this.rootView = rootView;
        this.ivGalleryPlaceholder = ivGalleryPlaceholder;
        this.ivSelect = ivSelect;
        this.ivZoomVideo = ivZoomVideo;
        this.rootLayout = rootLayout;
        this.tvSelectionCount = tvSelectionCount;
        this.tvVideoDuration = tvVideoDuration;
        this.viewSelection = viewSelection;
    }

    /**
     * Returns the RelativeLayout root, the same object as rootLayout.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMyworkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so the call returns the item root and not the parent. parent,
        // when given, supplies layout params, and it must be non-null if attachToParent is true.
        View root = inflater.inflate(R.layout.item_mywork, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is ivGalleryPlaceholder, ivSelect, ivZoomVideo, tvSelectionCount,
     * tvVideoDuration and then viewSelection. Example: if ivSelect and tvVideoDuration are both
     * missing, the block stops at ivSelect and only that id is reported.
     */
    @NonNull
    public static ItemMyworkBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.ivGalleryPlaceholder;
            AppCompatImageView ivGalleryPlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (ivGalleryPlaceholder == null) {
                break missingId;
            }

            id = R.id.ivSelect;
            AppCompatImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivSelect == null) {
                break missingId;
            }

            id = R.id.ivZoomVideo;
            AppCompatImageView ivZoomVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivZoomVideo == null) {
                break missingId;
            }

            // Cast after the three image lookups have passed; a root that is not a RelativeLayout
            // throws ClassCastException here instead of reporting any later missing child.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.tvSelectionCount;
            AppCompatTextView tvSelectionCount = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectionCount == null) {
                break missingId;
            }

            id = R.id.tvVideoDuration;
            AppCompatTextView tvVideoDuration = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoDuration == null) {
                break missingId;
            }

            id = R.id.viewSelection;
            // Typed as a plain View, so whatever view class carries this id is accepted.
            View viewSelection = ViewBindings.findChildViewById(rootView, id);
            if (viewSelection == null) {
                break missingId;
            }

            return new ItemMyworkBinding((RelativeLayout) rootView, ivGalleryPlaceholder, ivSelect,
                    ivZoomVideo, rootLayout, tvSelectionCount, tvVideoDuration, viewSelection);
        }
        // Converts the id left by the failed lookup into its full resource name for the message.
        // getResourceName throws Resources.NotFoundException if the root's resources do not know
        // the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
