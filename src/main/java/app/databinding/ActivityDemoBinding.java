/*
 * Connects the demo screen layout to typed fields for its logo and four text views. inflate
 * creates the tree from R.layout.activity_demo and passes its root to bind, which checks each ID
 * in turn and builds the binding through the private constructor. Instances share nothing, and a
 * failed lookup throws a NullPointerException naming the missing ID.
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
 * Holds the views of R.layout.activity_demo. It has no included layouts, so only the five direct
 * lookups can fail.
 */
public final class ActivityDemoBinding {
    /**
     * The view given to bind, returned unchanged by getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivAppLogo;

    @NonNull
    public final AppCompatTextView tvButtonTextFirst;

    @NonNull
    public final AppCompatTextView tvDescription;

    @NonNull
    public final AppCompatTextView tvNavigate;

    @NonNull
    public final AppCompatTextView tvSkip;

    /**
     * Called only by bind once all five lookups have succeeded; it stores references and checks
     * nothing.
     */
    private ActivityDemoBinding(@NonNull RelativeLayout rootView,
                                @NonNull AppCompatImageView ivAppLogo,
                                @NonNull AppCompatTextView tvButtonTextFirst,
                                @NonNull AppCompatTextView tvDescription,
                                @NonNull AppCompatTextView tvNavigate,
                                @NonNull AppCompatTextView tvSkip) {
        this.rootView = rootView;
        this.ivAppLogo = ivAppLogo;
        this.tvButtonTextFirst = tvButtonTextFirst;
        this.tvDescription = tvDescription;
        this.tvNavigate = tvNavigate;
        this.tvSkip = tvSkip;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null. addView runs before bind, so a failing
     * bind leaves root attached.
     */
    @NonNull
    public static ActivityDemoBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The root gets parent's layout params but is not attached here, so whether it is attached
        // depends only on the attachToParent flag.
        View root = inflater.inflate(R.layout.activity_demo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fails on the first missing ID, in the order ivAppLogo, tvButtonTextFirst, tvDescription,
     * tvNavigate, tvSkip. rootView must be a RelativeLayout, or the final cast throws
     * ClassCastException.
     */
    @NonNull
    public static ActivityDemoBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with id set to that view's ID.
        int id;
        // The block ends in a return, so control cannot leave it normally; the code after it runs
        // only after a break.
        missingId: {
            id = R.id.ivAppLogo;
            // findChildViewById looks among the descendants of rootView, so an ID on rootView
            // itself is not found. The result is cast to AppCompatImageView, which throws
            // ClassCastException if a view of another class holds this ID.
            AppCompatImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivAppLogo == null) {
                break missingId;
            }

            id = R.id.tvButtonTextFirst;
            AppCompatTextView tvButtonTextFirst = ViewBindings.findChildViewById(rootView, id);
            if (tvButtonTextFirst == null) {
                break missingId;
            }

            id = R.id.tvDescription;
            AppCompatTextView tvDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvDescription == null) {
                break missingId;
            }

            id = R.id.tvNavigate;
            AppCompatTextView tvNavigate = ViewBindings.findChildViewById(rootView, id);
            if (tvNavigate == null) {
                break missingId;
            }

            id = R.id.tvSkip;
            AppCompatTextView tvSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvSkip == null) {
                break missingId;
            }

            // Reached only when all five views exist; the RelativeLayout cast is the last check.
            return new ActivityDemoBinding((RelativeLayout) rootView, ivAppLogo,
                    tvButtonTextFirst, tvDescription, tvNavigate, tvSkip);
        }
        // getResourceName yields the full name, for example com.jalsavan.blurmyface:id/tvSkip when
        // only the skip view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
