/*
 * Writes a packet to a DataOutputStream: the header first, then the raw body bytes when present.
 * header must be set before write or it fails on null; an IOException while writing the body is
 * printed, not thrown.
 */
package com.brilaria.parse;

import com.quadavex.PacketWriter;

import java.io.DataOutputStream;
import java.io.IOException;


public final class Packet extends PacketWriter
{
    public PacketHeader header;
    public byte[] body;

    @Override
    public final void write(DataOutputStream out)
    {
        this.header.write(out);

        try
        {
            // A null body sends the header alone.
            if (this.body != null)out.write(this.body);         
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
