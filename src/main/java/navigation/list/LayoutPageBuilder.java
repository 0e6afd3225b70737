/*
 * Produces a LayoutPageItem that carries the layout resource id held in this builder, and refuses
 * to build while that id is unset.
 */
package navigation.list;

import androidx.annotation.NonNull;

import actions.PageItemBuilder;

import javax.inject.Inject;
import javax.inject.Provider;

public class LayoutPageBuilder extends PageItemBuilder<LayoutPageBuilder, LayoutPageItem> {
    private int layoutResId;

    @Inject
    LayoutPageBuilder(Provider<LayoutPageItem> provider) {
        super(provider);
    }

    @Override
    @NonNull
    public LayoutPageItem getValue() {
        // Zero counts as unset because it is the int field's default; any non-zero id is written
        // into the item's page arguments.
        if (this.layoutResId != 0) {
            LayoutPageItem layoutPageItem = super.getValue();
            layoutPageItem.setLayoutResId(this.layoutResId);
            return layoutPageItem;
        }
        throw new IllegalArgumentException("layout id must be set");
    }
}
