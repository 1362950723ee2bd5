package com.brilaria.parse;

import com.quadavex.PacketWriter;

import java.io.DataOutputStream;
import java.io.IOException;


public final class Packet extends PacketWriter
{
    public PacketHeader header;
    public byte[] body;

    @Override
    public final void writeTo(DataOutputStream out)
    {
        this.header.writeTo(out);

        try
        {
            if (this.body != null)out.write(this.body);         
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
