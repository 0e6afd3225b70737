package app.qrcode2;

public interface QrCodeScannerFragment_GeneratedInjector {
  /**
   * Sets the injected fields of the given fragment; its Hilt base calls this once, on attach.
   */
  void injectQrCodeScannerFragment(QrCodeScannerFragment fragment);
}
