/*
 * Reads a grid of bits, repairs the codewords with Reed-Solomon over the 64-element field and
 * parses the result. The first 20 codewords are corrected as one block. The low four bits of that
 * block's first codeword set the size of the rest, which is corrected as two interleaved halves.
 * Only the data codewords are joined and passed to DecodedBitStreamParser.
 */
package app.decode;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import java.util.Map;

public final class CodeDecoder {

  private final ReedSolomonDecoder decoder;

  public CodeDecoder() {
    this.decoder = new ReedSolomonDecoder(GenericGF.MAXICODE_FIELD_64);
  }

  // index 0 corrects all codewords of the block, 1 and 2 only the even or odd positions
  private void correctBlock(byte[] codewordBytes, int offset, int dataCodewords, int ecCodewords, int index) throws ChecksumException {
    int numCodewords = dataCodewords + ecCodewords;
    // For the interleaved halves, e.g. 84 data plus 40 ec codewords: the 124 positions split into
    // two arrays of 62, each holding 42 data and 20 ec codewords.
    int divisor = index == 0 ? 1 : 2;

    int[] codewordsInts = new int[numCodewords / divisor];
    for (int i = 0; i < numCodewords; i++) {
      if (index == 0 || i % 2 == index - 1) {
        codewordsInts[i / divisor] = codewordBytes[i + offset] & 0xFF;
      }
    }
    try {
      // Corrects codewordsInts in place; any decoding failure becomes a ChecksumException.
      decoder.decode(codewordsInts, ecCodewords / divisor);
    } catch (ReedSolomonException ignored) {
      throw ChecksumException.getChecksumInstance();
    }
    // Only data positions are written back, because the ec codewords are dropped when the buffer
    // is built.
    for (int i = 0; i < dataCodewords; i++) {
      if (index == 0 || i % 2 == index - 1) {
        codewordBytes[i + offset] = (byte) codewordsInts[i / divisor];
      }
    }
  }

  public DecoderResult decode(BitMatrix bits, Map<DecodeHintType,?> hints) throws FormatException, ChecksumException {
    BitMatrixParser parser = new BitMatrixParser(bits);
    byte[] codewords = parser.readCodewords();

    correctBlock(codewords, 0, 10, 10, 0);
    // Read only after the primary block is corrected; any value other than 2 to 5 ends in a
    // FormatException.
    int symbolSizeId = codewords[0] & 0x0F;
    byte[] correctedData;
    if (symbolSizeId == 2 || symbolSizeId == 3 || symbolSizeId == 4) {
      correctBlock(codewords, 20, 84, 40, 1);
      correctBlock(codewords, 20, 84, 40, 2);
      correctedData = new byte[94];
    } else if (symbolSizeId == 5) {
      correctBlock(codewords, 20, 68, 56, 1);
      correctBlock(codewords, 20, 68, 56, 2);
      correctedData = new byte[78];
    } else {
      throw FormatException.getFormatInstance();
    }
    System.arraycopy(codewords, 0, correctedData, 0, 10);
    // Skips the primary ec codewords at 10 to 19. With 94 bytes, source 20..103 fills 10..93.
    System.arraycopy(codewords, 20, correctedData, 10, correctedData.length - 10);

    return DecodedBitStreamParser.decode(correctedData, symbolSizeId);
  }
}
