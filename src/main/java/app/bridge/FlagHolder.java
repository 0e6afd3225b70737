package app.bridge;

import settings.BooleanSetting;

/**
 * Holds a BooleanSetting created from the given default value.
 */
public class FlagHolder implements Setting {
    private final BooleanSetting setting;

    public FlagHolder(Boolean defaultValue) {
        this.setting = new BooleanSetting(defaultValue);
    }

}
