/*
 * Binds the face item layout, a RelativeLayout root holding the image view ivFace and the plain
 * view viewSelection. inflate creates the views and hands them to bind, which looks up the two
 * children and exposes the root a second time as rootLayout.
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

public final class ItemFaceBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivFace;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final View viewSelection;

    /**
     * rootView and rootLayout always receive the same object from bind.
     */
    private ItemFaceBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView ivFace,
            @NonNull RelativeLayout rootLayout, @NonNull View viewSelection) {
        this.rootView = rootView;
        this.ivFace = ivFace;
        this.rootLayout = rootLayout;
        this.viewSelection = viewSelection;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFaceBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach false makes inflate return the item root; parent gives layout params when
        // non-null and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_face, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up ivFace first and viewSelection second; either one missing throws with its id.
     */
    @NonNull
    public static ItemFaceBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.ivFace;
            AppCompatImageView ivFace = ViewBindings.findChildViewById(rootView, id);
            if (ivFace == null) {
                break missingId;
            }

            // The root itself serves as rootLayout, so no lookup is needed. A root that is not a
            // RelativeLayout throws ClassCastException here, before viewSelection is searched for.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.viewSelection;
            // Typed as a plain View, so any view class with this id is accepted.
            View viewSelection = ViewBindings.findChildViewById(rootView, id);
            if (viewSelection == null) {
                break missingId;
            }

            return new ItemFaceBinding((RelativeLayout) rootView, ivFace, rootLayout,
                    viewSelection);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
