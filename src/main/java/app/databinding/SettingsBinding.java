/*
 * Binds the activity_settings layout: two included sub-layouts, an image view, seven layout
 * containers (six LinearLayout and one RelativeLayout), a list, a PowerSpinnerView and a
 * SwitchCompat. The inflate overloads create the tree and defer to bind. bind resolves the
 * thirteen IDs in declaration order, wrapping the two includes in their own bindings, and only
 * then constructs the instance. The first ID not found stops binding with a NullPointerException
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import com.common.module.view.CustomRecyclerView;
import com.jalsavan.blurmyface.R;
import com.skydoves.powerspinner.PowerSpinnerView;

/**
 * Fields are final and set once through the private constructor, so every instance comes from bind
 * with all thirteen views present.
 */
public final class SettingsBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeRootBinding includeRlAds;

    @NonNull
    public final AppToolbarBinding includeToolbar;

    @NonNull
    public final AppCompatImageView ivAddFree;

    @NonNull
    public final LinearLayout llCheckUpdate;

    @NonNull
    public final LinearLayout llConsent;

    /**
     * Typed as RelativeLayout, unlike the other ll-prefixed fields, which are LinearLayout; the
     * view under this ID in the layout must be of that class.
     */
    @NonNull
    public final RelativeLayout llInApp;

    @NonNull
    public final LinearLayout llLicenses;

    @NonNull
    public final LinearLayout llPrivacy;

    @NonNull
    public final LinearLayout llRateApp;

    @NonNull
    public final LinearLayout llShareApp;

    @NonNull
    public final CustomRecyclerView rvFaceOptions;

    /**
     * Declared as PowerSpinnerView, so the element under spinnerChooseStrength in the layout must
     * be that class for the lookup in bind to succeed.
     */
    @NonNull
    public final PowerSpinnerView spinnerChooseStrength;

    @NonNull
    public final SwitchCompat switchFineTone;

    /**
     * Only assigns; bind, the sole caller, has already null-checked each argument.
     */
    private SettingsBinding(@NonNull RelativeLayout rootView, @NonNull RelativeRootBinding includeRlAds,
                            @NonNull AppToolbarBinding includeToolbar, @NonNull AppCompatImageView ivAddFree,
                            @NonNull LinearLayout llCheckUpdate, @NonNull LinearLayout llConsent,
                            @NonNull RelativeLayout llInApp, @NonNull LinearLayout llLicenses,
                            @NonNull LinearLayout llPrivacy, @NonNull LinearLayout llRateApp,
                            @NonNull LinearLayout llShareApp, @NonNull CustomRecyclerView rvFaceOptions,
                            @NonNull PowerSpinnerView spinnerChooseStrength, @NonNull SwitchCompat switchFineTone) {
        this.rootView = rootView;
        this.includeRlAds = includeRlAds;
        this.includeToolbar = includeToolbar;
        this.ivAddFree = ivAddFree;
        this.llCheckUpdate = llCheckUpdate;
        this.llConsent = llConsent;
        this.llInApp = llInApp;
        this.llLicenses = llLicenses;
        this.llPrivacy = llPrivacy;
        this.llRateApp = llRateApp;
        this.llShareApp = llShareApp;
        this.rvFaceOptions = rvFaceOptions;
        this.spinnerChooseStrength = spinnerChooseStrength;
        this.switchFineTone = switchFineTone;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // attachToRoot stays false so the layout root is returned for bind, and parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        // On a missing view, breaks out with id set to that view's ID.
        int id;
        // Lookups stop at the first missing ID, so the exception names only the earliest absent
        // view in declaration order; the included views are wrapped in their bindings as soon as
        // they are found.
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

            id = R.id.ivAddFree;
            AppCompatImageView ivAddFree = ViewBindings.findChildViewById(rootView, id);
            if (ivAddFree == null) {
                break missingId;
            }

            id = R.id.llCheckUpdate;
            LinearLayout llCheckUpdate = ViewBindings.findChildViewById(rootView, id);
            if (llCheckUpdate == null) {
                break missingId;
            }

            id = R.id.llConsent;
            LinearLayout llConsent = ViewBindings.findChildViewById(rootView, id);
            if (llConsent == null) {
                break missingId;
            }

            id = R.id.llInApp;
            // findChildViewById is generic, so this assignment casts to RelativeLayout; a
            // different view class under llInApp throws ClassCastException here instead of being
            // reported as missing.
            RelativeLayout llInApp = ViewBindings.findChildViewById(rootView, id);
            if (llInApp == null) {
                break missingId;
            }

            id = R.id.llLicenses;
            LinearLayout llLicenses = ViewBindings.findChildViewById(rootView, id);
            if (llLicenses == null) {
                break missingId;
            }

            id = R.id.llPrivacy;
            LinearLayout llPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (llPrivacy == null) {
                break missingId;
            }

            id = R.id.llRateApp;
            LinearLayout llRateApp = ViewBindings.findChildViewById(rootView, id);
            if (llRateApp == null) {
                break missingId;
            }

            id = R.id.llShareApp;
            LinearLayout llShareApp = ViewBindings.findChildViewById(rootView, id);
            if (llShareApp == null) {
                break missingId;
            }

            id = R.id.rvFaceOptions;
            CustomRecyclerView rvFaceOptions = ViewBindings.findChildViewById(rootView, id);
            if (rvFaceOptions == null) {
                break missingId;
            }

            id = R.id.spinnerChooseStrength;
            PowerSpinnerView spinnerChooseStrength = ViewBindings.findChildViewById(rootView, id);
            if (spinnerChooseStrength == null) {
                break missingId;
            }

            id = R.id.switchFineTone;
            SwitchCompat switchFineTone = ViewBindings.findChildViewById(rootView, id);
            if (switchFineTone == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeeded; the root must be a RelativeLayout,
            // or this cast throws ClassCastException.
            return new SettingsBinding((RelativeLayout) rootView, binding_includeRlAds,
                    binding_includeToolbar, ivAddFree, llCheckUpdate, llConsent, llInApp, llLicenses,
                    llPrivacy, llRateApp, llShareApp, rvFaceOptions, spinnerChooseStrength,
                    switchFineTone);
        }
        // id is the first ID whose lookup returned null, and getResourceName expands it to a
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
