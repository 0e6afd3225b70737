/*
 * Unchecked error whose message gives the count of missing detail page blocks; for example, 3
 * yields "Missing 3 detail page block(s)…".
 */
package app.res;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class MissingDetailPageException extends IllegalStateException {

    public MissingDetailPageException(int i) {
        super("Missing " + i + " detail page block(s). See above logs for more info (tag: 'AppSettingsValidator').");
    }
}
