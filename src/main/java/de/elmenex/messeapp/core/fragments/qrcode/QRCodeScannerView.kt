/*
 * Customizes the ZXing-based scanner view so it draws its overlay with a ViewfinderCornerView.
 */
package de.elmenex.messeapp.core.fragments.qrcode

import android.content.Context
import android.util.AttributeSet

import app.qrcode2.ViewfinderCornerView

import me.dm7.barcodescanner.core.IViewFinder

import me.dm7.barcodescanner.zxing.ZXingScannerView

class QRCodeScannerView(
    context: Context,
    attrs: AttributeSet
) : ZXingScannerView(context, attrs) {

    /**
     * Replaces the default viewfinder overlay and passes null as the attribute set.
     */
    override fun createViewFinderView(context: Context): IViewFinder = ViewfinderCornerView(context, null)
}
