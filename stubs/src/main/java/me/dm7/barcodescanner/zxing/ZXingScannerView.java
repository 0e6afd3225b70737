/*
 * Stand-in for the barcode scanner view library me.dm7.barcodescanner (not served): the scanner
 * view with its viewfinder, without a camera. Only the members the app calls are here.
 */
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.core.BarcodeScannerView;

/**
 * The scanner view that hands each code the camera reads to its result handler. There is no camera
 * here: the code the start command gives (-Dscan=TEXT) is what the camera reads when it starts.
 */
public class ZXingScannerView extends BarcodeScannerView {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private ResultHandler resultHandler;

    private List<BarcodeFormat> formats = new ArrayList<>();

    public ZXingScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void startCamera() {
        super.startCamera();
        String code = System.getProperty("scan", "");
        if (!code.isEmpty()) {
            post(() -> {
                if (resultHandler != null) {
                    resultHandler.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
                }
            });
        }
    }

    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    /**
     * Scanning goes on after a result, with the given handler.
     */
    public void resumeCameraPreview(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }
}
