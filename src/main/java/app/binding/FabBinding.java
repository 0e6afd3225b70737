/*
 * Binds a RelativeLayout root to its floating action button. There is no inflate, so callers pass
 * an already built view to bind. bind finds the button by ResourceIds2.actionButton and throws a
 * NullPointerException naming that id when it is absent.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.res.ResourceIds2;

public final class FabBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final FloatingActionButton actionButton;

    private FabBinding(@NonNull RelativeLayout rootLayout, @NonNull FloatingActionButton actionButton) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FabBinding bind(@NonNull View rootView) {
        int id = ResourceIds2.actionButton;
        FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            // The root must itself be a RelativeLayout; otherwise this cast throws
            // ClassCastException.
            return new FabBinding((RelativeLayout) rootView, actionButton);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
