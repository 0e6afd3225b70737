/*
 * Holds a Setting's value as an ObservableBoolean built from the given default; a null default
 * fails when it is unboxed.
 */
package app.bridge;

import androidx.databinding.ObservableBoolean;

public class FlagHolder implements Setting {
    private final ObservableBoolean setting;

    public FlagHolder(Boolean defaultValue) {
        this.setting = new ObservableBoolean(defaultValue);
    }

}
