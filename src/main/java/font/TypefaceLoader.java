/*
 * Supplies an Android Typeface built from a given Context when asked.
 */
package font;

import android.content.Context;
import android.graphics.Typeface;

public interface TypefaceLoader {

    Typeface loadTypeface(Context context);

}
