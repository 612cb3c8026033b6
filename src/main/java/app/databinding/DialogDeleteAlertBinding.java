/*
 * Binds the delete alert dialog layout: a CardView root holding cancel and delete buttons, the
 * text view tvDelete and the row llBottomButton. inflate builds the view tree from the layout and
 * passes it to bind, which fills the final fields or throws if a required child is missing. bind
 * also accepts a view that was inflated elsewhere.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.blurmyface.R;

public final class DialogDeleteAlertBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnDelete;

    @NonNull
    public final LinearLayout llBottomButton;

    @NonNull
    public final AppCompatTextView tvDelete;

    private DialogDeleteAlertBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnCancel,
            @NonNull AppCompatButton btnDelete, @NonNull LinearLayout llBottomButton,
            @NonNull AppCompatTextView tvDelete) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnDelete = btnDelete;
        this.llBottomButton = llBottomButton;
        this.tvDelete = tvDelete;
    }

    /**
     * Returns the CardView root that holds all four bound children.
     */
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDeleteAlertBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is neither attached nor given layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDeleteAlertBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the new root, not the parent. Adding it
        // afterwards gives the same result while keeping the root in hand. parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_delete_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks btnCancel, btnDelete, llBottomButton and tvDelete in that order. The first one not
     * found decides the exception message, and later ones are never looked up.
     */
    @NonNull
    public static DialogDeleteAlertBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.btnCancel;
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnDelete;
            AppCompatButton btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.llBottomButton;
            LinearLayout llBottomButton = ViewBindings.findChildViewById(rootView, id);
            if (llBottomButton == null) {
                break missingId;
            }

            id = R.id.tvDelete;
            AppCompatTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvDelete == null) {
                break missingId;
            }

            // The cast needs a CardView root; any other root type throws ClassCastException after
            // all four lookups have succeeded.
            return new DialogDeleteAlertBinding((CardView) rootView, btnCancel, btnDelete,
                    llBottomButton, tvDelete);
        }
        // Example: if both btnDelete and tvDelete are missing, the lookups stop at btnDelete, so
        // the message names only btnDelete.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
