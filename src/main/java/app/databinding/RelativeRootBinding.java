/*
 * Wraps a RelativeLayout root with no child lookups, exposing the root as both the private
 * rootView and the public rootLayout.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

public final class RelativeRootBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout rootLayout;

    private RelativeRootBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout rootLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static RelativeRootBinding bind(@NonNull View rootView) {
        // Casting null in Java succeeds, so without this check a null root would yield a binding
        // whose fields are null; the check fails fast instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        RelativeLayout rootLayout = (RelativeLayout) rootView;

        return new RelativeRootBinding(rootLayout, rootLayout);
    }
}
