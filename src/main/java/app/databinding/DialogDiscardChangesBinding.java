/*
 * Binds the discard changes dialog layout, whose CardView root holds the two buttons btnNo and
 * btnYes and the row llBottomButton. inflate creates the views and then calls bind, and bind is
 * also usable on a view created some other way. Either way the result has every field set, or an
 * exception names the first child it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.blurmyface.R;

public final class DialogDiscardChangesBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatButton btnNo;

    @NonNull
    public final AppCompatButton btnYes;

    @NonNull
    public final LinearLayout llBottomButton;

    private DialogDiscardChangesBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnNo,
            @NonNull AppCompatButton btnYes, @NonNull LinearLayout llBottomButton) {
        this.rootView = rootView;
        this.btnNo = btnNo;
        this.btnYes = btnYes;
        this.llBottomButton = llBottomButton;
    }

    /**
     * Returns the CardView root of the dialog layout.
     */
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDiscardChangesBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and gets no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDiscardChangesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the call returns the inflated root; attaching is done
        // separately below, and that step requires parent to be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.dialog_discard_changes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up btnNo, btnYes and llBottomButton in that order; the first null result jumps to the
     * throw with id set to that child's id. The root must be a CardView for the final cast to
     * succeed.
     */
    @NonNull
    public static DialogDiscardChangesBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.btnNo;
            AppCompatButton btnNo = ViewBindings.findChildViewById(rootView, id);
            if (btnNo == null) {
                break missingId;
            }

            id = R.id.btnYes;
            AppCompatButton btnYes = ViewBindings.findChildViewById(rootView, id);
            if (btnYes == null) {
                break missingId;
            }

            id = R.id.llBottomButton;
            LinearLayout llBottomButton = ViewBindings.findChildViewById(rootView, id);
            if (llBottomButton == null) {
                break missingId;
            }

            return new DialogDiscardChangesBinding((CardView) rootView, btnNo, btnYes,
                    llBottomButton);
        }
        // Turns the failing id into its full resource name, for example one ending in id/btnYes
        // when only btnYes is absent, and throws NullPointerException with it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
