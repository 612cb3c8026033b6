/*
 * Connects the gallery screen layout to typed fields: the back button, title, toggle arrow,
 * selection labels, progress bar, folder and image lists, a video panel with its list, and the ad
 * banner include. inflate builds the tree from R.layout.activity_gallery and hands the root to
 * bind. bind finds each child by ID, wraps the ad include in RelativeRootBinding and calls the
 * private constructor. The root doubles as mainLayout, so that field needs no lookup. A missing
 * child throws a NullPointerException carrying its resource name.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.common.module.view.CustomRecyclerView;
import com.jalsavan.blurmyface.R;

/**
 * Holds the views of R.layout.activity_gallery, whose root must be a LinearLayout. Every field is
 * set once and is never null after bind returns.
 */
public final class ActivityGalleryBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * A binding of the included layout rather than a view; bind creates it before any later lookup
     * runs.
     */
    @NonNull
    public final RelativeRootBinding adBanner;

    @NonNull
    public final AppCompatImageView backButton;

    @NonNull
    public final RecyclerView bucketRecycler;

    @NonNull
    public final RecyclerView imageRecycler;

    /**
     * The same object as the root returned by getRoot, because bind casts rootView instead of
     * looking it up.
     */
    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final ProgressBar pbProgress;

    @NonNull
    public final AppCompatTextView selectedCount;

    @NonNull
    public final AppCompatTextView selectedLabel;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatImageView toggleArrow;

    @NonNull
    public final RelativeLayout videoPanel;

    /**
     * Typed as CustomRecyclerView, so the view under this ID must be that class, not just any
     * RecyclerView.
     */
    @NonNull
    public final CustomRecyclerView videoRecycler;

    /**
     * Only bind calls this, after every lookup has succeeded; it stores the same root twice, as
     * rootView and as mainLayout.
     */
    private ActivityGalleryBinding(@NonNull LinearLayout rootView,
            @NonNull RelativeRootBinding adBanner, @NonNull AppCompatImageView backButton,
            @NonNull RecyclerView bucketRecycler, @NonNull RecyclerView imageRecycler,
            @NonNull LinearLayout mainLayout, @NonNull ProgressBar pbProgress,
            @NonNull AppCompatTextView selectedCount, @NonNull AppCompatTextView selectedLabel,
            @NonNull AppCompatTextView titleText, @NonNull AppCompatImageView toggleArrow,
            @NonNull RelativeLayout videoPanel, @NonNull CustomRecyclerView videoRecycler) {
        this.rootView = rootView;
        this.adBanner = adBanner;
        this.backButton = backButton;
        this.bucketRecycler = bucketRecycler;
        this.imageRecycler = imageRecycler;
        this.mainLayout = mainLayout;
        this.pbProgress = pbProgress;
        this.selectedCount = selectedCount;
        this.selectedLabel = selectedLabel;
        this.titleText = titleText;
        this.toggleArrow = toggleArrow;
        this.videoPanel = videoPanel;
        this.videoRecycler = videoRecycler;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null. Because addView runs before bind, a
     * failing bind leaves root in parent.
     */
    @NonNull
    public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only; the root is not attached unless the attachToParent
        // check below passes.
        View root = inflater.inflate(R.layout.activity_gallery, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here, before bind
            // runs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails on the first missing ID in lookup order, without checking later ones. rootView must be
     * a LinearLayout.
     */
    @NonNull
    public static ActivityGalleryBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with id set to that view's ID.
        int id;
        // Only a complete lookup returns from inside this block; any exit by break reaches the
        // error code after it.
        missingId: {
            id = R.id.adBanner;
            View adBanner = ViewBindings.findChildViewById(rootView, id);
            if (adBanner == null) {
                break missingId;
            }
            // Built right after its root is found, so any exception from RelativeRootBinding.bind
            // escapes before backButton and the rest are checked.
            RelativeRootBinding binding_adBanner = RelativeRootBinding.bind(adBanner);

            id = R.id.backButton;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.bucketRecycler;
            // findChildViewById searches below rootView only and casts the result to the declared
            // type, so a different view class under this ID throws ClassCastException rather than
            // the missing-view error.
            RecyclerView bucketRecycler = ViewBindings.findChildViewById(rootView, id);
            if (bucketRecycler == null) {
                break missingId;
            }

            id = R.id.imageRecycler;
            RecyclerView imageRecycler = ViewBindings.findChildViewById(rootView, id);
            if (imageRecycler == null) {
                break missingId;
            }

            // mainLayout is the root view cast, with no lookup, so it never triggers the
            // missing-view path. It is the same object as rootView.
            LinearLayout mainLayout = (LinearLayout) rootView;

            // The mainLayout cast sits between imageRecycler and this lookup, so a root that is
            // not a LinearLayout throws ClassCastException before pbProgress or any later ID is
            // checked.
            id = R.id.pbProgress;
            ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbProgress == null) {
                break missingId;
            }

            id = R.id.selectedCount;
            AppCompatTextView selectedCount = ViewBindings.findChildViewById(rootView, id);
            if (selectedCount == null) {
                break missingId;
            }

            id = R.id.selectedLabel;
            AppCompatTextView selectedLabel = ViewBindings.findChildViewById(rootView, id);
            if (selectedLabel == null) {
                break missingId;
            }

            id = R.id.titleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.toggleArrow;
            AppCompatImageView toggleArrow = ViewBindings.findChildViewById(rootView, id);
            if (toggleArrow == null) {
                break missingId;
            }

            id = R.id.videoPanel;
            RelativeLayout videoPanel = ViewBindings.findChildViewById(rootView, id);
            if (videoPanel == null) {
                break missingId;
            }

            id = R.id.videoRecycler;
            CustomRecyclerView videoRecycler = ViewBindings.findChildViewById(rootView, id);
            if (videoRecycler == null) {
                break missingId;
            }

            // The earlier mainLayout cast already succeeded on this object, so this cast cannot
            // fail.
            return new ActivityGalleryBinding((LinearLayout) rootView, binding_adBanner,
                    backButton, bucketRecycler, imageRecycler, mainLayout, pbProgress,
                    selectedCount, selectedLabel, titleText, toggleArrow, videoPanel,
                    videoRecycler);
        }
        // For a missing video list, for example, this gives
        // com.jalsavan.blurmyface:id/videoRecycler.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
