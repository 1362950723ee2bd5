/*
 * Decodes one binary record of variable layout from a DataInputStream into public fields, and
 * copies such records between instances. A fixed 40-byte header comes first: four shorts, a
 * 16-byte code and four 32-bit presence words. Presence bits then decide which optional fields
 * appear in the stream, so read consumes only the flagged fields, in a fixed order, and skips
 * forward to headerLength, dataEnd and totalLength as it goes. Some values are mirrored into the
 * shared SessionInfo core as they are read, and helper is refreshed from core.session at the end.
 * copyFrom copies only the fields the source's presence bits mark, while assignFrom copies every
 * field whatever the flags say.
 */
package com.stock.protocol;

import java.io.DataInputStream;

/**
 * An instance is built for reuse. read overwrites only the fields whose bits are set and never
 * resets the rest, so a field absent from the current record keeps whatever an earlier read or
 * copy left in it.
 */
public final class SpriteRecord {

    /**
     * Byte length of the whole record, counted from its first byte. After the last post-data
     * field, read skips forward to this offset. It is a signed short, so a length above 32767
     * reads back negative, and then the final skip loop does nothing.
     */
    public short totalLength;
    /**
     * Offset at which the optional data section starts. Bytes 0 to 39 are the fixed part and
     * anything past 40 is skipped unread. For example, 48 means read discards 8 padding bytes
     * before the first optional field.
     */
    public short headerLength;
    /**
     * Offset at which the data section ends and the post-data fields begin. read skips up to it
     * after trailingBlock, whether or not the flagged data fields filled the space.
     */
    public short dataEnd;
    /**
     * Mirrored into core.session.market as soon as it is read.
     */
    public short recordId;
    /**
     * The 16 bytes that follow the four shorts. read copies them into core.session.code, so that
     * array must hold at least 16 bytes.
     */
    public byte[] header = new byte[16];
    /**
     * Four words, 128 bits in all, and a bit that is set means its field is present. Word 0 bits
     * 0x1 to 0x80, together with word 3 bits 0x4000 to 0x4000000, gate the data section. Word 0
     * from 0x100 up, words 1 and 2 and word 3 bits 0x1 to 0x2000 gate the post-data section.
     */
    public int[] presenceFlags = new int[4];
    /**
     * Gated by word 0 bit 0x1 and read as Limits.bufferSize raw bytes, then mirrored into
     * core.data.
     */
    public byte[] primaryBlock = new byte[Limits.bufferSize];
    /**
     * Gated by word 0 bit 0x2 and mirrored into core.key. readFully fills the whole array, so once
     * setBuffers has replaced it, the length of that buffer decides how many bytes the stream
     * gives up here.
     */
    public byte[] nameBytes = new byte[32];
    /**
     * Gated by word 0 bit 0x4. setBuffers can make it share one array with nameBytes.
     */
    public byte[] secondaryBytes = new byte[32];
    /**
     * Gated by word 0 bit 0x8 and read as 32 raw bytes.
     */
    public byte[] tertiaryBytes = new byte[32];
    /**
     * Gated by word 0 bit 0x10. It is one signed byte, mirrored into core.flag when read.
     */
    public byte kind;
    /**
     * widthValue and heightValue are gated by word 0 bits 0x20 and 0x40, and each is stored as a
     * raw 4-byte int.
     */
    public int widthValue;
    public int heightValue;
    /**
     * Gated by word 0 bit 0x80 and read as a raw short, the last field gated by word 0 in the data
     * section.
     */
    public short frameIndex;
    /**
     * The data-section fields from here to trailingBlock are gated by word 3, bits 0x4000 up to
     * 0x4000000, one bit per field in declaration order.
     */
    public int offsetX;
    /**
     * Gated by word 3 bit 0x8000. Exactly 8 bytes are read into it.
     */
    public byte[] extraBytes = new byte[8];
    public int offsetY;
    /**
     * auxBlockA and auxBlockB are gated by word 3 bits 0x20000 and 0x40000. Each takes
     * Limits.bufferSize bytes.
     */
    public byte[] auxBlockA = new byte[Limits.bufferSize];
    public byte[] auxBlockB = new byte[Limits.bufferSize];
    /**
     * delayValue and speedValue are raw shorts, 2 bytes each, gated by word 3 bits 0x80000 and
     * 0x100000.
     */
    public short delayValue;
    public short speedValue;
    /**
     * shiftX, shiftY and scaleValue are raw ints gated by word 3 bits 0x200000, 0x400000 and
     * 0x800000.
     */
    public int shiftX;
    public int shiftY;
    public int scaleValue;
    /**
     * alphaValue and rotationValue arrive as packed ints that DecimalCodec turns into floats. They
     * are gated by word 3 bits 0x1000000 and 0x2000000.
     */
    public float alphaValue;
    public float rotationValue;
    /**
     * Gated by word 3 bit 0x4000000, the last field before read skips to dataEnd.
     */
    public byte[] trailingBlock = new byte[Limits.bufferSize];
    /**
     * Post-data fields start here. The initial values below stay in place whenever read finds the
     * matching bit clear, for example blendMode stays 1.
     */
    public int pivotX = 0;
    /**
     * pivotY, loopMode and blendMode are gated by word 0 bits 0x200, 0x400 and 0x800. They are
     * read as a short, a short and a byte, and pivotX before them is an int under bit 0x100.
     */
    public short pivotY = 0;
    /**
     * A value of 1 here makes read call markAllPresent once the whole record has been consumed.
     */
    public short loopMode = 0;
    public byte blendMode = 1;
    /**
     * floatA to floatH are packed decimals gated by word 0 bits 0x1000 up to 0x80000, in order,
     * each decoded with toFloat.
     */
    public float floatA = 0;
    public float floatB = 0;
    public float floatC = 0;
    public float floatD = 0;
    public float floatE = 0;
    public float floatF = 0;
    public float floatG = 0;
    public float floatH = 0;
    /**
     * longA and longB keep only DecimalCodec's mantissa, under word 0 bits 0x100000 and 0x200000,
     * and floatI between the longs is a toFloat value under 0x400000.
     */
    public long longA = 0;
    public long longB = 0;
    public float floatI = 0;
    /**
     * longC, longD and longE hold mantissas under word 0 bits 0x800000, 0x1000000 and 0x2000000.
     */
    public long longC = 0;
    public long longD = 0;
    public long longE = 0;
    /**
     * floatJ to floatO take word 0 bits 0x4000000 up to 0x80000000, and floatP and floatQ continue
     * in word 1 bits 0x1 and 0x2.
     */
    public float floatJ = 0;
    public float floatK = 0;
    public float floatL = 0;
    public float floatM = 0;
    public float floatN = 0;
    public float floatO = 0;
    public float floatP = 0;
    public float floatQ = 0;
    /**
     * Gated by word 1 bit 0x4 and read as one raw byte.
     */
    public byte flagByte = 0;
    /**
     * Twelve entries, each with a ratio, a timestamp and a quantity. On the wire all twelve ratios
     * come first, then all twelve timestamps, then all twelve quantities.
     */
    public QuoteStamp[] primaryChannels = new QuoteStamp[12];
    /**
     * Same layout as primaryChannels, with bits continuing where that array's quantity bits end,
     * in word 2 from 0x80.
     */
    public QuoteStamp[] secondaryChannels = new QuoteStamp[12];
    /**
     * floatR, floatS and floatT are gated by word 3 bits 0x800, 0x1000 and 0x2000. Each is filled
     * from getMantissa, so it holds the mantissa widened to float, not a scaled value.
     */
    public float floatR = 0;
    public float floatS = 0;
    public float floatT = 0;
    /**
     * Running byte offset inside the current record, restarted at headerLength and again at
     * dataEnd. Each skip loop compares it with the next boundary to work out how many bytes to
     * discard.
     */
    public int bytesRead = 0;
    /**
     * Shared session state that read fills with the market, code, data block, key and kind, and
     * that copyFrom and assignFrom copy whole.
     */
    public SessionInfo core = new SessionInfo();
    public int levelA = 5;
    public int levelB = 5;
    /**
     * Refreshed from core.session at the end of a successful read and in assignFrom.
     */
    public Symbol helper = new Symbol();

