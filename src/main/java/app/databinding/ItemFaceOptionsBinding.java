/*
 * Binds the face option item layout, a RelativeLayout root with one text view, tvOption, found by
 * bind after inflate creates the views or when an existing view is passed in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.blurmyface.R;

public final class ItemFaceOptionsBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatTextView tvOption;

    private ItemFaceOptionsBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatTextView tvOption) {
        this.rootView = rootView;
        this.tvOption = tvOption;
    }

    /**
     * Returns the RelativeLayout root of the item.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFaceOptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate returns the item root because attach is false; when attachToParent is true the
        // root is added to parent, which must then be non-null.
        View root = inflater.inflate(R.layout.item_face_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A single lookup: if tvOption is absent, the throw below names R.id.tvOption. Otherwise the
     * root is cast to RelativeLayout, which throws ClassCastException for any other root type.
     */
    @NonNull
    public static ItemFaceOptionsBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.tvOption;
            AppCompatTextView tvOption = ViewBindings.findChildViewById(rootView, id);
            if (tvOption == null) {
                break missingId;
            }

            return new ItemFaceOptionsBinding((RelativeLayout) rootView, tvOption);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
