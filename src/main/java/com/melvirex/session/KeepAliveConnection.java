package com.melvirex.session;

import com.welmefen.AppConfig;
import com.welmefen.debug.DebugLog;
import com.stock.protocol.JQuoteClientHead;
import com.melvirex.session.protocol.ServerInfo;
import com.quadavex.NetClient;
import com.quadavex.PacketWriter;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.bacai.Service.PmService;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Timer;

/**
 * Server connection with idle detection, a lock that waits while the
 * push service is not ready, and reconnect.
 */
public final class KeepAliveConnection extends NetClient
    implements Runnable
{

    public static boolean sessionStarted;

    public KeepAliveConnection(DelayedLoadListener delayedloadlistener)
    {
        handler = null;
        reconnecting = false;
        lastActive = 0L;
        locked = false;
        busy = false;
        handler = delayedloadlistener;
    }

    /**
     * Start the idle detection timer.
     * Checks every 5 seconds; after 120 seconds without a packet the
     * connection is locked and closed.
     */
    private void startIdleWatch()
    {
        if(timer != null)
        {
            timer.cancel();
            timer = null;
            idleTask = null;
        }
        timer = new Timer();
        idleTask = new IdleCheckTask(this);
        // Idle threshold (120000ms from the last packet) is checked by IdleCheckTask
        timer.schedule(idleTask, 5000L, 5000L);
        lastActive = System.currentTimeMillis();
    }

    @Override
    public final void onLock()
    {
        if(PmService.instance == null || PmService.instance.started && PmService.instance.isActive())
            return;
        cancelIdleTimer();
        System.out.println("====\u9501\u4F4F====");
        locked = true;
        synchronized(this)
        {
            try
            {
                wait();
                Thread.sleep(3000L);
            }
            catch(InterruptedException interruptedexception)
            {
                interruptedexception.printStackTrace();
            }
        }
    }

    @Override
    public final void onStatus(String s, int i)
    {
        StatusNotifier.sendTextWithType(s, i);
    }

    public final void connect(ServerInfo aserverinfo[], PacketWriter packetwriter, int i)
    {
        if(aserverinfo != null)
        {
            int j = aserverinfo.length;
            ips = new String[j];
            ports = new String[j];
            names = new String[j];
            for(int k = 0; k < j; k++)
            {
                ips[k] = aserverinfo[k].host;
                ports[k] = aserverinfo[k].port;
                names[k] = aserverinfo[k].name;
            }
            DebugLog.log((new StringBuilder(String.valueOf(names[i]))).append("/").append(ips[i]).append(":").append(ports[i]).toString());
            request = packetwriter;
            serverIndex = i;
            AppConfig.serverNames = names;
            reconnecting = false;
            busy = false;
            worker = null;
            worker = new Thread(this);
            worker.start();
        }
    }

    @Override
    public final boolean readResponse(DataInputStream datainputstream)
    {
        cancelIdleTimer();
        startIdleWatch();
        lastActive = System.currentTimeMillis();
        JQuoteClientHead jquoteclienthead = new JQuoteClientHead();
        int i;
        byte abyte0[];
        int l;
        try
        {
            jquoteclienthead.read(datainputstream);
            if(jquoteclienthead.pubHead.command == 0)
            {
                return false;
            }
            i = jquoteclienthead.clientHeadLen - 15;
            receivedCount++;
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
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            return false;
        }
        if(l == i)
        {
            lastPacketLength = i;
            handler.handleResponse(abyte0, jquoteclienthead);
            if(stopped)
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onClosed()
    {
        cancelIdleTimer();
        StatusNotifier.sendMessage(1365);
        StatusNotifier.sendMessage(87);
        handler.onConnectionLost();
        close();
        if(!sessionStarted)
        {
            if((handler.screenType & 0xff00) == 34816 || (handler.screenType & 0xff00) == 28672)
                StatusNotifier.sendMessage(81);
            else
            if(handler.activity != null)
                handler.activity.showMessage(81);
            sessionStarted = true;
        }
        busy = false;
        handler.connected = false;
    }

    @Override
    public final String[] getServers()
    {
        return AppConfig.serverNames;
    }

    @Override
    public final void onReset()
    {
        send(lastRequest);
    }

    public final void reconnect()
    {
        close();
        StatusNotifier.sendMessage(86);
        AppConfig.reconnectTotal++;
        reconnectCount++;
        busy = true;
        reconnecting = true;
        worker = null;
        worker = new Thread(this);
        worker.start();
    }

    public final void cancelIdleTimer()
    {
        if(timer != null)
        {
            timer.cancel();
            timer = null;
            idleTask = null;
        }
    }

    public final void unlock()
    {
        if(locked)
        {
            System.out.println("====\u89E3\u9501====");
            locked = false;
            synchronized(this)
            {
                notify();
            }
        }
    }

    @Override
    public final void run()
    {
        startIdleWatch();
        AppConfig.connectState = 1;
        open(ips, ports, serverIndex, false, reconnecting);
        send(request);
    }

    public Timer timer;
    public IdleCheckTask idleTask;
    private Thread worker;
    private String ips[];
    private String ports[];
    private String names[];
    private PacketWriter request;
    private DelayedLoadListener handler;
    public boolean reconnecting;
    long lastActive;
    public boolean locked;
    public boolean busy;

    static 
    {
        sessionStarted = false;
    }
}