    /**
     * Fills both channel arrays with objects so that read and copyFrom can assign element fields
     * directly without null checks.
     */
    public SpriteRecord() {
        int i;
        for (i = 0; i < primaryChannels.length; i++) {
            primaryChannels[i] = new QuoteStamp();
        }
        for (i = 0; i < secondaryChannels.length; i++) {
            secondaryChannels[i] = new QuoteStamp();
        }
    }


    // Sets the presence bits of the fields that follow the data section
    private void markAllPresent() {
        // OR only adds bits, so flags that were already set stay set and a second call changes
        // nothing. Because copyFrom copies the source's words before testing them, these bits
        // decide what a later copy from this record carries over. Word 0 gets every post-data bit
        // from 0x100 up.
        presenceFlags[0] = presenceFlags[0] |  0x100;
        presenceFlags[0] = presenceFlags[0] |  0x200;
        presenceFlags[0] = presenceFlags[0] |  0x400;
        presenceFlags[0] = presenceFlags[0] |  0x800;
        presenceFlags[0] = presenceFlags[0] |  0x1000;
        presenceFlags[0] = presenceFlags[0] |  0x2000;
        presenceFlags[0] = presenceFlags[0] |  0x4000;
        presenceFlags[0] = presenceFlags[0] |  0x8000;
        presenceFlags[0] = presenceFlags[0] |  0x10000;
        presenceFlags[0] = presenceFlags[0] |  0x20000;
        presenceFlags[0] = presenceFlags[0] |  0x40000;
        presenceFlags[0] = presenceFlags[0] |  0x80000;
        presenceFlags[0] = presenceFlags[0] |  0x100000;
        presenceFlags[0] = presenceFlags[0] |  0x200000;
        presenceFlags[0] = presenceFlags[0] |  0x400000;
        presenceFlags[0] = presenceFlags[0] |  0x800000;
        presenceFlags[0] = presenceFlags[0] |  0x1000000;
        presenceFlags[0] = presenceFlags[0] |  0x2000000;
        presenceFlags[0] = presenceFlags[0] |  0x4000000;
        presenceFlags[0] = presenceFlags[0] |  0x8000000;
        presenceFlags[0] = presenceFlags[0] |  0x10000000;
        presenceFlags[0] = presenceFlags[0] |  0x20000000;
        presenceFlags[0] = presenceFlags[0] |  0x40000000;
        presenceFlags[0] = presenceFlags[0] |  0x80000000;
        // Bits set in word 1 cover floatP, floatQ, flagByte and the primaryChannels ratios,
        // timestamps and leading quantities that each bit maps to.
        presenceFlags[1] = presenceFlags[1] |  0x1;
                presenceFlags[1] = presenceFlags[1] |  0x2;
                presenceFlags[1] = presenceFlags[1] |  0x4;
                presenceFlags[1] = presenceFlags[1] |  0x8;
                presenceFlags[1] = presenceFlags[1] |  0x10;
                presenceFlags[1] = presenceFlags[1] |  0x20;
                presenceFlags[1] = presenceFlags[1] |  0x40;
                presenceFlags[1] = presenceFlags[1] |  0x80;
                presenceFlags[1] = presenceFlags[1] |  0x100;
                presenceFlags[1] = presenceFlags[1] |  0x200;
                presenceFlags[1] = presenceFlags[1] |  0x400;
                presenceFlags[1] = presenceFlags[1] |  0x800;
                presenceFlags[1] = presenceFlags[1] |  0x1000;
                presenceFlags[1] = presenceFlags[1] |  0x2000;
                presenceFlags[1] = presenceFlags[1] |  0x4000;
                presenceFlags[1] = presenceFlags[1] |  0x8000;
                presenceFlags[1] = presenceFlags[1] |  0x10000;
                presenceFlags[1] = presenceFlags[1] |  0x20000;
                presenceFlags[1] = presenceFlags[1] |  0x40000;
                presenceFlags[1] = presenceFlags[1] |  0x80000;
                presenceFlags[1] = presenceFlags[1] |  0x100000;
                presenceFlags[1] = presenceFlags[1] |  0x200000;
                presenceFlags[1] = presenceFlags[1] |  0x400000;
                presenceFlags[1] = presenceFlags[1] |  0x800000;
                presenceFlags[1] = presenceFlags[1] |  0x1000000;
                presenceFlags[1] = presenceFlags[1] |  0x2000000;
                presenceFlags[1] = presenceFlags[1] |  0x4000000;
                presenceFlags[1] = presenceFlags[1] |  0x8000000;
                presenceFlags[1] = presenceFlags[1] |  0x10000000;
                presenceFlags[1] = presenceFlags[1] |  0x20000000;
        // Word 2 ends up fully set, covering the rest of the primaryChannels quantities and the
        // secondaryChannels ratios, timestamps and first quantity. The top two bits are set again
        // further down, which has no further effect.
        presenceFlags[2] = presenceFlags[2] |  0x40000000;
        presenceFlags[2] = presenceFlags[2] |  0x80000000;
        presenceFlags[2] = presenceFlags[2] |  0x1;
presenceFlags[2] = presenceFlags[2] |  0x2;
presenceFlags[2] = presenceFlags[2] |  0x4;
presenceFlags[2] = presenceFlags[2] |  0x8;
presenceFlags[2] = presenceFlags[2] |  0x10;
presenceFlags[2] = presenceFlags[2] |  0x20;
presenceFlags[2] = presenceFlags[2] |  0x40;
presenceFlags[2] = presenceFlags[2] |  0x80;
presenceFlags[2] = presenceFlags[2] |  0x100;
presenceFlags[2] = presenceFlags[2] |  0x200;
presenceFlags[2] = presenceFlags[2] |  0x400;
presenceFlags[2] = presenceFlags[2] |  0x800;
presenceFlags[2] = presenceFlags[2] |  0x1000;
presenceFlags[2] = presenceFlags[2] |  0x2000;
presenceFlags[2] = presenceFlags[2] |  0x4000;
presenceFlags[2] = presenceFlags[2] |  0x8000;
presenceFlags[2] = presenceFlags[2] |  0x10000;
presenceFlags[2] = presenceFlags[2] |  0x20000;
presenceFlags[2] = presenceFlags[2] |  0x40000;
presenceFlags[2] = presenceFlags[2] |  0x80000;
presenceFlags[2] = presenceFlags[2] |  0x100000;
presenceFlags[2] = presenceFlags[2] |  0x200000;
presenceFlags[2] = presenceFlags[2] |  0x400000;
presenceFlags[2] = presenceFlags[2] |  0x800000;
presenceFlags[2] = presenceFlags[2] |  0x1000000;
presenceFlags[2] = presenceFlags[2] |  0x2000000;
presenceFlags[2] = presenceFlags[2] |  0x4000000;
presenceFlags[2] = presenceFlags[2] |  0x8000000;
presenceFlags[2] = presenceFlags[2] |  0x10000000;
presenceFlags[2] = presenceFlags[2] |  0x20000000;
presenceFlags[2] = presenceFlags[2] |  0x40000000;
presenceFlags[2] = presenceFlags[2] |  0x80000000;


// In word 3 the low bits map to the secondaryChannels quantities and floatR to floatT, while the
// bits from 0x4000 up map to data-section fields such as offsetX and trailingBlock.
presenceFlags[3] = presenceFlags[3] | 0x1;
                presenceFlags[3] = presenceFlags[3] | 0x2;
                presenceFlags[3] = presenceFlags[3] | 0x4;
                presenceFlags[3] = presenceFlags[3] | 0x8;
                presenceFlags[3] = presenceFlags[3] | 0x10;
                presenceFlags[3] = presenceFlags[3] | 0x20;
                presenceFlags[3] = presenceFlags[3] | 0x40;
                presenceFlags[3] = presenceFlags[3] | 0x80;
                presenceFlags[3] = presenceFlags[3] | 0x100;
                presenceFlags[3] = presenceFlags[3] | 0x200;
                presenceFlags[3] = presenceFlags[3] | 0x400;
                presenceFlags[3] = presenceFlags[3] | 0x800;
                presenceFlags[3] = presenceFlags[3] | 0x1000;
                presenceFlags[3] = presenceFlags[3] | 0x2000;
                presenceFlags[3] = presenceFlags[3] | 0x4000;
                presenceFlags[3] = presenceFlags[3] | 0x8000;
                presenceFlags[3] = presenceFlags[3] | 0x10000;
                presenceFlags[3] = presenceFlags[3] | 0x20000;
                presenceFlags[3] = presenceFlags[3] | 0x40000;
                presenceFlags[3] = presenceFlags[3] | 0x80000;
presenceFlags[3] = presenceFlags[3] | 0x200000;

                presenceFlags[3] = presenceFlags[3] | 0x400000;

                presenceFlags[3] = presenceFlags[3] | 0x800000;

                presenceFlags[3] = presenceFlags[3] | 0x1000000;

                presenceFlags[3] = presenceFlags[3] | 0x2000000;

                presenceFlags[3] = presenceFlags[3] | 0x4000000;
    }


