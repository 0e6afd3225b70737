/*
 * Contract for a view-backed controller that sets the inset foreground color, status and
 * navigation bar tinting, and system UI visibility.
 */
package systemui;

import android.view.ViewGroup;

public interface SystemUiController {
    ViewGroup getView();

    void setInsetForeground(int color);

    void setTintStatusBar(boolean tint);

    void setTintNavigationBar(boolean tint);

    void setSystemUIVisible(boolean visible);
}
