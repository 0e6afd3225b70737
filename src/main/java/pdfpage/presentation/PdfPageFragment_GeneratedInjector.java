package pdfpage.presentation;

public interface PdfPageFragment_GeneratedInjector {
  /**
   * Sets the injected fields of the given fragment; its Hilt base calls this once, on attach.
   */
  void injectPdfPageFragment(PdfPageFragment pdfPageFragment);
}
