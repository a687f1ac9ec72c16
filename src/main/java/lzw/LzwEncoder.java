package lzw;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a header, then LZW codes packed LSB-first over a dense alphabet of only the byte values
 * that occur.
 */
public class LzwEncoder {
    public void encode(ArrayList inputBytes, ArrayList outputBuff, int tokenBits) {
        int inputSize = inputBytes.size();
        outputBuff.clear();
        byte[] translateTable = new byte[256];
        boolean[] isValueSet = new boolean[256];
        for (int i = 0; i < 256; i++) {
            translateTable[i] = -1;
        }
        int lastDefault = -1;
        for (int i = 0; i < inputSize; i++) {
            isValueSet[((Byte) inputBytes.get(i)).byteValue() & 255] = true;
        }
        int valueCount = 0;
        for (int i = 0; i < 256; i++) {
            if (isValueSet[i]) {
                valueCount++;
            } else {
                lastDefault = i;
            }
        }
        // Adds one unused value unless valueCount + 3 is a power of two: 5 used values stay 5 (8 &
        // 7 = 0), 4 become 5. Below 255 used values an unused one always exists, so lastDefault is
        // valid. Empty input is padded with 255.
        if (valueCount < 255 && ((valueCount + 3) & (valueCount + 2)) != 0) {
            isValueSet[lastDefault] = true;
            valueCount++;
        }
        int code = 0;
        // Used byte values get codes 0 to code - 1 in ascending order; unused ones keep -1.
        for (int i = 0; i < 256; i++) {
            if (isValueSet[i]) {
                translateTable[i] = (byte) code;
                code++;
            }
        }
        int initialKeySize = 2;
        // initialKeySize ends as the bit length of code + 2, at least 2: code 5 gives 3 bits, code
        // 6 gives 4.
        int shift = (code + 2) >> 1;
        while (true) {
            shift >>= 1;
            if (shift <= 0) {
                // The value 'code' is reserved as the stop code written last, so table entries
                // start at code + 1.
                int instantKeyIndex = code + 1;
                if (tokenBits < initialKeySize) {
                    tokenBits = initialKeySize;
                }
                // Header: marker, maximum code size and number of used symbols, then the symbols themselves
                outputBuff.add((byte) 16);
                outputBuff.add((byte) (tokenBits & 255));
                outputBuff.add((byte) (code & 255));
                // With all 256 values used the count byte wraps to 0 and no symbol list follows.
                if (code < 256) {
                    for (int i = 0; i < 256; i++) {
                        if ((translateTable[i] & 255) < 255) {
                            outputBuff.add((byte) (i & 255));
                        }
                    }
                }
                CodeTable codeTable = new CodeTable(tokenBits, instantKeyIndex);
                CodeEntry suffix = new CodeEntry((byte) 0, -1);
                int bitsPerCode = initialKeySize;
                int targetBitsCount = (1 << bitsPerCode) - 1;
                int lineBitOffset = 0;
                int inputPos = 0;
                while (true) {
                    if (inputPos < inputSize) {
                        byte b = translateTable[((Byte) inputBytes.get(inputPos)).byteValue() & 255];
                        suffix.suffix = b;
                        int foundCode = CodeTable.findCode(codeTable, suffix);
                        if (foundCode != -1) {
                            suffix.prefixCode = foundCode;
                        } else {
                            // lookup has already stored prefix plus symbol as a new entry; emit
                            // the prefix and restart from the symbol alone.
                            lineBitOffset = writeBits(suffix.prefixCode, bitsPerCode, lineBitOffset, outputBuff);
                            suffix.prefixCode = suffix.suffix & 255;
                            // Reaching (1 << bitsPerCode) - 1 widens codes by one bit; at
                            // tokenBits the table resets instead, which keeps nextCode below
                            // entries.length.
                            if (codeTable.nextCode == targetBitsCount) {
                                if (bitsPerCode == tokenBits) {
                                    codeTable.reset();
                                    bitsPerCode = initialKeySize;
                                } else {
                                    bitsPerCode++;
                                }
                                targetBitsCount = (1 << bitsPerCode) - 1;
                            }
                        }
                        inputPos++;
                    } else {
                        // When the table is one entry short of the width limit, the stop code is
                        // written one bit wider than the last code.
                        int stopBitsCount = codeTable.nextCode == targetBitsCount - 1 ? bitsPerCode + 1 : bitsPerCode;
                        int finalBitOffset = writeBits(suffix.prefixCode, bitsPerCode, lineBitOffset, outputBuff);
                        writeBits(code, stopBitsCount, finalBitOffset, outputBuff);
                        return;
                    }
                }
            } else {
                initialKeySize++;
            }
        }
    }

