package de.elmenex.messeapp.core.tools;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Input stream that recognises a Unicode byte order mark at the start of the wrapped stream.
 * detectBom leaves the mark in the stream; skipBomBytes removes it.
 */
public class BomInputStream extends PushbackInputStream {

    public enum BomType {
        NONE(new byte[]{}),
        UTF8(new byte[]{(byte) 0xEF, (byte) 0xBB, (byte) 0xBF}),
        UTF16LE(new byte[]{(byte) 0xFF, (byte) 0xFE}),
        UTF16BE(new byte[]{(byte) 0xFE, (byte) 0xFF}),
        UTF32LE(new byte[]{(byte) 0xFF, (byte) 0xFE, (byte) 0x00, (byte) 0x00}),
        UTF32BE(new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0xFE, (byte) 0xFF});

        final byte[] bytes;

        BomType(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    private BomType bom;

    private boolean skipped = false;

    public BomInputStream(InputStream in) {
        super(in, 4);
    }

    /**
     * Reads up to four bytes and pushes them back, so the stream still starts with the mark.
     */
    public BomType detectBom() throws IOException {
        if (bom != null) {
            return bom;
        }
        byte[] head = new byte[4];
        int read = 0;
        while (read < head.length) {
            int n = in.read(head, read, head.length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        // The longer UTF-32 marks are checked first, as UTF-32 LE begins with the UTF-16 LE mark.
        bom = BomType.NONE;
        for (BomType type : new BomType[]{BomType.UTF32LE, BomType.UTF32BE, BomType.UTF8, BomType.UTF16LE, BomType.UTF16BE}) {
            if (startsWith(head, read, type.bytes)) {
                bom = type;
                break;
            }
        }
        if (read > 0) {
            unread(head, 0, read);
        }
        return bom;
    }

    /**
     * Drops the detected mark, once; a stream without a mark is left as it is.
     */
    public BomInputStream skipBomBytes() throws IOException {
        BomType type = detectBom();
        if (!skipped) {
            long remaining = type.bytes.length;
            while (remaining > 0) {
                long n = skip(remaining);
                if (n <= 0) {
                    break;
                }
                remaining -= n;
            }
            skipped = true;
        }
        return this;
    }

    private static boolean startsWith(byte[] head, int length, byte[] prefix) {
        if (length < prefix.length) {
            return false;
        }
        for (int i = 0; i < prefix.length; i++) {
            if (head[i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }
}