    /**
     * Copies the four shorts, header and presence words from Source, then uses those copied words
     * to pick which optional fields to take, so fields whose bits are clear keep this record's own
     * values. core is always copied whole at the end. Source must be non-null, and apart from
     * nameBytes each of its arrays must fit into this record's arrays, because arraycopy throws
     * when the destination is too short.
     */
    public final void copyFrom(SpriteRecord Source) {
        totalLength = Source.totalLength;
        headerLength = Source.headerLength;
        dataEnd = Source.dataEnd;
        recordId = Source.recordId;
        System.arraycopy(Source.header, 0, this.header, 0, Source.header.length);

        // The words are copied before any test, so every check below reads Source's flags through
        // this.presenceFlags.
        System.arraycopy(Source.presenceFlags, 0, this.presenceFlags, 0, Source.presenceFlags.length);

        if ((presenceFlags[0] & 0x1) == 1) {
            System.arraycopy(Source.primaryBlock, 0, this.primaryBlock, 0, Source.primaryBlock.length);
        }
        if ((presenceFlags[0] & 0x2) == 2) {
            // Only nameBytes is bounded by the shorter length, since setBuffers can give either
            // record an array of a different size. A 64-byte source going into a 32-byte target
            // copies 32 bytes.
            System.arraycopy(Source.nameBytes, 0, this.nameBytes, 0, Math.min(Source.nameBytes.length, this.nameBytes.length));
        }
        if ((presenceFlags[0] & 0x4) == 4) {
            System.arraycopy(Source.secondaryBytes, 0, this.secondaryBytes, 0, Source.secondaryBytes.length);
        }
        if ((presenceFlags[0] & 0x8) == 8) {
            System.arraycopy(Source.tertiaryBytes, 0, this.tertiaryBytes, 0, Source.tertiaryBytes.length);
        }
        if ((presenceFlags[0] & 0x10) == 0x10) {
            core.flag = kind;
        }
        if ((presenceFlags[0] & 0x20) == 0x20) {
            widthValue = Source.widthValue;
        }
        if ((presenceFlags[0] & 0x40) == 0x40) {
            heightValue = Source.heightValue;
        }
        if ((presenceFlags[0] & 0x80) == 0x80) {
            frameIndex = Source.frameIndex;
        }
        // The checks follow read's stream order: word 0's low byte first, then word 3's
        // data-section bits.
        if ((presenceFlags[3] & 0x4000) == 0x4000) {
            offsetX = Source.offsetX;
        }
        if ((presenceFlags[3] & 0x8000) == 0x8000) {
            System.arraycopy(Source.extraBytes, 0, this.extraBytes, 0, Source.extraBytes.length);
        }
        if ((presenceFlags[3] & 0x10000) == 0x10000) {
            offsetY = Source.offsetY;
        }
        if ((presenceFlags[3] & 0x20000) == 0x20000) {
            System.arraycopy(Source.auxBlockA, 0, this.auxBlockA, 0, Source.auxBlockA.length);
        }
        if ((presenceFlags[3] & 0x40000) == 0x40000) {
            System.arraycopy(Source.auxBlockB, 0, this.auxBlockB, 0, Source.auxBlockB.length);
        }
        if ((presenceFlags[3] & 0x80000) == 0x80000) {
            delayValue = Source.delayValue;
        }
        if ((presenceFlags[3] & 0x100000) == 0x100000) {
            speedValue = Source.speedValue;
        }
        if ((presenceFlags[3] & 0x200000) == 0x200000) {
            shiftX = Source.shiftX;
        }
        if ((presenceFlags[3] & 0x400000) == 0x400000) {
            shiftY = Source.shiftY;
        }
        if ((presenceFlags[3] & 0x800000) == 0x800000) {
            scaleValue = Source.scaleValue;
        }
        if ((presenceFlags[3] & 0x1000000) == 0x1000000) {
            alphaValue = Source.alphaValue;
        }
        if ((presenceFlags[3] & 0x2000000) == 0x2000000) {
            rotationValue = Source.rotationValue;
        }
        if ((presenceFlags[3] & 0x4000000) == 0x4000000) {
            System.arraycopy(Source.trailingBlock, 0, this.trailingBlock, 0, Source.trailingBlock.length);
        }
        // Post-data fields, starting with word 0 bit 0x100, in the same order read uses.
        if ((presenceFlags[0] & 0x100) == 0x100) {
            pivotX = Source.pivotX;
        }
        if ((presenceFlags[0] & 0x200) == 0x200) {
            pivotY = Source.pivotY;
        }
        if ((presenceFlags[0] & 0x400) == 0x400) {
            loopMode = Source.loopMode;
        }
        if ((presenceFlags[0] & 0x800) == 0x800) {
            blendMode = Source.blendMode;
        }
        if ((presenceFlags[0] & 0x1000) == 0x1000) {
            floatA = Source.floatA;
        }
        if ((presenceFlags[0] & 0x2000) == 0x2000) {
            floatB = Source.floatB;
        }
        if ((presenceFlags[0] & 0x4000) == 0x4000) {
            floatC = Source.floatC;
        }
        if ((presenceFlags[0] & 0x8000) == 0x8000) {
            floatD = Source.floatD;
        }
        if ((presenceFlags[0] & 0x10000) == 0x10000) {
            floatE = Source.floatE;
        }
        if ((presenceFlags[0] & 0x20000) == 0x20000) {
            floatF = Source.floatF;
        }
        if ((presenceFlags[0] & 0x40000) == 0x40000) {
            floatG = Source.floatG;
        }
        if ((presenceFlags[0] & 0x80000) == 0x80000) {
            floatH = Source.floatH;
        }
        if ((presenceFlags[0] & 0x100000) == 0x100000) {
            longA = Source.longA;
        }
        if ((presenceFlags[0] & 0x200000) == 0x200000) {
            longB = Source.longB;
        }
        if ((presenceFlags[0] & 0x400000) == 0x400000) {
            floatI = Source.floatI;
        }
        if ((presenceFlags[0] & 0x800000) == 0x800000) {
            longC = Source.longC;
        }
        if ((presenceFlags[0] & 0x1000000) == 0x1000000) {
            longD = Source.longD;
        }
        if ((presenceFlags[0] & 0x2000000) == 0x2000000) {
            bytesRead = bytesRead + 4;
            longE = Source.longE;
        }
        if ((presenceFlags[0] & 0x4000000) == 0x4000000) {
            floatJ = Source.floatJ;
        }
        if ((presenceFlags[0] & 0x8000000) == 0x8000000) {
            floatK = Source.floatK;
        }
        if ((presenceFlags[0] & 0x10000000) == 0x10000000) {
            floatL = Source.floatL;
        }
        if ((presenceFlags[0] & 0x20000000) == 0x20000000) {
            floatM = Source.floatM;
        }
        if ((presenceFlags[0] & 0x40000000) == 0x40000000) {
            floatN = Source.floatN;
        }
        if ((presenceFlags[0] & 0x80000000) == 0x80000000) {
            floatO = Source.floatO;
        }
        if ((presenceFlags[1] & 0x1) == 0x1) {
            floatP = Source.floatP;
        }
        if ((presenceFlags[1] & 0x2) == 0x2) {
            floatQ = Source.floatQ;
        }
        if ((presenceFlags[1] & 0x4) == 0x4) {
            flagByte = Source.flagByte;
        }
        // Each channel index has three bits. In word 1, bits 0x8 to 0x4000 cover the twelve ratios
        // and 0x8000 to 0x4000000 the twelve timestamps, and the quantities begin at 0x8000000.
        // Elements are updated in place, so this record keeps its own QuoteStamp objects.
        if ((presenceFlags[1] & 0x8) == 0x8) { primaryChannels[0].ratio = Source.primaryChannels[0].ratio; }
        if ((presenceFlags[1] & 0x10) == 0x10) { primaryChannels[1].ratio = Source.primaryChannels[1].ratio; }
        if ((presenceFlags[1] & 0x20) == 0x20) { primaryChannels[2].ratio = Source.primaryChannels[2].ratio; }
        if ((presenceFlags[1] & 0x40) == 0x40) { primaryChannels[3].ratio = Source.primaryChannels[3].ratio; }
        if ((presenceFlags[1] & 0x80) == 0x80) { primaryChannels[4].ratio = Source.primaryChannels[4].ratio; }
        if ((presenceFlags[1] & 0x100) == 0x100) { primaryChannels[5].ratio = Source.primaryChannels[5].ratio; }
        if ((presenceFlags[1] & 0x200) == 0x200) { primaryChannels[6].ratio = Source.primaryChannels[6].ratio; }
        if ((presenceFlags[1] & 0x400) == 0x400) { primaryChannels[7].ratio = Source.primaryChannels[7].ratio; }
        if ((presenceFlags[1] & 0x800) == 0x800) { primaryChannels[8].ratio = Source.primaryChannels[8].ratio; }
        if ((presenceFlags[1] & 0x1000) == 0x1000) { primaryChannels[9].ratio = Source.primaryChannels[9].ratio; }
        if ((presenceFlags[1] & 0x2000) == 0x2000) { primaryChannels[10].ratio = Source.primaryChannels[10].ratio; }
        if ((presenceFlags[1] & 0x4000) == 0x4000) { primaryChannels[11].ratio = Source.primaryChannels[11].ratio; }
        if ((presenceFlags[1] & 0x8000) == 0x8000) { primaryChannels[0].timestamp = Source.primaryChannels[0].timestamp; }
        if ((presenceFlags[1] & 0x10000) == 0x10000) { primaryChannels[1].timestamp = Source.primaryChannels[1].timestamp; }
        if ((presenceFlags[1] & 0x20000) == 0x20000) { primaryChannels[2].timestamp = Source.primaryChannels[2].timestamp; }
        if ((presenceFlags[1] & 0x40000) == 0x40000) { primaryChannels[3].timestamp = Source.primaryChannels[3].timestamp; }
        if ((presenceFlags[1] & 0x80000) == 0x80000) { primaryChannels[4].timestamp = Source.primaryChannels[4].timestamp; }
        if ((presenceFlags[1] & 0x100000) == 0x100000) { primaryChannels[5].timestamp = Source.primaryChannels[5].timestamp; }
        if ((presenceFlags[1] & 0x200000) == 0x200000) { primaryChannels[6].timestamp = Source.primaryChannels[6].timestamp; }
        if ((presenceFlags[1] & 0x400000) == 0x400000) { primaryChannels[7].timestamp = Source.primaryChannels[7].timestamp; }
        if ((presenceFlags[1] & 0x800000) == 0x800000) { primaryChannels[8].timestamp = Source.primaryChannels[8].timestamp; }
        if ((presenceFlags[1] & 0x1000000) == 0x1000000) { primaryChannels[9].timestamp = Source.primaryChannels[9].timestamp; }
        if ((presenceFlags[1] & 0x2000000) == 0x2000000) { primaryChannels[10].timestamp = Source.primaryChannels[10].timestamp; }
        if ((presenceFlags[1] & 0x4000000) == 0x4000000) { primaryChannels[11].timestamp = Source.primaryChannels[11].timestamp; }
        if ((presenceFlags[1] & 0x8000000) == 0x8000000) { primaryChannels[0].quantity = Source.primaryChannels[0].quantity; }
        if ((presenceFlags[1] & 0x10000000) == 0x10000000) { primaryChannels[1].quantity = Source.primaryChannels[1].quantity; }
        if ((presenceFlags[1] & 0x20000000) == 0x20000000) { primaryChannels[2].quantity = Source.primaryChannels[2].quantity; }
        if ((presenceFlags[1] & 0x40000000) == 0x40000000) { primaryChannels[3].quantity = Source.primaryChannels[3].quantity; }
        if ((presenceFlags[1] & 0x80000000) == 0x80000000) { primaryChannels[4].quantity = Source.primaryChannels[4].quantity; }
        // Quantities 5 to 11 of primaryChannels carry on in word 2 bits 0x1 to 0x40.
        if ((presenceFlags[2] & 0x1) == 0x1) { primaryChannels[5].quantity = Source.primaryChannels[5].quantity; }
        if ((presenceFlags[2] & 0x2) == 0x2) { primaryChannels[6].quantity = Source.primaryChannels[6].quantity; }
        if ((presenceFlags[2] & 0x4) == 0x4) { primaryChannels[7].quantity = Source.primaryChannels[7].quantity; }
        if ((presenceFlags[2] & 0x8) == 0x8) { primaryChannels[8].quantity = Source.primaryChannels[8].quantity; }
        if ((presenceFlags[2] & 0x10) == 0x10) { primaryChannels[9].quantity = Source.primaryChannels[9].quantity; }
        if ((presenceFlags[2] & 0x20) == 0x20) { primaryChannels[10].quantity = Source.primaryChannels[10].quantity; }
        if ((presenceFlags[2] & 0x40) == 0x40) { primaryChannels[11].quantity = Source.primaryChannels[11].quantity; }
        // secondaryChannels use the same ratio, timestamp and quantity order. Ratios sit on word 2
        // bits 0x80 to 0x40000 and timestamps on 0x80000 to 0x40000000.
        if ((presenceFlags[2] & 0x80) == 0x80) { secondaryChannels[0].ratio = Source.secondaryChannels[0].ratio; }
        if ((presenceFlags[2] & 0x100) == 0x100) { secondaryChannels[1].ratio = Source.secondaryChannels[1].ratio; }
        if ((presenceFlags[2] & 0x200) == 0x200) { secondaryChannels[2].ratio = Source.secondaryChannels[2].ratio; }
        if ((presenceFlags[2] & 0x400) == 0x400) { secondaryChannels[3].ratio = Source.secondaryChannels[3].ratio; }
        if ((presenceFlags[2] & 0x800) == 0x800) { secondaryChannels[4].ratio = Source.secondaryChannels[4].ratio; }
        if ((presenceFlags[2] & 0x1000) == 0x1000) { secondaryChannels[5].ratio = Source.secondaryChannels[5].ratio; }
        if ((presenceFlags[2] & 0x2000) == 0x2000) { secondaryChannels[6].ratio = Source.secondaryChannels[6].ratio; }
        if ((presenceFlags[2] & 0x4000) == 0x4000) { secondaryChannels[7].ratio = Source.secondaryChannels[7].ratio; }
        if ((presenceFlags[2] & 0x8000) == 0x8000) { secondaryChannels[8].ratio = Source.secondaryChannels[8].ratio; }
        if ((presenceFlags[2] & 0x10000) == 0x10000) { secondaryChannels[9].ratio = Source.secondaryChannels[9].ratio; }
        if ((presenceFlags[2] & 0x20000) == 0x20000) { secondaryChannels[10].ratio = Source.secondaryChannels[10].ratio; }
        if ((presenceFlags[2] & 0x40000) == 0x40000) { secondaryChannels[11].ratio = Source.secondaryChannels[11].ratio; }
        if ((presenceFlags[2] & 0x80000) == 0x80000) { secondaryChannels[0].timestamp = Source.secondaryChannels[0].timestamp; }
        if ((presenceFlags[2] & 0x100000) == 0x100000) { secondaryChannels[1].timestamp = Source.secondaryChannels[1].timestamp; }
        if ((presenceFlags[2] & 0x200000) == 0x200000) { secondaryChannels[2].timestamp = Source.secondaryChannels[2].timestamp; }
        if ((presenceFlags[2] & 0x400000) == 0x400000) { secondaryChannels[3].timestamp = Source.secondaryChannels[3].timestamp; }
        if ((presenceFlags[2] & 0x800000) == 0x800000) { secondaryChannels[4].timestamp = Source.secondaryChannels[4].timestamp; }
        if ((presenceFlags[2] & 0x1000000) == 0x1000000) { secondaryChannels[5].timestamp = Source.secondaryChannels[5].timestamp; }
        if ((presenceFlags[2] & 0x2000000) == 0x2000000) { secondaryChannels[6].timestamp = Source.secondaryChannels[6].timestamp; }
        if ((presenceFlags[2] & 0x4000000) == 0x4000000) { secondaryChannels[7].timestamp = Source.secondaryChannels[7].timestamp; }
        if ((presenceFlags[2] & 0x8000000) == 0x8000000) { secondaryChannels[8].timestamp = Source.secondaryChannels[8].timestamp; }
        if ((presenceFlags[2] & 0x10000000) == 0x10000000) { secondaryChannels[9].timestamp = Source.secondaryChannels[9].timestamp; }
        if ((presenceFlags[2] & 0x20000000) == 0x20000000) { secondaryChannels[10].timestamp = Source.secondaryChannels[10].timestamp; }
        if ((presenceFlags[2] & 0x40000000) == 0x40000000) { secondaryChannels[11].timestamp = Source.secondaryChannels[11].timestamp; }
        // The first secondary quantity takes the top bit of word 2, and indexes 1 to 11 take word
        // 3 bits 0x1 to 0x400.
        if ((presenceFlags[2] & 0x80000000) == 0x80000000) { secondaryChannels[0].quantity = Source.secondaryChannels[0].quantity; }
        if ((presenceFlags[3] & 0x1) == 0x1) { secondaryChannels[1].quantity = Source.secondaryChannels[1].quantity; }
        if ((presenceFlags[3] & 0x2) == 0x2) { secondaryChannels[2].quantity = Source.secondaryChannels[2].quantity; }
        if ((presenceFlags[3] & 0x4) == 0x4) { secondaryChannels[3].quantity = Source.secondaryChannels[3].quantity; }
        if ((presenceFlags[3] & 0x8) == 0x8) { secondaryChannels[4].quantity = Source.secondaryChannels[4].quantity; }
        if ((presenceFlags[3] & 0x10) == 0x10) { secondaryChannels[5].quantity = Source.secondaryChannels[5].quantity; }
        if ((presenceFlags[3] & 0x20) == 0x20) { secondaryChannels[6].quantity = Source.secondaryChannels[6].quantity; }
        if ((presenceFlags[3] & 0x40) == 0x40) { secondaryChannels[7].quantity = Source.secondaryChannels[7].quantity; }
        if ((presenceFlags[3] & 0x80) == 0x80) { secondaryChannels[8].quantity = Source.secondaryChannels[8].quantity; }
        if ((presenceFlags[3] & 0x100) == 0x100) { secondaryChannels[9].quantity = Source.secondaryChannels[9].quantity; }
        if ((presenceFlags[3] & 0x200) == 0x200) { secondaryChannels[10].quantity = Source.secondaryChannels[10].quantity; }
        if ((presenceFlags[3] & 0x400) == 0x400) { secondaryChannels[11].quantity = Source.secondaryChannels[11].quantity; }
        // The last three optional fields are at word 3 bits 0x800, 0x1000 and 0x2000.
        if ((presenceFlags[3] & 0x800) == 0x800) { floatR = Source.floatR; }
        if ((presenceFlags[3] & 0x1000) == 0x1000) { floatS = Source.floatS; }
        if ((presenceFlags[3] & 0x2000) == 0x2000) { floatT = Source.floatT; }
        // core is copied whatever the flags say. helper is left as it was, unlike in assignFrom.
        core.copyFrom(Source.core);
    }


