/*
 * Holds direct references to the views of the activity_image_blur layout, so screen code reads
 * fields instead of searching the tree itself. The inflate overloads inflate that layout and hand
 * its root to bind. bind looks up each required child by ID in a fixed order and builds the
 * instance through the private constructor only when all twenty lookups succeed. The two included
 * sub-layouts are stored as their own binding objects rather than as plain views. The first absent
 * view stops binding with a NullPointerException that names that view's resource.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.common.module.view.CustomRecyclerView;
import com.jalsavan.blurmyface.R;

/**
 * Every field is final and set once, and the constructor is private, so instances come only from
 * bind and each field refers to a view that was actually found in the tree.
 */
public final class ImageBlurBinding {
    /**
     * Kept private and exposed through getRoot; it is the same view that was passed to bind, cast
     * to RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatButton btnManualCrop;

    @NonNull
    public final ConstraintLayout clNoFaceDetect;

    /**
     * Holds the RelativeRootBinding built from the view found under includeRlAds, not that view
     * itself.
     */
    @NonNull
    public final RelativeRootBinding includeRlAds;

    /**
     * Holds the AppToolbarBinding built from the view found under includeToolbar; like
     * includeRlAds, the included view is wrapped rather than stored directly.
     */
    @NonNull
    public final AppToolbarBinding includeToolbar;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView ivEmoji;

    @NonNull
    public final AppCompatImageView ivShowSelectedImage;

    @NonNull
    public final LinearLayout llEmoji;

    @NonNull
    public final RelativeLayout llSeekBar;

    @NonNull
    public final ProgressBar pbEditImage;

    @NonNull
    public final CustomRecyclerView rvDetectedFace;

    @NonNull
    public final CustomRecyclerView rvEmoji;

    @NonNull
    public final CustomRecyclerView rvFaceOptions;

    @NonNull
    public final AppCompatSeekBar sbBlur;

    @NonNull
    public final AppCompatTextView tvHome;

    @NonNull
    public final AppCompatTextView tvMessage;

    @NonNull
    public final AppCompatTextView tvScanFail;

    @NonNull
    public final AppCompatTextView tvSeekbarFor;

    @NonNull
    public final AppCompatTextView tvSeekbarProgress;

    @NonNull
    public final AppCompatTextView tvTitleFace;

