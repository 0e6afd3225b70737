/*
 * Builds QrCodeFragment page items, using the page provider given through injection.
 */
package app.qrcode;

import androidx.annotation.NonNull;

import javax.inject.Inject;
import javax.inject.Provider;

import actions.PageItemBuilder;

import app.res.ResourceIds;

import de.elmenex.messeapp.core.tools.AppUtils;

public class QrCodeFragmentBuilder extends
        PageItemBuilder<QrCodeFragmentBuilder, QrCodeFragment> {
    /**
     * The provider goes to PageItemBuilder, which uses it to obtain the page instance.
     */
    @Inject QrCodeFragmentBuilder(Provider<QrCodeFragment> page) {
        super(page);
    }
    
    /**
     * The title comes from the qr_code_scanner resource string, so resources decide the value.
     */
    @NonNull @Override protected String getDefaultPageTitle() {
        return AppUtils.getResourceString(ResourceIds.qr_code_scanner);
    }
    
    @NonNull @Override public QrCodeFragment getValue() {
        // Only delegates to the base builder; it adds the non-null annotation to the result.
        return super.getValue();
    }
}
