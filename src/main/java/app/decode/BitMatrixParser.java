package app.decode;

import com.google.zxing.common.BitMatrix;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reads the codewords of a MaxiCode symbol out of its bit matrix. The reading (the symbol's fixed
 * bit order) is ZXing's, whose MaxiCode bit matrix parser is package-private; this hands the
 * matrix to it.
 */
final class BitMatrixParser {

  private final Object parser;
  private final Method readCodewords;

  BitMatrixParser(BitMatrix bitMatrix) {
    try {
      Class<?> type = Class.forName("com.google.zxing.maxicode.decoder.BitMatrixParser");
      Constructor<?> constructor = type.getDeclaredConstructor(BitMatrix.class);
      constructor.setAccessible(true);
      parser = constructor.newInstance(bitMatrix);
      readCodewords = type.getDeclaredMethod("readCodewords");
      readCodewords.setAccessible(true);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The 144 codewords of the symbol, in reading order: the primary block's 20, then the rest.
   */
  byte[] readCodewords() {
    try {
      return (byte[]) readCodewords.invoke(parser);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
