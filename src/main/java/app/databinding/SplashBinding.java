/*
 * Binds the activity_splash layout, which has no included sub-layouts. bind finds ivSplash,
 * tvAppVersion and tvSplashName in that order under the root and builds the instance only if all
 * three exist. inflate creates the tree and hands its root to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.blurmyface.R;

/**
 * The private constructor and final fields mean every instance comes from bind, with all three
 * views found.
 */
public final class SplashBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivSplash;

    @NonNull
    public final AppCompatTextView tvAppVersion;

    @NonNull
    public final AppCompatTextView tvSplashName;

    private SplashBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView ivSplash,
                          @NonNull AppCompatTextView tvAppVersion, @NonNull AppCompatTextView tvSplashName) {
        this.rootView = rootView;
        this.ivSplash = ivSplash;
        this.tvAppVersion = tvAppVersion;
        this.tvSplashName = tvSplashName;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // Inflated with attachToRoot false so bind receives the layout root rather than the
        // parent; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with id set to that view's ID.
        int id;
        missingId: {
            id = R.id.ivSplash;
            AppCompatImageView ivSplash = ViewBindings.findChildViewById(rootView, id);
            if (ivSplash == null) {
                break missingId;
            }

            id = R.id.tvAppVersion;
            AppCompatTextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvAppVersion == null) {
                break missingId;
            }

            id = R.id.tvSplashName;
            AppCompatTextView tvSplashName = ViewBindings.findChildViewById(rootView, id);
            if (tvSplashName == null) {
                break missingId;
            }

            // Reached only after all three views are found; the root must be a RelativeLayout, or
            // this cast throws ClassCastException.
            return new SplashBinding((RelativeLayout) rootView, ivSplash, tvAppVersion, tvSplashName);
        }
        // id holds the first ID not found, and getResourceName turns it into a full resource name
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
