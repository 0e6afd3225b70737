/*
 * Wraps a layout whose root is a single ComposeView. inflate builds
 * ResourceIdsPrimary.composeViewLayout, and bind casts the root without searching its children, so
 * getRoot and composeView return the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

import app.res.ResourceIdsPrimary;

public final class ComposeViewBinding implements ViewBinding {
    @NonNull
    private final ComposeView rootView;
    @NonNull
    public final ComposeView composeView;

    private ComposeViewBinding(@NonNull ComposeView rootView, @NonNull ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    @NonNull
    public ComposeView getRoot() {
        return rootView;
    }

    @NonNull
    public static ComposeViewBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(ResourceIdsPrimary.composeViewLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ComposeViewBinding bind(@NonNull View rootView) {
        // A null root throws NullPointerException with the message rootView. A root that is not a
        // ComposeView throws ClassCastException at the cast.
        if (rootView != null) {
            ComposeView composeView = (ComposeView) rootView;
            return new ComposeViewBinding(composeView, composeView);
        }
        throw new NullPointerException("rootView");
    }
}
