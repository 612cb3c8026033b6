/*
 * Gives typed access to the views of the activity_main layout, including a Lottie animation view,
 * a list, several image and text views, and the two included sub-layouts. Callers either inflate
 * the layout or pass an existing tree to bind. bind resolves the views in declaration order and
 * constructs the instance only when all fourteen searched IDs are found. rootLayout is not
 * searched for: it is the root view itself. A missing ID ends binding with a NullPointerException
 * naming its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.view.CustomRecyclerView;
import com.jalsavan.blurmyface.R;

/**
 * All fields are final and non-null once constructed, and the constructor is private, so bind is
 * the only route to an instance.
 */
public final class MainBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ConstraintLayout clEmptyView;

    /**
     * The same object as the private rootView and what getRoot returns; bind assigns it from the
     * root by a cast rather than by an ID lookup.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    /**
     * Holds the RelativeRootBinding made from the included view, not the included view itself.
     */
    @NonNull
    public final RelativeRootBinding includeRlAds;

    @NonNull
    public final AppToolbarBinding includeToolbar;

    @NonNull
    public final AppCompatImageView ivCamera;

    @NonNull
    public final AppCompatImageView ivGallery;

    @NonNull
    public final AppCompatImageView ivManageBgForEmptyView;

    @NonNull
    public final AppCompatImageView ivTop;

    @NonNull
    public final LinearLayout llSelectImageOption;

    @NonNull
    public final RelativeLayout llViewAll;

    @NonNull
    public final LottieAnimationView lottieEmptyData;

    @NonNull
    public final RelativeLayout rlMain;

    @NonNull
    public final CustomRecyclerView rvMyWork;

    @NonNull
    public final AppCompatTextView tvNoData;

    @NonNull
    public final AppCompatTextView tvViewAll;

    /**
     * Stores references only; bind has null-checked every searched view, and rootLayout and
     * rootView arrive as the same object.
     */
    private MainBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout clEmptyView,
                        @NonNull RelativeLayout rootLayout, @NonNull RelativeRootBinding includeRlAds,
                        @NonNull AppToolbarBinding includeToolbar, @NonNull AppCompatImageView ivCamera,
                        @NonNull AppCompatImageView ivGallery, @NonNull AppCompatImageView ivManageBgForEmptyView,
                        @NonNull AppCompatImageView ivTop, @NonNull LinearLayout llSelectImageOption,
                        @NonNull RelativeLayout llViewAll, @NonNull LottieAnimationView lottieEmptyData,
                        @NonNull RelativeLayout rlMain, @NonNull CustomRecyclerView rvMyWork,
                        @NonNull AppCompatTextView tvNoData, @NonNull AppCompatTextView tvViewAll) {
        this.rootView = rootView;
        this.clEmptyView = clEmptyView;
        this.rootLayout = rootLayout;
        this.includeRlAds = includeRlAds;
        this.includeToolbar = includeToolbar;
        this.ivCamera = ivCamera;
        this.ivGallery = ivGallery;
        this.ivManageBgForEmptyView = ivManageBgForEmptyView;
        this.ivTop = ivTop;
        this.llSelectImageOption = llSelectImageOption;
        this.llViewAll = llViewAll;
        this.lottieEmptyData = lottieEmptyData;
        this.rlMain = rlMain;
        this.rvMyWork = rvMyWork;
        this.tvNoData = tvNoData;
        this.tvViewAll = tvViewAll;
    }

    /**
     * Returns the same RelativeLayout instance that the public rootLayout field holds.
     */
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add getRoot() to the
     * hierarchy.
     */
    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // attachToRoot is false so that the returned view is the layout root that bind casts, not
        // the parent.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // parent must be non-null here, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with id set to that view's ID.
        int id;
        // findChildViewById only searches below the root, so rootLayout is taken from the root
        // directly instead of by ID. Every other view is checked in declaration order, and the
        // first one missing ends the block.
        missingId: {
            id = R.id.clEmptyView;
            ConstraintLayout clEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (clEmptyView == null) {
                break missingId;
            }

            // The cast happens after clEmptyView is found but before the remaining lookups, so a
            // root that is not a RelativeLayout throws ClassCastException even if a later view is
            // also missing.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            id = R.id.includeRlAds;
            View includeRlAds = ViewBindings.findChildViewById(rootView, id);
            if (includeRlAds == null) {
                break missingId;
            }
            // The nested binding is created immediately, so an exception from it leaves bind
            // before ivCamera and the later lookups run.
            RelativeRootBinding binding_includeRlAds = RelativeRootBinding.bind(includeRlAds);

            id = R.id.includeToolbar;
            View includeToolbar = ViewBindings.findChildViewById(rootView, id);
            if (includeToolbar == null) {
                break missingId;
            }
            AppToolbarBinding binding_includeToolbar = AppToolbarBinding.bind(includeToolbar);

            id = R.id.ivCamera;
            AppCompatImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
            if (ivCamera == null) {
                break missingId;
            }

            id = R.id.ivGallery;
            AppCompatImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
            if (ivGallery == null) {
                break missingId;
            }

            id = R.id.ivManageBgForEmptyView;
            AppCompatImageView ivManageBgForEmptyView = ViewBindings.findChildViewById(rootView, id);
            if (ivManageBgForEmptyView == null) {
                break missingId;
            }

            id = R.id.ivTop;
            AppCompatImageView ivTop = ViewBindings.findChildViewById(rootView, id);
            if (ivTop == null) {
                break missingId;
            }

            id = R.id.llSelectImageOption;
            LinearLayout llSelectImageOption = ViewBindings.findChildViewById(rootView, id);
            if (llSelectImageOption == null) {
                break missingId;
            }

            id = R.id.llViewAll;
            RelativeLayout llViewAll = ViewBindings.findChildViewById(rootView, id);
            if (llViewAll == null) {
                break missingId;
            }

            id = R.id.lottieEmptyData;
            LottieAnimationView lottieEmptyData = ViewBindings.findChildViewById(rootView, id);
            if (lottieEmptyData == null) {
                break missingId;
            }

            id = R.id.rlMain;
            RelativeLayout rlMain = ViewBindings.findChildViewById(rootView, id);
            if (rlMain == null) {
                break missingId;
            }

            id = R.id.rvMyWork;
            CustomRecyclerView rvMyWork = ViewBindings.findChildViewById(rootView, id);
            if (rvMyWork == null) {
                break missingId;
            }

            id = R.id.tvNoData;
            AppCompatTextView tvNoData = ViewBindings.findChildViewById(rootView, id);
            if (tvNoData == null) {
                break missingId;
            }

            id = R.id.tvViewAll;
            AppCompatTextView tvViewAll = ViewBindings.findChildViewById(rootView, id);
            if (tvViewAll == null) {
                break missingId;
            }

            // The root is cast again here; both casts give the same object, so rootView and
            // rootLayout are identical.
            return new MainBinding((RelativeLayout) rootView, clEmptyView, rootLayout,
                    binding_includeRlAds, binding_includeToolbar, ivCamera, ivGallery,
                    ivManageBgForEmptyView, ivTop, llSelectImageOption, llViewAll, lottieEmptyData,
                    rlMain, rvMyWork, tvNoData, tvViewAll);
        }
        // id holds the first ID whose lookup returned null; getResourceName gives its full
        // package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
