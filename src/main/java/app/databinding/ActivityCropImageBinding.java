/*
 * Connects the crop screen's layout to typed view fields. inflate builds the tree from
 * R.layout.activity_crop_image, can add it to a parent, and passes its root to bind. bind finds
 * every required child by ID, turns the ad and toolbar includes into their own bindings, and hands
 * everything to the private constructor, which only stores references. Each instance belongs to
 * one inflated tree and shares no state with other instances. A child that cannot be found ends in
 * a NullPointerException carrying the resource name of its ID.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.canhub.cropper.CropImageView;
import com.jalsavan.blurmyface.R;

/**
 * Holds the views of R.layout.activity_crop_image. Every field is set once in the constructor and
 * is never null after bind returns. Instances come only from inflate or bind.
 */
public final class ActivityCropImageBinding {
    /**
     * Private, so callers reach the root only through getRoot; it is the same object bind
     * received, narrowed to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Binding for the included ad container, not a view; its root is reached through rootLayout.
     */
    @NonNull
    public final RelativeRootBinding adLayout;

    @NonNull
    public final AppCompatTextView btnCancel;

    @NonNull
    public final AppCompatTextView btnSelect;

    @NonNull
    public final LinearLayout buttonsLayout;

    @NonNull
    public final CropImageView cropImageView;

    /**
     * Typed as plain View, so any view class under R.id.processingOverlay binds without a cast
     * failure.
     */
    @NonNull
    public final View processingOverlay;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Binding for the included toolbar, not a view; the Toolbar itself is its toolbar field.
     */
    @NonNull
    public final AppToolbarBinding toolbar;

    /**
     * Reached only from bind after every lookup has succeeded, so it performs no checks of its
     * own.
     */
    private ActivityCropImageBinding(@NonNull RelativeLayout rootView,
                                     @NonNull RelativeRootBinding adLayout,
                                     @NonNull AppCompatTextView btnCancel,
                                     @NonNull AppCompatTextView btnSelect,
                                     @NonNull LinearLayout buttonsLayout,
                                     @NonNull CropImageView cropImageView,
                                     @NonNull View processingOverlay, @NonNull ProgressBar progressBar,
                                     @NonNull AppToolbarBinding toolbar) {
        this.rootView = rootView;
        this.adLayout = adLayout;
        this.btnCancel = btnCancel;
        this.btnSelect = btnSelect;
        this.buttonsLayout = buttonsLayout;
        this.cropImageView = cropImageView;
        this.processingOverlay = processingOverlay;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    /**
     * Returns the same RelativeLayout that was passed to bind, not a new inflation.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null. The view is added before bind runs, so
     * if bind throws, the view stays in parent.
     */
    @NonNull
    public static ActivityCropImageBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the root take its layout params from parent
        // without being added to it; adding, when asked for, happens on the next line.
        View root = inflater.inflate(R.layout.activity_crop_image, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up every required child in a fixed order and wraps the root. It throws
     * NullPointerException naming the first missing ID, and views after that one are not checked.
     * rootView must be a RelativeLayout; that cast runs only after every child is found.
     */
    @NonNull
    public static ActivityCropImageBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with id set to that view's ID.
        int id;
        // Only a complete lookup returns from inside this block, so leaving it by break always
        // means failure.
        missingId: {
            id = R.id.adLayout;
            View adLayout = ViewBindings.findChildViewById(rootView, id);
            if (adLayout == null) {
                break missingId;
            }
            // The included binding is built as soon as its root is found, so anything it throws
            // escapes before the remaining views are looked up.
            RelativeRootBinding binding_adLayout = RelativeRootBinding.bind(adLayout);

            id = R.id.btnCancel;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // casts to the declared type; a view of another class under this ID throws
            // ClassCastException here instead of the missing-view error.
            AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnSelect;
            AppCompatTextView btnSelect = ViewBindings.findChildViewById(rootView, id);
            if (btnSelect == null) {
                break missingId;
            }

            id = R.id.buttonsLayout;
            LinearLayout buttonsLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonsLayout == null) {
                break missingId;
            }

            id = R.id.cropImageView;
            CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
            if (cropImageView == null) {
                break missingId;
            }

            id = R.id.processingOverlay;
            View processingOverlay = ViewBindings.findChildViewById(rootView, id);
            if (processingOverlay == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.toolbar;
            // The toolbar include is looked up as a plain View, because its typed access comes
            // from AppToolbarBinding.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Any exception from AppToolbarBinding.bind propagates unchanged; it is the last step
            // before the constructor, so every other view has already been found.
            AppToolbarBinding binding_toolbar = AppToolbarBinding.bind(toolbar);

            return new ActivityCropImageBinding((RelativeLayout) rootView, binding_adLayout,
                    btnCancel, btnSelect, buttonsLayout, cropImageView, processingOverlay,
                    progressBar, binding_toolbar);
        }
        // getResourceName gives the full "package:type/entry" name of the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        // For a missing select button the message reads "Missing required view with ID:
        // com.jalsavan.blurmyface:id/btnSelect".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
