package de.elmenex.messeapp.core.fragments.qrcode

import android.content.Context
import android.util.AttributeSet

import app.qrcode2.ViewfinderCornerView

import yk.QrScanner

import zk.BaseScannerView

class QRCodeScannerView(
    context: Context,
    attrs: AttributeSet
) : BaseScannerView(context, attrs) {

    /**
     * Supplies the viewfinder view as the scanner, created without an attribute set.
     */
    override fun createScanner(context: Context): QrScanner = ViewfinderCornerView(context, null)
}
