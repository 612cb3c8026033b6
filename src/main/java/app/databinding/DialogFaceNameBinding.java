/*
 * Binds the face name dialog layout: a CardView root holding cancel and select buttons, the edit
 * text edtImageName, the text view tvErrorMessage and the button row llBottomButton. inflate
 * builds the views and passes them to bind. bind finds each child under the root and stops at the
 * first one that is missing. The fields are final, so one binding always refers to the same set of
 * views for as long as it is held.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.blurmyface.R;

public final class DialogFaceNameBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnSelect;

    @NonNull
    public final AppCompatEditText edtImageName;

    @NonNull
    public final LinearLayout llBottomButton;

    @NonNull
    public final AppCompatTextView tvErrorMessage;

    private DialogFaceNameBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnCancel,
            @NonNull AppCompatButton btnSelect, @NonNull AppCompatEditText edtImageName,
            @NonNull LinearLayout llBottomButton, @NonNull AppCompatTextView tvErrorMessage) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSelect = btnSelect;
        this.edtImageName = edtImageName;
        this.llBottomButton = llBottomButton;
        this.tvErrorMessage = tvErrorMessage;
    }

    /**
     * Returns the CardView root that contains the edit text, the error text and the buttons.
     */
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFaceNameBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so nothing is attached and no
        // parent layout params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFaceNameBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes attach false so that inflate returns the root view itself. parent, when non-null,
        // still supplies layout params, and it must be non-null whenever attachToParent is true,
        // since addView is called on it.
        View root = inflater.inflate(R.layout.dialog_face_name, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up btnCancel, btnSelect, edtImageName, llBottomButton and tvErrorMessage in that
     * order. A lookup that comes back null ends the block early, so later children are not
     * searched for at all.
     */
    @NonNull
    public static DialogFaceNameBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out with its id.
        int id;
        missingId: {
            id = R.id.btnCancel;
            AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnSelect;
            AppCompatButton btnSelect = ViewBindings.findChildViewById(rootView, id);
            if (btnSelect == null) {
                break missingId;
            }

            id = R.id.edtImageName;
            AppCompatEditText edtImageName = ViewBindings.findChildViewById(rootView, id);
            if (edtImageName == null) {
                break missingId;
            }

            id = R.id.llBottomButton;
            LinearLayout llBottomButton = ViewBindings.findChildViewById(rootView, id);
            if (llBottomButton == null) {
                break missingId;
            }

            id = R.id.tvErrorMessage;
            AppCompatTextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorMessage == null) {
                break missingId;
            }

            // Runs only when all five lookups found a view; the cast then requires the root to be
            // a CardView.
            return new DialogFaceNameBinding((CardView) rootView, btnCancel, btnSelect, edtImageName,
                    llBottomButton, tvErrorMessage);
        }
        // Example: if only tvErrorMessage is missing, the first four lookups pass, id ends at
        // R.id.tvErrorMessage, and that id's full resource name appears in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
