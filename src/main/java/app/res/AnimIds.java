package app.res;

import de.elmenex.di.R;

/**
 * Read at each use, since the field is not a constant.
 */
public final class AnimIds {
    public static int animId = 2131034118;

    // Readable names, set from the app's R (de.elmenex.di.R).
    public static int video_is_panorama = R.bool.video_is_panorama;
}