    /**
     * Only stores references; bind is the sole caller and has already checked every argument for
     * null before calling.
     */
    private ImageBlurBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton btnManualCrop,
                             @NonNull ConstraintLayout clNoFaceDetect,
                             @NonNull RelativeRootBinding includeRlAds, @NonNull AppToolbarBinding includeToolbar,
                             @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivEmoji,
                             @NonNull AppCompatImageView ivShowSelectedImage, @NonNull LinearLayout llEmoji,
                             @NonNull RelativeLayout llSeekBar, @NonNull ProgressBar pbEditImage,
                             @NonNull CustomRecyclerView rvDetectedFace, @NonNull CustomRecyclerView rvEmoji,
                             @NonNull CustomRecyclerView rvFaceOptions, @NonNull AppCompatSeekBar sbBlur,
                             @NonNull AppCompatTextView tvHome, @NonNull AppCompatTextView tvMessage,
                             @NonNull AppCompatTextView tvScanFail, @NonNull AppCompatTextView tvSeekbarFor,
                             @NonNull AppCompatTextView tvSeekbarProgress, @NonNull AppCompatTextView tvTitleFace) {
        this.rootView = rootView;
        this.btnManualCrop = btnManualCrop;
        this.clNoFaceDetect = clNoFaceDetect;
        this.includeRlAds = includeRlAds;
        this.includeToolbar = includeToolbar;
        this.ivClose = ivClose;
        this.ivEmoji = ivEmoji;
        this.ivShowSelectedImage = ivShowSelectedImage;
        this.llEmoji = llEmoji;
        this.llSeekBar = llSeekBar;
        this.pbEditImage = pbEditImage;
        this.rvDetectedFace = rvDetectedFace;
        this.rvEmoji = rvEmoji;
        this.rvFaceOptions = rvFaceOptions;
        this.sbBlur = sbBlur;
        this.tvHome = tvHome;
        this.tvMessage = tvMessage;
        this.tvScanFail = tvScanFail;
        this.tvSeekbarFor = tvSeekbarFor;
        this.tvSeekbarProgress = tvSeekbarProgress;
        this.tvTitleFace = tvTitleFace;
    }

    /**
     * Returns the top-level view of the layout, which the caller must place in the hierarchy when
     * the binding was inflated without attaching.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the caller is responsible for adding getRoot()
     * to a window or parent.
     */
    @NonNull
    public static ImageBlurBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageBlurBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Passing the parent with attachToRoot false lets LayoutInflater build layout params from
        // the parent but still return the layout's own root rather than the parent, which bind
        // needs because it searches from and casts that root.
        View root = inflater.inflate(R.layout.activity_image_blur, parent, false);
        // When attaching is requested, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an already-inflated tree; the root must be a RelativeLayout, or the cast in the final
     * return throws ClassCastException after every lookup has succeeded.
     */
    @NonNull
    public static ImageBlurBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with id set to that view's ID.
        int id;
        // Lookups stop at the first absent view, so if both btnManualCrop and sbBlur are missing,
        // the error names btnManualCrop only. ViewBindings.findChildViewById searches below the
        // root, not the root itself.
        missingId: {
            id = R.id.btnManualCrop;
            AppCompatButton btnManualCrop = ViewBindings.findChildViewById(rootView, id);
            if (btnManualCrop == null) {
                break missingId;
            }

            id = R.id.clNoFaceDetect;
            ConstraintLayout clNoFaceDetect = ViewBindings.findChildViewById(rootView, id);
            if (clNoFaceDetect == null) {
                break missingId;
            }

            id = R.id.includeRlAds;
            // Found as a plain View because the nested binding, not this view, is what gets
            // stored; that binding is built right away, so any exception from it leaves this
            // method before the later lookups run.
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

            id = R.id.ivClose;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ivEmoji;
            AppCompatImageView ivEmoji = ViewBindings.findChildViewById(rootView, id);
            if (ivEmoji == null) {
                break missingId;
            }

            id = R.id.ivShowSelectedImage;
            AppCompatImageView ivShowSelectedImage = ViewBindings.findChildViewById(rootView, id);
            if (ivShowSelectedImage == null) {
                break missingId;
            }

            id = R.id.llEmoji;
            LinearLayout llEmoji = ViewBindings.findChildViewById(rootView, id);
            if (llEmoji == null) {
                break missingId;
            }

            id = R.id.llSeekBar;
            RelativeLayout llSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (llSeekBar == null) {
                break missingId;
            }

            id = R.id.pbEditImage;
            ProgressBar pbEditImage = ViewBindings.findChildViewById(rootView, id);
            if (pbEditImage == null) {
                break missingId;
            }

            id = R.id.rvDetectedFace;
            CustomRecyclerView rvDetectedFace = ViewBindings.findChildViewById(rootView, id);
            if (rvDetectedFace == null) {
                break missingId;
            }

            id = R.id.rvEmoji;
            CustomRecyclerView rvEmoji = ViewBindings.findChildViewById(rootView, id);
            if (rvEmoji == null) {
                break missingId;
            }

            id = R.id.rvFaceOptions;
            CustomRecyclerView rvFaceOptions = ViewBindings.findChildViewById(rootView, id);
            if (rvFaceOptions == null) {
                break missingId;
            }

            id = R.id.sbBlur;
            AppCompatSeekBar sbBlur = ViewBindings.findChildViewById(rootView, id);
            if (sbBlur == null) {
                break missingId;
            }

            id = R.id.tvHome;
            AppCompatTextView tvHome = ViewBindings.findChildViewById(rootView, id);
            if (tvHome == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            AppCompatTextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tvScanFail;
            AppCompatTextView tvScanFail = ViewBindings.findChildViewById(rootView, id);
            if (tvScanFail == null) {
                break missingId;
            }

            id = R.id.tvSeekbarFor;
            AppCompatTextView tvSeekbarFor = ViewBindings.findChildViewById(rootView, id);
            if (tvSeekbarFor == null) {
                break missingId;
            }

            id = R.id.tvSeekbarProgress;
            AppCompatTextView tvSeekbarProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvSeekbarProgress == null) {
                break missingId;
            }

            id = R.id.tvTitleFace;
            AppCompatTextView tvTitleFace = ViewBindings.findChildViewById(rootView, id);
            if (tvTitleFace == null) {
                break missingId;
            }

            // Reached only when all twenty lookups returned views; the cast of rootView happens
            // here, after the searches.
            return new ImageBlurBinding((RelativeLayout) rootView, btnManualCrop, clNoFaceDetect,
                    binding_includeRlAds, binding_includeToolbar, ivClose, ivEmoji, ivShowSelectedImage,
                    llEmoji, llSeekBar, pbEditImage, rvDetectedFace, rvEmoji, rvFaceOptions,
                    sbBlur, tvHome, tvMessage, tvScanFail, tvSeekbarFor, tvSeekbarProgress,
                    tvTitleFace);
        }
        // id still holds the ID whose lookup returned null, and getResourceName turns it into a
        // package:type/entry string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here with the resource name means a layout lacking a required ID is reported at
        // bind time, instead of leaving a null field to fail at some later use.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
