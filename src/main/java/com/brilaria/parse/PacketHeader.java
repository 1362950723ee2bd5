/*
 * Holds a fixed-layout binary header that write and readFrom handle in the same field order: two
 * shorts, three ints, four bytes and three ints, 32 bytes in all in DataOutputStream's big-endian
 * order. Any change to the order or to a field's type must be made in both methods.
 */
package com.brilaria.parse;

import com.quadavex.PacketWriter;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;


public final class PacketHeader extends PacketWriter
{
    public short magic;
    public short sequence;
    public int timestamp;
    public int version;
    public int flags;
    public byte major;
    public byte minor;
    public byte kind;
    public byte priority;
    public int offset;
    public int count;
    public int size;

    public PacketHeader()
    {
        // Only the magic value and priority have defaults; every other field starts at zero.
        this.magic = 8996;
        this.priority = 1;
    }

    @Override
    public final void write(DataOutputStream out)
    {
        try
        {
            // Each write may leave a partial header in the stream if a later one fails, since the
            // exception is printed and not rethrown.
            out.writeShort(this.magic);
            out.writeShort(this.sequence);
            out.writeInt(this.timestamp);
            out.writeInt(this.version);
            out.writeInt(this.flags);
            out.writeByte(this.major);
            out.writeByte(this.minor);
            out.writeByte(this.kind);
            out.writeByte(this.priority);
            out.writeInt(this.offset);
            out.writeInt(this.count);
            out.writeInt(this.size);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A null stream leaves the fields unchanged and still returns true; any read failure,
     * including a short stream, is rethrown as an IOException with no message or cause.
     */
    public final boolean readFrom(DataInputStream dis) throws IOException
    {
        try
        {
            if (dis != null)
            {
                this.magic = dis.readShort();
                this.sequence = dis.readShort();
                this.timestamp = dis.readInt();
                this.version = dis.readInt();
                this.flags = dis.readInt();
                this.major = dis.readByte();
                this.minor = dis.readByte();
                this.kind = dis.readByte();
                this.priority = dis.readByte();
                this.offset = dis.readInt();
                this.count = dis.readInt();
                this.size = dis.readInt();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw new IOException();
        }
        return true;
    }
}