    /**
     * Points nameBytes and secondaryBytes at the caller's array, so both fields share it and no
     * copy is kept. In read, nameBytes is copied into core.key before secondaryBytes is read into
     * that same array, so the key keeps the first block. readFully fills the array to its full
     * length, so the buffer's size decides how many bytes each of the two fields takes.
     */
    public final void setBuffers(byte[] buffer) {
        this.nameBytes = buffer;
        this.secondaryBytes = buffer;
    }


    /**
     * Reads one record from dis in stream order and returns true. If any read throws, for instance
     * EOFException on a short stream, it prints the stack trace and returns false. Fields read
     * before the failure keep their new values and helper is not refreshed then. Fields whose bit
     * is clear are neither read nor reset.
     */
    public final boolean read(DataInputStream dis) {
        boolean result = true;
        try {
            // One codec handles every packed value in this record, and each use decodes a fresh
            // int right before its result is taken.
            DecimalCodec decimal = new DecimalCodec();
            int i = 0;
            // DataInputStream reads big-endian. The four shorts and the 16 header bytes take 24
            // bytes and the four flag words 16 more, 40 in all, which is why the skip below
            // subtracts 40.
            totalLength = dis.readShort();
            headerLength = dis.readShort();
            dataEnd = dis.readShort();
            recordId = dis.readShort();
            dis.readFully(header);
            // recordId and header are mirrored into core.session before any optional field is
            // read, so they are set even when a later read fails.
            core.session.market = recordId;
            System.arraycopy(header, 0, core.session.code, 0, header.length);
            for (i = 0; i < 4; i++) {
                presenceFlags[i] = dis.readInt();
            }
            // skip the rest of the header beyond its fixed 40 bytes
            int padding = headerLength - 40;
            // With headerLength 48 this discards 8 bytes. With a value below 40 the count is
            // negative, so nothing is skipped.
            for (i = 0; i < padding; i++) {
                dis.readByte();
            }
            // Counting restarts at headerLength because the skip has brought the stream to that
            // offset.
            bytesRead = headerLength;
            // The data section is word 0 bits 0x1 to 0x80, then word 3 bits 0x4000 to 0x4000000,
            // in exactly this order. A field read out of turn would shift every field after it.
            if ((presenceFlags[0] & 0x1) == 1) {
                dis.readFully(primaryBlock);
                bytesRead = bytesRead + Limits.bufferSize;
                // core.data receives the whole block, so it must be at least Limits.bufferSize
                // long.
                System.arraycopy(primaryBlock, 0, core.data, 0, primaryBlock.length);
            }
            if ((presenceFlags[0] & 0x2) == 2) {
                dis.readFully(nameBytes);
                bytesRead = bytesRead + 32;
                // The key is taken from nameBytes here, before secondaryBytes is read, because
                // setBuffers may have made the two share one array.
                System.arraycopy(nameBytes, 0, core.key, 0, nameBytes.length);
            }
            if ((presenceFlags[0] & 0x4) == 4) {
                dis.readFully(secondaryBytes);
                bytesRead = bytesRead + 32;
            }
            if ((presenceFlags[0] & 0x8) == 8) {
                dis.readFully(tertiaryBytes);
                bytesRead = bytesRead + 32;
            }
            if ((presenceFlags[0] & 0x10) == 0x10) {
                kind = dis.readByte();
                core.flag = kind;
                bytesRead = bytesRead + 1;
            }
            if ((presenceFlags[0] & 0x20) == 0x20) {
                // Plain ints and shorts are stored as they come, without DecimalCodec.
                widthValue = dis.readInt();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x40) == 0x40) {
                heightValue = dis.readInt();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x80) == 0x80) {
                frameIndex = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[3] & 0x4000) == 0x4000) {
                offsetX = dis.readInt();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[3] & 0x8000) == 0x8000) {
                dis.readFully(extraBytes);
                bytesRead = bytesRead + 8;
            }
            if ((presenceFlags[3] & 0x10000) == 0x10000) {
                offsetY = dis.readInt();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[3] & 0x20000) == 0x20000) {
                dis.readFully(auxBlockA);
                bytesRead = bytesRead + Limits.bufferSize;
            }
            if ((presenceFlags[3] & 0x40000) == 0x40000) {
                dis.readFully(auxBlockB);
                bytesRead = bytesRead + Limits.bufferSize;
            }
            if ((presenceFlags[3] & 0x80000) == 0x80000) {
                delayValue = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[3] & 0x100000) == 0x100000) {
                speedValue = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[3] & 0x200000) == 0x200000) {
                shiftX = dis.readInt();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[3] & 0x400000) == 0x400000) {
                shiftY = dis.readInt();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[3] & 0x800000) == 0x800000) {
                scaleValue = dis.readInt();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[3] & 0x1000000) == 0x1000000) {
                // A packed decimal goes through DecimalCodec first, and toFloat gives the stored
                // value.
                decimal.decode(dis.readInt());
                alphaValue = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[3] & 0x2000000) == 0x2000000) {
                decimal.decode(dis.readInt());
                rotationValue = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[3] & 0x4000000) == 0x4000000) {
                dis.readFully(trailingBlock);
                bytesRead = bytesRead + Limits.bufferSize;
            }
            // skip unread bytes up to the end of the data section
            padding = dataEnd - bytesRead;
            for (i = 0; i < padding; i++) {
                dis.readByte();
            }
            // Counting resumes from dataEnd, which is where the stream stands after the skip when
            // the data section fits.
            bytesRead = dataEnd;
            // The post-data section is word 0 bits from 0x100 up, all of words 1 and 2, then word
            // 3 bits 0x1 to 0x2000, in this order.
            if ((presenceFlags[0] & 0x100) == 0x100) {
                pivotX = dis.readInt();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x200) == 0x200) {
                pivotY = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[0] & 0x400) == 0x400) {
                loopMode = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[0] & 0x800) == 0x800) {
                blendMode = dis.readByte();
                bytesRead = bytesRead + 1;
            }
            if ((presenceFlags[0] & 0x1000) == 0x1000) {
                decimal.decode(dis.readInt());
                floatA = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x2000) == 0x2000) {
                decimal.decode(dis.readInt());
                floatB = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x4000) == 0x4000) {
                decimal.decode(dis.readInt());
                floatC = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x8000) == 0x8000) {
                decimal.decode(dis.readInt());
                floatD = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x10000) == 0x10000) {
                decimal.decode(dis.readInt());
                floatE = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x20000) == 0x20000) {
                decimal.decode(dis.readInt());
                floatF = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x40000) == 0x40000) {
                decimal.decode(dis.readInt());
                floatG = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x80000) == 0x80000) {
                decimal.decode(dis.readInt());
                floatH = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            // Here getMantissa is stored instead of toFloat, so longA holds the unscaled integer
            // part of the packed value.
            if ((presenceFlags[0] & 0x100000) == 0x100000) {
                decimal.decode(dis.readInt());
                longA = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x200000) == 0x200000) {
                decimal.decode(dis.readInt());
                longB = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x400000) == 0x400000) {
                decimal.decode(dis.readInt());
                floatI = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x800000) == 0x800000) {
                decimal.decode(dis.readInt());
                longC = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x1000000) == 0x1000000) {
                decimal.decode(dis.readInt());
                longD = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x2000000) == 0x2000000) {
                decimal.decode(dis.readInt());
                longE = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x4000000) == 0x4000000) {
                decimal.decode(dis.readInt());
                floatJ = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x8000000) == 0x8000000) {
                decimal.decode(dis.readInt());
                floatK = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x10000000) == 0x10000000) {
                decimal.decode(dis.readInt());
                floatL = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x20000000) == 0x20000000) {
                decimal.decode(dis.readInt());
                floatM = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x40000000) == 0x40000000) {
                decimal.decode(dis.readInt());
                floatN = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[0] & 0x80000000) == 0x80000000) {
                decimal.decode(dis.readInt());
                floatO = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x1) == 0x1) {
                decimal.decode(dis.readInt());
                floatP = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x2) == 0x2) {
                decimal.decode(dis.readInt());
                floatQ = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x4) == 0x4) {
                flagByte = dis.readByte();
                bytesRead = bytesRead + 1;
            }
            // Channel values come in three runs of twelve. The ratios, decoded with toFloat, come
            // first.
            if ((presenceFlags[1] & 0x8) == 0x8) {
                decimal.decode(dis.readInt());
                primaryChannels[0].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x10) == 0x10) {
                decimal.decode(dis.readInt());
                primaryChannels[1].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x20) == 0x20) {
                decimal.decode(dis.readInt());
                primaryChannels[2].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x40) == 0x40) {
                decimal.decode(dis.readInt());
                primaryChannels[3].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x80) == 0x80) {
                decimal.decode(dis.readInt());
                primaryChannels[4].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x100) == 0x100) {
                decimal.decode(dis.readInt());
                primaryChannels[5].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x200) == 0x200) {
                decimal.decode(dis.readInt());
                primaryChannels[6].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x400) == 0x400) {
                decimal.decode(dis.readInt());
                primaryChannels[7].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x800) == 0x800) {
                decimal.decode(dis.readInt());
                primaryChannels[8].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x1000) == 0x1000) {
                decimal.decode(dis.readInt());
                primaryChannels[9].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x2000) == 0x2000) {
                decimal.decode(dis.readInt());
                primaryChannels[10].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x4000) == 0x4000) {
                decimal.decode(dis.readInt());
                primaryChannels[11].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            // Timestamps keep only the mantissa of the packed int.
            if ((presenceFlags[1] & 0x8000) == 0x8000) {
                decimal.decode(dis.readInt());
                primaryChannels[0].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x10000) == 0x10000) {
                decimal.decode(dis.readInt());
                primaryChannels[1].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x20000) == 0x20000) {
                decimal.decode(dis.readInt());
                primaryChannels[2].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x40000) == 0x40000) {
                decimal.decode(dis.readInt());
                primaryChannels[3].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x80000) == 0x80000) {
                decimal.decode(dis.readInt());
                primaryChannels[4].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x100000) == 0x100000) {
                decimal.decode(dis.readInt());
                primaryChannels[5].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x200000) == 0x200000) {
                decimal.decode(dis.readInt());
                primaryChannels[6].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x400000) == 0x400000) {
                decimal.decode(dis.readInt());
                primaryChannels[7].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x800000) == 0x800000) {
                decimal.decode(dis.readInt());
                primaryChannels[8].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x1000000) == 0x1000000) {
                decimal.decode(dis.readInt());
                primaryChannels[9].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x2000000) == 0x2000000) {
                decimal.decode(dis.readInt());
                primaryChannels[10].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[1] & 0x4000000) == 0x4000000) {
                decimal.decode(dis.readInt());
                primaryChannels[11].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            // Quantities are raw 2-byte shorts, not packed decimals, so each adds 2 to bytesRead.
            if ((presenceFlags[1] & 0x8000000) == 0x8000000) {
                primaryChannels[0].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[1] & 0x10000000) == 0x10000000) {
                primaryChannels[1].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[1] & 0x20000000) == 0x20000000) {
                primaryChannels[2].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[1] & 0x40000000) == 0x40000000) {
                primaryChannels[3].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[1] & 0x80000000) == 0x80000000) {
                primaryChannels[4].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[2] & 0x1) == 0x1) {
                primaryChannels[5].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[2] & 0x2) == 0x2) {
                primaryChannels[6].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[2] & 0x4) == 0x4) {
                primaryChannels[7].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[2] & 0x8) == 0x8) {
                primaryChannels[8].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[2] & 0x10) == 0x10) {
                primaryChannels[9].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[2] & 0x20) == 0x20) {
                primaryChannels[10].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[2] & 0x40) == 0x40) {
                primaryChannels[11].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            // secondaryChannels repeat the ratio, timestamp and quantity runs, starting at word 2
            // bit 0x80.
            if ((presenceFlags[2] & 0x80) == 0x80) {
                decimal.decode(dis.readInt());
                secondaryChannels[0].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x100) == 0x100) {
                decimal.decode(dis.readInt());
                secondaryChannels[1].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x200) == 0x200) {
                decimal.decode(dis.readInt());
                secondaryChannels[2].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x400) == 0x400) {
                decimal.decode(dis.readInt());
                secondaryChannels[3].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x800) == 0x800) {
                decimal.decode(dis.readInt());
                secondaryChannels[4].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x1000) == 0x1000) {
                decimal.decode(dis.readInt());
                secondaryChannels[5].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x2000) == 0x2000) {
                decimal.decode(dis.readInt());
                secondaryChannels[6].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x4000) == 0x4000) {
                decimal.decode(dis.readInt());
                secondaryChannels[7].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x8000) == 0x8000) {
                decimal.decode(dis.readInt());
                secondaryChannels[8].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x10000) == 0x10000) {
                decimal.decode(dis.readInt());
                secondaryChannels[9].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x20000) == 0x20000) {
                decimal.decode(dis.readInt());
                secondaryChannels[10].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x40000) == 0x40000) {
                decimal.decode(dis.readInt());
                secondaryChannels[11].ratio = decimal.toFloat();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x80000) == 0x80000) {
                decimal.decode(dis.readInt());
                secondaryChannels[0].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x100000) == 0x100000) {
                decimal.decode(dis.readInt());
                secondaryChannels[1].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x200000) == 0x200000) {
                decimal.decode(dis.readInt());
                secondaryChannels[2].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x400000) == 0x400000) {
                decimal.decode(dis.readInt());
                secondaryChannels[3].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x800000) == 0x800000) {
                decimal.decode(dis.readInt());
                secondaryChannels[4].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x1000000) == 0x1000000) {
                decimal.decode(dis.readInt());
                secondaryChannels[5].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x2000000) == 0x2000000) {
                decimal.decode(dis.readInt());
                secondaryChannels[6].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x4000000) == 0x4000000) {
                decimal.decode(dis.readInt());
                secondaryChannels[7].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x8000000) == 0x8000000) {
                decimal.decode(dis.readInt());
                secondaryChannels[8].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x10000000) == 0x10000000) {
                decimal.decode(dis.readInt());
                secondaryChannels[9].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x20000000) == 0x20000000) {
                decimal.decode(dis.readInt());
                secondaryChannels[10].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[2] & 0x40000000) == 0x40000000) {
                decimal.decode(dis.readInt());
                secondaryChannels[11].timestamp = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            // The top bit of word 2 carries the first secondary quantity, and the rest continue in
            // word 3.
            if ((presenceFlags[2] & 0x80000000) == 0x80000000) {
                secondaryChannels[0].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[3] & 0x1) == 0x1) {
                secondaryChannels[1].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[3] & 0x2) == 0x2) {
                secondaryChannels[2].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[3] & 0x4) == 0x4) {
                secondaryChannels[3].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[3] & 0x8) == 0x8) {
                secondaryChannels[4].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[3] & 0x10) == 0x10) {
                secondaryChannels[5].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[3] & 0x20) == 0x20) {
                secondaryChannels[6].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[3] & 0x40) == 0x40) {
                secondaryChannels[7].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[3] & 0x80) == 0x80) {
                secondaryChannels[8].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[3] & 0x100) == 0x100) {
                secondaryChannels[9].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[3] & 0x200) == 0x200) {
                secondaryChannels[10].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            if ((presenceFlags[3] & 0x400) == 0x400) {
                secondaryChannels[11].quantity = dis.readShort();
                bytesRead = bytesRead + 2;
            }
            // getMantissa returns an integer value that is stored into a float field here.
            if ((presenceFlags[3] & 0x800) == 0x800) {
                decimal.decode(dis.readInt());
                floatR = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[3] & 0x1000) == 0x1000) {
                decimal.decode(dis.readInt());
                floatS = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            if ((presenceFlags[3] & 0x2000) == 0x2000) {
                decimal.decode(dis.readInt());
                floatT = decimal.getMantissa();
                bytesRead = bytesRead + 4;
            }
            // loopMode is tested only after every field has been read, so the extra bits change
            // nothing in this read. They decide what a later copyFrom from this record takes over.
            if (loopMode == 1) {
                markAllPresent();
            }
            // skip unread bytes up to the end of the record
            padding = totalLength - bytesRead;
            for (i = 0; i < padding; i++) {
                dis.readByte();
            }
            // Reached only when every read succeeded, so helper matches the session that was just
            // decoded.
            helper.copyFrom(core.session);
        } catch (Exception ex) {
            // The exception stops here, and the caller learns of the failure only through the
            // false return value.
            ex.printStackTrace();
            result = false;
        }
        return result;
    }


    /**
     * Compares only core.session through its matches method and ignores every other field. other
     * must be non-null, because other.core is dereferenced.
     */
    public final boolean sameAs(SpriteRecord other) {
        return this.core.session.matches(other.core.session);
    }


    /**
     * Copies every field from Source whatever the presence flags say, including core and helper. A
     * null Source leaves this record unchanged.
     */
    public final void assignFrom(SpriteRecord Source) {
        if (Source != null) {
            this.totalLength = Source.totalLength;
            this.headerLength = Source.headerLength;
            this.dataEnd = Source.dataEnd;
            this.recordId = Source.recordId;
            System.arraycopy(Source.header, 0, this.header, 0, Source.header.length);
            System.arraycopy(Source.presenceFlags, 0, this.presenceFlags, 0, Source.presenceFlags.length);
            // These arrays are copied at Source's length, so this record's arrays must be at least
            // as long.
            System.arraycopy(Source.primaryBlock, 0, this.primaryBlock, 0, Source.primaryBlock.length);
            // nameBytes is bounded by the shorter array. A 64-byte source into a 32-byte target
            // copies 32 bytes, and a 16-byte source fills only the first 16.
            if (Source.nameBytes.length > this.nameBytes.length) {
                System.arraycopy(Source.nameBytes, 0, this.nameBytes, 0, this.nameBytes.length);
            } else {
                System.arraycopy(Source.nameBytes, 0, this.nameBytes, 0, Source.nameBytes.length);
            }
            System.arraycopy(Source.secondaryBytes, 0, this.secondaryBytes, 0, Source.secondaryBytes.length);
            System.arraycopy(Source.tertiaryBytes, 0, this.tertiaryBytes, 0, Source.tertiaryBytes.length);
            this.kind = Source.kind;
            this.widthValue = Source.widthValue;
            this.heightValue = Source.heightValue;
            this.frameIndex = Source.frameIndex;
            this.offsetX = Source.offsetX;
            System.arraycopy(Source.extraBytes, 0, this.extraBytes, 0, Source.extraBytes.length);
            this.offsetY = Source.offsetY;
            System.arraycopy(Source.auxBlockA, 0, this.auxBlockA, 0, Source.auxBlockA.length);
            System.arraycopy(Source.auxBlockB, 0, this.auxBlockB, 0, Source.auxBlockB.length);
            this.delayValue = Source.delayValue;
            this.speedValue = Source.speedValue;
            this.shiftX = Source.shiftX;
            this.shiftY = Source.shiftY;
            this.scaleValue = Source.scaleValue;
            this.alphaValue = Source.alphaValue;
            this.rotationValue = Source.rotationValue;
            System.arraycopy(Source.trailingBlock, 0, this.trailingBlock, 0, Source.trailingBlock.length);
            this.pivotX = Source.pivotX;
            this.pivotY = Source.pivotY;
            this.loopMode = Source.loopMode;
            this.blendMode = Source.blendMode;
            this.floatA = Source.floatA;
            this.floatB = Source.floatB;
            this.floatC = Source.floatC;
            this.floatD = Source.floatD;
            this.floatE = Source.floatE;
            this.floatF = Source.floatF;
            this.floatG = Source.floatG;
            this.floatH = Source.floatH;
            this.longA = Source.longA;
            this.longB = Source.longB;
            this.floatI = Source.floatI;
            this.longC = Source.longC;
            this.longD = Source.longD;
            this.longE = Source.longE;
            this.floatJ = Source.floatJ;
            this.floatK = Source.floatK;
            this.floatL = Source.floatL;
            this.floatM = Source.floatM;
            this.floatN = Source.floatN;
            this.floatO = Source.floatO;
            this.floatP = Source.floatP;
            this.floatQ = Source.floatQ;
            this.flagByte = Source.flagByte;
            this.floatR = Source.floatR;
            this.floatS = Source.floatS;
            this.floatT = Source.floatT;
            // count comes from primaryChannels but indexes both arrays, which are both 12 long.
            // Each slot gets a new QuoteStamp before copying, so references held to the old
            // channel objects stop seeing this record's values.
            int i = 0;
            int count = this.primaryChannels.length;
            for (i = 0; i < count; i++) {
                this.primaryChannels[i] = new QuoteStamp();
                this.secondaryChannels[i] = new QuoteStamp();
                this.primaryChannels[i].copyFrom(Source.primaryChannels[i]);
                this.secondaryChannels[i].copyFrom(Source.secondaryChannels[i]);
            }
            // core is copied from Source.core, and helper is rebuilt from Source's session so the
            // two stay consistent.
            this.core.copyFrom(Source.core);
            this.helper.copyFrom(Source.core.session);
        }
    }




}
