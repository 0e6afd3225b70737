/*
 * Callback that receives a range's new minimum and maximum; because it extends Serializable,
 * implementations must be serializable.
 */
package app.layout;

import java.io.Serializable;

public interface RangeListener extends Serializable {
    void onRangeChanged(int minimum, int maximum);
}
