package app.decode;

import com.google.zxing.FormatException;
import com.google.zxing.common.DecoderResult;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Turns the corrected data codewords of a MaxiCode symbol into its text (structured carrier
 * message for modes 2 and 3, code sets and shifts for the others). The decoding is ZXing's, whose
 * MaxiCode bit stream parser is package-private; this hands the codewords to it.
 */
final class DecodedBitStreamParser {

  private DecodedBitStreamParser() {
  }

  static DecoderResult decode(byte[] bytes, int mode) throws FormatException {
    try {
      Method decode = Class.forName("com.google.zxing.maxicode.decoder.DecodedBitStreamParser")
          .getDeclaredMethod("decode", byte[].class, int.class);
      decode.setAccessible(true);
      return (DecoderResult) decode.invoke(null, bytes, mode);
    } catch (InvocationTargetException e) {
      if (e.getCause() instanceof FormatException) {
        throw (FormatException) e.getCause();
      }
      throw new IllegalStateException(e.getCause());
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
