/*
 * Holds a named entry and can fill it from a code block by decoding the block's payload as 16-bit
 * text. readUtf16 reads two bytes per character, stops at the first zero unit, and reverses the
 * byte order of each unit. An odd-length payload throws, a null payload gives an empty string, and
 * a read failure gives null.
 */
package com.stock.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class NameEntry {
    public short marketId;
    public short groupId;
    public short nameLength;
    public short codeLength;
    public String name = "";
    public short status = 0;

    public final void copyFrom(CodeBlock codeBlock) {
        this.marketId = codeBlock.tag;
        this.name = readUtf16(codeBlock.payload);
        this.groupId = 0;
    }

    private static String readUtf16(byte[] data) {
        String result = "";
        if (data != null) {
            int dataLength = data.length;
            // Each character needs two bytes: for example, 6 bytes give 3 characters, while 5
            // bytes throw.
            if (dataLength % 2 != 0) {
                throw new IllegalArgumentException();
            }
            ByteArrayInputStream inputBytes = null;
            DataInputStream inputStream = null;
            try {
                inputBytes = new ByteArrayInputStream(data);
                inputStream = new DataInputStream(inputBytes);
                char[] decodedChars = new char[dataLength / 2];
                int i;
                for (i = 0; i < decodedChars.length; ++i) {
                    int current = inputStream.readChar();
                    if (current == 0) {
                        break;
                    }
                    // Swap the two bytes of each code unit (little-endian input)
                    decodedChars[i] = (char) ((current << 8) | (current >>> 8));
                }
                // Only the characters before the terminator are kept, so the bytes 41 00 00 00
                // yield the single character A.
                result = new String(decodedChars, 0, i);
            } catch (Exception e1) {
                e1.printStackTrace();
                result = null;
            } finally {
                try {
                    if (inputBytes != null) {
                        inputBytes.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return result;
        }
        return result;
    }
}
