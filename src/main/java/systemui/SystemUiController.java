package systemui;

import android.view.ViewGroup;

/**
 * Lets a screen tint or hide the system bars drawn around its view.
 */
public interface SystemUiController {
    ViewGroup getView();

    void setInsetForeground(int color);

    void setTintStatusBar(boolean b);

    void setTintNavigationBar(boolean b);

    void setSystemUIVisible(boolean b);
}
