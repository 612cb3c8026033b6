/*
 * Wraps an already inflated Toolbar and exposes its required children as final fields, so callers
 * can reach them without repeating lookups. The private constructor leaves the static bind method
 * as the only way to get an instance. bind looks up each child id in a fixed order under the given
 * root and stops at the first one it cannot find. Once built, an instance never changes, and its
 * fields point at the same view objects that live in the view tree.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.module.R;

public final class AppToolbarBinding {
    /**
     * Root toolbar passed to bind; the toolbar field below holds the same object.
     */
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final AppCompatImageView ivEnd;

    @NonNull
    public final AppCompatImageView ivInApp;

    @NonNull
    public final AppCompatImageView ivLstDelete;

    @NonNull
    public final AppCompatImageView ivLstSelectAll;

    @NonNull
    public final AppCompatImageView ivLstShare;

    @NonNull
    public final AppCompatImageView ivMyWorkEdit;

    @NonNull
    public final AppCompatImageView ivRateHome;

    @NonNull
    public final LinearLayout llMyWorkList;

    /**
     * Same reference as rootView, because bind casts the root itself instead of searching for a
     * child with this id.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatTextView tvSaveBlurImage;

    @NonNull
    public final AppCompatTextView tvToolbarTitle;

    /**
     * Private so every instance comes through bind, which has already checked each argument for
     * null before calling this.
     */
    private AppToolbarBinding(@NonNull Toolbar rootView, @NonNull AppCompatImageView ivEnd,
            @NonNull AppCompatImageView ivInApp, @NonNull AppCompatImageView ivLstDelete,
            @NonNull AppCompatImageView ivLstSelectAll, @NonNull AppCompatImageView ivLstShare,
            @NonNull AppCompatImageView ivMyWorkEdit, @NonNull AppCompatImageView ivRateHome,
            @NonNull LinearLayout llMyWorkList, @NonNull Toolbar toolbar,
            @NonNull AppCompatTextView tvSaveBlurImage, @NonNull AppCompatTextView tvToolbarTitle) {
        this.rootView = rootView;
        this.ivEnd = ivEnd;
        this.ivInApp = ivInApp;
        this.ivLstDelete = ivLstDelete;
        this.ivLstSelectAll = ivLstSelectAll;
        this.ivLstShare = ivLstShare;
        this.ivMyWorkEdit = ivMyWorkEdit;
        this.ivRateHome = ivRateHome;
        this.llMyWorkList = llMyWorkList;
        this.toolbar = toolbar;
        this.tvSaveBlurImage = tvSaveBlurImage;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    /**
     * The root must be a Toolbar that contains every listed child id; the method returns a fully
     * populated binding or throws. The lookups run in field order, so when several children are
     * absent the exception names only the first one, for example ivEnd ahead of ivInApp.
     */
    @NonNull
    public static AppToolbarBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out with its id.
        int id;
        // Breaking out of this labeled block skips the return and lands on the throw below, with
        // id still holding the lookup that failed.
        missingId: {
            id = R.id.ivEnd;
            AppCompatImageView ivEnd = ViewBindings.findChildViewById(rootView, id);
            if (ivEnd == null) {
                break missingId;
            }

            id = com.jalsavan.blurmyface.R.id.ivInApp;
            AppCompatImageView ivInApp = ViewBindings.findChildViewById(rootView, id);
            if (ivInApp == null) {
                break missingId;
            }

            id = com.jalsavan.blurmyface.R.id.ivLstDelete;
            AppCompatImageView ivLstDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivLstDelete == null) {
                break missingId;
            }

            id = com.jalsavan.blurmyface.R.id.ivLstSelectAll;
            AppCompatImageView ivLstSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (ivLstSelectAll == null) {
                break missingId;
            }

            id = com.jalsavan.blurmyface.R.id.ivLstShare;
            AppCompatImageView ivLstShare = ViewBindings.findChildViewById(rootView, id);
            if (ivLstShare == null) {
                break missingId;
            }

            id = com.jalsavan.blurmyface.R.id.ivMyWorkEdit;
            AppCompatImageView ivMyWorkEdit = ViewBindings.findChildViewById(rootView, id);
            if (ivMyWorkEdit == null) {
                break missingId;
            }

            id = com.jalsavan.blurmyface.R.id.ivRateHome;
            AppCompatImageView ivRateHome = ViewBindings.findChildViewById(rootView, id);
            if (ivRateHome == null) {
                break missingId;
            }

            id = com.jalsavan.blurmyface.R.id.llMyWorkList;
            LinearLayout llMyWorkList = ViewBindings.findChildViewById(rootView, id);
            if (llMyWorkList == null) {
                break missingId;
            }

            // Reached only after the earlier lookups succeed; a root that is not a Toolbar throws
            // ClassCastException here instead of the missing-view error.
            Toolbar toolbar = (Toolbar) rootView;

            id = com.jalsavan.blurmyface.R.id.tvSaveBlurImage;
            AppCompatTextView tvSaveBlurImage = ViewBindings.findChildViewById(rootView, id);
            if (tvSaveBlurImage == null) {
                break missingId;
            }

            id = R.id.tvToolbarTitle;
            AppCompatTextView tvToolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvToolbarTitle == null) {
                break missingId;
            }

            // The same root reference fills both the rootView and toolbar parameters.
            return new AppToolbarBinding(toolbar, ivEnd, ivInApp, ivLstDelete,
                    ivLstSelectAll, ivLstShare, ivMyWorkEdit, ivRateHome, llMyWorkList, toolbar,
                    tvSaveBlurImage, tvToolbarTitle);
        }
        // Example: if ivRateHome is absent, id still holds that id, and the message ends with its
        // full resource name in package:id/entry form. getResourceName throws
        // Resources.NotFoundException if the root's resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
