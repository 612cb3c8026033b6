/*
 * Binds the color picker dialog layout, whose CardView root holds cancel and select buttons, a
 * color picker view and the row that contains the buttons. Callers either inflate the layout
 * through inflate, which hands the new view to bind, or pass an existing view to bind directly.
 * Both paths end with every field checked as non-null.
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

import com.github.dhaval2404.colorpicker.ColorPickerView;
import com.jalsavan.blurmyface.R;

public final class DialogColorPickerBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final AppCompatButton btnCancel;

    @NonNull
    public final AppCompatButton btnSelect;

    @NonNull
    public final ColorPickerView colorPickerView;

    @NonNull
    public final LinearLayout llBottomButton;

    private DialogColorPickerBinding(@NonNull CardView rootView, @NonNull AppCompatButton btnCancel,
            @NonNull AppCompatButton btnSelect, @NonNull ColorPickerView colorPickerView,
            @NonNull LinearLayout llBottomButton) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSelect = btnSelect;
        this.colorPickerView = colorPickerView;
        this.llBottomButton = llBottomButton;
    }

    /**
     * Returns the CardView root, the view the caller displays or attaches.
     */
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, so this call returns the new view itself and
        // not the parent. A non-null parent still supplies the layout params. When attachToParent
        // is true, parent must be non-null because addView is called on it directly.
        View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so a missing child throws even though the view may
        // already sit inside parent.
        return bind(root);
    }

    /**
     * Looks up btnCancel, btnSelect, colorPickerView and llBottomButton in that order and throws
     * on the first one that is absent. The root must be a CardView, or the final cast throws
     * ClassCastException.
     */
    @NonNull
    public static DialogColorPickerBinding bind(@NonNull View rootView) {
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

            id = R.id.colorPickerView;
            ColorPickerView colorPickerView = ViewBindings.findChildViewById(rootView, id);
            if (colorPickerView == null) {
                break missingId;
            }

            id = R.id.llBottomButton;
            LinearLayout llBottomButton = ViewBindings.findChildViewById(rootView, id);
            if (llBottomButton == null) {
                break missingId;
            }

            return new DialogColorPickerBinding((CardView) rootView, btnCancel, btnSelect,
                    colorPickerView, llBottomButton);
        }
        // Example: a layout without colorPickerView leaves id at R.id.colorPickerView, and the
        // message ends with that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
