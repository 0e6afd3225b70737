/*
 * A page item that shows a QR code scanner, with fixed analytics values and empty tracking
 * parameters.
 */
package app.qrcode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import actions.PageItem;

import app.qrcode2.QrCodeScannerFragment;

import de.elmenex.messeapp.core.tracking.AnalyticsTracker;
import de.elmenex.messeapp.core.tracking.TrackingParams;

import javax.inject.Inject;

public class QrCodeFragment extends PageItem {
    /**
     * Has no arguments, so Hilt or QrCodeFragmentFactory can build it directly.
     */
    @Inject QrCodeFragment() {
    }
    
    @Override protected Fragment createFragment() {
        // Each call returns a new scanner fragment, never a shared one.
        return new QrCodeScannerFragment();
    }
    
    @Override @Nullable public String getTrackingPageId() {
        return AnalyticsTracker.ContentType.BASIC.toString();
    }
    
    @Override @Nullable public String getTrackingSection() {
        return AnalyticsTracker.ScreenName.QR_CODE_SCANNER.toString();
    }
    
    @Override @Nullable public String getTrackingTab() {
        return AnalyticsTracker.ScreenType.BASIC.toString();
    }
    
    @NonNull @Override public TrackingParams getTrackingInfo() {
        // A new, empty TrackingParams object on every call.
        return new TrackingParams();
    }
}
