/*
 * Binds the activity_image_view layout. inflate produces the view tree, and bind resolves the two
 * included sub-layouts and the ivShowImagePreview image view before building the instance. Lookup
 * stops at the first absent ID and throws a NullPointerException carrying that ID's resource name,
 * so a returned binding has every field set.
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

/**
 * Instances come only from bind through the private constructor, and the root is kept private
 * behind getRoot.
 */
public final class ImageViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeRootBinding includeRlAds;

    @NonNull
    public final AppToolbarBinding includeToolbar;

    @NonNull
    public final AppCompatImageView ivShowImagePreview;

    private ImageViewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeRootBinding includeRlAds,
                             @NonNull AppToolbarBinding includeToolbar,
                             @NonNull AppCompatImageView ivShowImagePreview) {
        this.rootView = rootView;
        this.includeRlAds = includeRlAds;
        this.includeToolbar = includeToolbar;
        this.ivShowImagePreview = ivShowImagePreview;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // attachToRoot stays false so that the inflated layout root, not the parent, is returned
        // and later cast in bind; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_image_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageViewBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with id set to that view's ID.
        int id;
        // Checks run as includeRlAds, includeToolbar, then ivShowImagePreview, and each nested
        // binding is built right after its include is found.
        missingId: {
            id = R.id.includeRlAds;
            View includeRlAds = ViewBindings.findChildViewById(rootView, id);
            if (includeRlAds == null) {
                break missingId;
            }
            RelativeRootBinding binding_includeRlAds = RelativeRootBinding.bind(includeRlAds);

            id = R.id.includeToolbar;
            View includeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (includeToolbar == null) {
                break missingId;
            }
            AppToolbarBinding binding_includeToolbar = AppToolbarBinding.bind(includeToolbar);

            id = R.id.ivShowImagePreview;
            AppCompatImageView ivShowImagePreview = ViewBindings.findChildViewById(rootView, id);
            if (ivShowImagePreview == null) {
                break missingId;
            }

            return new ImageViewBinding((RelativeLayout) rootView, binding_includeRlAds,
                    binding_includeToolbar, ivShowImagePreview);
        }
        // Only reached through a break, so id is the first ID that was not found under rootView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