    // Appends the low bitsCount bits of code to the buffer, starting at bit writeOffset of the last byte.
    public int writeBits(int code, int bitsCount, int writeOffset, ArrayList outputBuff) {
        // code is not masked, so it must fit in bitsCount bits. Example: 5 in 3 bits at offset 0
        // adds 0x05 and returns 3; then 6 in 3 bits at offset 3 makes it 0x35 and returns 6. A
        // return of 0 means the last byte is full.
        int bitsLeft = bitsCount;
        int codePart = code;
        int bitOffset = writeOffset;
        while (bitsLeft > 0) {
            if (bitOffset == 0) {
                outputBuff.add((byte) (codePart & 255));
                if (bitsLeft >= 8) {
                    bitsLeft -= 8;
                    codePart >>>= 8;
                } else {
                    bitOffset += bitsLeft;
                    bitsLeft = 0;
                }
            } else {
                List<Byte> list = outputBuff;
                int lastByteIndex = list.size() - 1;
                byte lastByteValue = list.get(lastByteIndex).byteValue();
                outputBuff.set(lastByteIndex, (byte) ((((byte) ((codePart << bitOffset) & 255)) | lastByteValue) & 255));
                if (bitsLeft >= 8 - bitOffset) {
                    int bitsLeft2 = bitsLeft - (8 - bitOffset);
                    codePart >>>= 8 - bitOffset;
                    bitOffset = 0;
                    bitsLeft = bitsLeft2;
                } else {
                    bitOffset += bitsLeft;
                    bitsLeft = 0;
                }
            }
        }
        return bitOffset;
    }

    public class CodeEntry {
        public int prefixCode;
        public byte suffix;
        /**
         * nextIndex is the code of the first entry added with this entry as prefix, -1 if none.
         */
        public int nextIndex;

        public CodeEntry(byte initSuffix, int initPrefixCode) {
            this.prefixCode = initPrefixCode;
            this.suffix = initSuffix;
            this.nextIndex = -1;
        }

        public CodeEntry(CodeEntry codeEntry) {
            this.prefixCode = codeEntry.prefixCode;
            this.suffix = codeEntry.suffix;
            this.nextIndex = codeEntry.nextIndex;
        }
    }

    public class CodeTable {
        public CodeEntry[] entries;
        public int initialCount;
        public int nextCode;

        public CodeTable(int tokenBits, int initialCodeCount) {
            this.entries = new CodeEntry[1 << tokenBits];
            this.initialCount = initialCodeCount;
            this.nextCode = initialCodeCount;
            int index = 0;
            while (true) {
                CodeEntry[] codeEntryArr = this.entries;
                if (index < codeEntryArr.length) {
                    codeEntryArr[index] = new CodeEntry((byte) 0, -1);
                    index++;
                } else {
                    int j = 0;
                    while (j < initialCodeCount) {
                        this.entries[j].suffix = (byte) j;
                        j++;
                    }
                    return;
                }
            }
        }

        public static int findCode(CodeTable codeTable, CodeEntry codeEntry) {
            return codeTable.lookup(codeEntry);
        }

        // Returns the code of the entry, or adds it to the table and returns -1.
        public final int lookup(CodeEntry codeEntry) {
            int firstNext;
            int i = codeEntry.prefixCode;
            // Prefix -1 stands for a lone symbol, whose code is the symbol itself.
            if (-1 == i) {
                return codeEntry.suffix & 255;
            }
            CodeEntry[] codeEntryArr = this.entries;
            // Entries with this prefix are all added at or after its first child, so scanning from
            // that child up to nextCode finds any match.
            int firstNext_2 = codeEntryArr[i & 0xffff].nextIndex;
            if (-1 != firstNext_2) {
                firstNext = firstNext_2;
                while (firstNext < this.nextCode) {
                    int i2 = codeEntry.prefixCode;
                    CodeEntry[] codeEntryArr2 = this.entries;
                    if (i2 == codeEntryArr2[firstNext & 0xffff].prefixCode && codeEntry.suffix == codeEntryArr2[firstNext & 0xffff].suffix) {
                        return firstNext;
                    }
                    firstNext++;
                }
            } else {
                codeEntryArr[i & 0xffff].nextIndex = this.nextCode & 0xffff;
            }
            CodeEntry[] codeEntryArr3 = this.entries;
            int i3 = this.nextCode;
            this.nextCode = i3 + 1;
            codeEntryArr3[i3] = new CodeEntry(codeEntry);
            return -1;
        }

        public void reset() {
            this.nextCode = this.initialCount;
            for (int i = 0; i < this.initialCount; i++) {
                this.entries[i] = new CodeEntry((byte) i, -1);
            }
        }
    }
}
