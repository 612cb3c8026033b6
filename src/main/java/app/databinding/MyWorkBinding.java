/*
 * Binds the activity_my_work layout: the two included sub-layouts, a Lottie animation view, a
 * progress bar, a list and a text view. inflate creates the tree and passes its root to bind. bind
 * looks up the six IDs in order and builds the instance only if every one is present; otherwise it
 * throws a NullPointerException with the missing ID's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.common.module.view.CustomRecyclerView;
import com.jalsavan.blurmyface.R;

/**
 * Fields are final and non-null once bind returns, and the constructor is private, so bind is the
 * only way to obtain an instance.
 */
public final class MyWorkBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeRootBinding includeRlAds;

    @NonNull
    public final AppToolbarBinding includeToolbar;

    @NonNull
    public final LottieAnimationView lottieEmptyData;

    @NonNull
    public final ProgressBar pbLoadMyWork;

    @NonNull
    public final CustomRecyclerView rvAllMyWork;

    @NonNull
    public final AppCompatTextView tvNoDataFound;

    private MyWorkBinding(@NonNull RelativeLayout rootView, @NonNull RelativeRootBinding includeRlAds,
                          @NonNull AppToolbarBinding includeToolbar,
                          @NonNull LottieAnimationView lottieEmptyData, @NonNull ProgressBar pbLoadMyWork,
                          @NonNull CustomRecyclerView rvAllMyWork, @NonNull AppCompatTextView tvNoDataFound) {
        this.rootView = rootView;
        this.includeRlAds = includeRlAds;
        this.includeToolbar = includeToolbar;
        this.lottieEmptyData = lottieEmptyData;
        this.pbLoadMyWork = pbLoadMyWork;
        this.rvAllMyWork = rvAllMyWork;
        this.tvNoDataFound = tvNoDataFound;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MyWorkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MyWorkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // Inflated with attachToRoot false so the layout root, not the parent, comes back for bind
        // to search and cast; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_my_work, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MyWorkBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with id set to that view's ID.
        int id;
        // Order is includeRlAds, includeToolbar, lottieEmptyData, pbLoadMyWork, rvAllMyWork,
        // tvNoDataFound; each include is wrapped in its binding as soon as it is found, so an
        // exception from that nested bind ends this method early.
        missingId: {
            id = R.id.includeRlAds;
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

            id = R.id.lottieEmptyData;
            LottieAnimationView lottieEmptyData = ViewBindings.findChildViewById(rootView, id);
            if (lottieEmptyData == null) {
                break missingId;
            }

            id = R.id.pbLoadMyWork;
            ProgressBar pbLoadMyWork = ViewBindings.findChildViewById(rootView, id);
            if (pbLoadMyWork == null) {
                break missingId;
            }

            id = R.id.rvAllMyWork;
            CustomRecyclerView rvAllMyWork = ViewBindings.findChildViewById(rootView, id);
            if (rvAllMyWork == null) {
                break missingId;
            }

            id = R.id.tvNoDataFound;
            AppCompatTextView tvNoDataFound = ViewBindings.findChildViewById(rootView, id);
            if (tvNoDataFound == null) {
                break missingId;
            }

            // Runs only after all six lookups succeed; the root must be a RelativeLayout, or this
            // cast throws ClassCastException.
            return new MyWorkBinding((RelativeLayout) rootView, binding_includeRlAds,
                    binding_includeToolbar, lottieEmptyData, pbLoadMyWork, rvAllMyWork, tvNoDataFound);
        }
        // id still names the lookup that failed, and getResourceName turns it into a readable
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
