/*
 * Runs the push login connection on a worker thread over NetClient. connect builds a login packet
 * from AppConfig's login host and port, and run arms a one-shot 120-second timeout, opens the link
 * and sends the packet. Each readPacket re-arms the timeout, reads a SessionInfo2 header and body,
 * and hands the body to PushClient.handleResponse. When the timeout fires, PushTimeoutTask
 * disconnects and calls onStopped, which stops the heartbeat and clears logonStatus.
 */
package com.melvirex.session;

import com.welmefen.AppConfig;
import com.welmefen.TextUtils2;
import com.stock.protocol.BlobPacket;
import com.stock.protocol.SessionInfo2;
import com.quadavex.NetClient;
import com.quadavex.PacketWriter;

import java.io.DataInputStream;
import java.util.Timer;

/**
 * Push service connection: sends the login request from a worker thread and
 * closes the session when no packet arrives within two minutes.
 */
public final class PushConnection extends NetClient
    implements Runnable
{

    public PushConnection(PushClient pushclient)
    {
        listener = null;
        reconnecting = false;
        listener = pushclient;
    }

    /**
     * Start the timeout timer for detecting stale connections.
     */
    private void startTimeoutTimer()
    {
        if(timer != null)
        {
            timer.cancel();
            timer = null;
            timeoutTask = null;
        }
        timer = new Timer();
        timeoutTask = new PushTimeoutTask(this);
        // One-shot: 0x1d4c0 ms is 120000 ms, and only a new packet or a new run re-arms it.
        timer.schedule(timeoutTask, 0x1d4c0L);
    }

    @Override
    public final void onRetry()
    {
    }

    @Override
    public final void showMessage(String s, int i)
    {
    }

    @Override
    public final boolean readPacket(DataInputStream datainputstream)
    {
        cancelTimer();
        startTimeoutTimer();
        SessionInfo2 sessioninfo2 = new SessionInfo2();
        int i;
        byte abyte0[];
        int l;
        try
        {
            sessioninfo2.readFrom(datainputstream);
            // Body length is sequence minus 32, matching connect, which sets sequence to 32 plus
            // the payload length. A 48-byte payload gives sequence 80 and 48 body bytes.
            i = sessioninfo2.sequence - 32;
            System.out.println((new StringBuilder()).append("<--\u8FD4\u56DE\u7C7B\u578B-->").append(sessioninfo2.flags).toString());
            // A sequence below 32 stops reading and returns false.
            if(i < 0)
            {
                return false;
            }
            readCount++;
            abyte0 = new byte[i];
            l = 0;
            while(l < i)
            {
                int k = datainputstream.read(abyte0, l, i - l);
                if(k == -1)
                {
                    break;
                }
                if(k > 0)
                {
                    l += k;
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return false;
        }
        // A short read skips dispatch but still returns true.
        if(l == i)
        {
            receivedLength = i;
            listener.handleResponse(abyte0, sessioninfo2);
            if(opening)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onStopped()
    {
        cancelTimer();
        System.out.println("====PushService\u65AD\u5F00====");
        // Also runs on the timer thread when PushTimeoutTask fires, after that task's own
        // disconnect call.
        listener.stopHeartbeat();
        disconnect();
        listener.logonStatus = false;
    }

    @Override
    public final String[] getAddresses()
    {
        return null;
    }

    @Override
    public final void onReconnect()
    {
    }

    public final void connect()
    {
        // Unless both login host and port are set, nothing is built and no thread starts.
        if(AppConfig.loginHost.equals("") || AppConfig.loginPort.equals(""))
        {
            System.out.println("\u672A\u83B7\u53D6\u767B\u5F55\u7AD9\u70B9\uFF01");
            return;
        }
        AppConfig.pushUrl = AppConfig.loginHost + ":" + AppConfig.loginPort;
        // Host and port each go into a one-entry array that run passes to NetClient's connect.
        userIds = (new String[] {
            AppConfig.loginHost
        });
        userPws = (new String[] {
            AppConfig.loginPort
        });
        BlobPacket blobpacket = new BlobPacket();
        blobpacket.payload = TextUtils2.buildLoginPayload();
        blobpacket.info = new SessionInfo2();
        blobpacket.info.flags = 3;
        blobpacket.info.sequence = 32 + blobpacket.payload.length;
        request = blobpacket;
        reconnecting = false;
        thread = null;
        thread = new Thread(this);
        thread.start();
    }

    public final void cancelTimer()
    {
        if(timer != null)
        {
            timer.cancel();
            timer = null;
        }
        // timeoutTask is cleared even when no timer is running.
        timeoutTask = null;
    }

    @Override
    public final void run()
    {
        startTimeoutTimer();
        connect(userIds, userPws, attempts, false, reconnecting);
        sendPacket(request);
    }

    public Timer timer;
    public PushTimeoutTask timeoutTask;
    private Thread thread;
    private String userIds[];
    private String userPws[];
    private PacketWriter request;
    private PushClient listener;
    public boolean reconnecting;
}
