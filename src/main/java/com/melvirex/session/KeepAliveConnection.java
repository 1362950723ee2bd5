/*
 * Runs the quote connection on its own thread on top of NetClient. connect copies the server list
 * and request, and run starts the idle watch, opens the link through NetClient's connect and sends
 * the request. Each readPacket restarts the idle timer, reads a header and body, records the
 * received traffic and hands the body to TradeSession.handleResponse. After 120 silent seconds
 * IdleCheckTask calls onRetry, which can park the caller until unlock, and then disconnects;
 * onStopped reports the loss.
 */
package com.melvirex.session;

import com.welmefen.AppConfig;
import com.welmefen.log.Logger;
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

    /**
     * Static and false at class load. The first onStopped shows message 81 and sets it, so later
     * losses skip that message.
     */
    public static boolean sessionStarted;

    public KeepAliveConnection(TradeSession delayedloadlistener)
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
    public final void onRetry()
    {
        // Returns at once when there is no push service instance, or when it is both started and
        // active; otherwise the caller is locked.
        if(PmService.instance == null || PmService.instance.started && PmService.instance.isActive())
            return;
        cancelIdleTimer();
        System.out.println("====\u9501\u4F4F====");
        synchronized(this)
        {
            locked = true;
            try
            {
                // The loop re-checks locked after each wake-up, so only unlock clearing the flag
                // releases the wait; a further 3-second pause follows.
                while(locked)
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
    public final void showMessage(String s, int i)
    {
        StatusNotifier.sendTextWithType(s, i);
    }

    public final void connect(ServerInfo aserverinfo[], PacketWriter packetwriter, int i)
    {
        if(aserverinfo != null)
        {
            // i must be a valid index, since names[i], ips[i] and ports[i] are logged before the
            // thread starts. A null array does nothing.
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
            Logger.log((new StringBuilder(String.valueOf(names[i]))).append("/").append(ips[i]).append(":").append(ports[i]).toString());
            request = packetwriter;
            attempts = i;
            // Published so that getAddresses returns these names.
            AppConfig.serverNames = names;
            reconnecting = false;
            busy = false;
            thread = null;
            thread = new Thread(this);
            thread.start();
        }
    }

    @Override
    public final boolean readPacket(DataInputStream datainputstream)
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
            if(jquoteclienthead.pubHead.type == 0)
            {
                return false;
            }
            // Body length is clientHeadLen minus 15, so for clientHeadLen 115 the loop reads 100
            // bytes. It repeats read until all bytes arrive or the stream ends.
            i = jquoteclienthead.clientHeadLen - 15;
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
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            return false;
        }
        // A short body skips dispatch and still returns true. A full body adds clientHeadLen + 11
        // to receiveGprsCount (126 in the 115 example) and 1 to receiveDataCount before the
        // handler runs.
        if(l == i)
        {
            receivedLength = i;
            AppConfig.settings.gprsStatsStore.addTraffic(0, jquoteclienthead.clientHeadLen + 11, 0, 1, 0, false);
            handler.handleResponse(abyte0, jquoteclienthead);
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
        cancelIdleTimer();
        StatusNotifier.sendMessage(1365);
        StatusNotifier.sendMessage(87);
        handler.onConnectionLost();
        disconnect();
        if(!sessionStarted)
        {
            // The high byte of screenType picks the channel: 0x8800 or 0x7000 sends message 81
            // through StatusNotifier, and any other value goes to the activity when one is set.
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
    public final String[] getAddresses()
    {
        return AppConfig.serverNames;
    }

    @Override
    public final void onReconnect()
    {
        sendData(lastData);
    }

    /**
     * Unlike connect, this keeps the previous server arrays and request and sets reconnecting,
     * which run passes to NetClient's connect. busy stays true until onStopped clears it.
     */
    public final void reconnect()
    {
        disconnect();
        StatusNotifier.sendMessage(86);
        AppConfig.reconnectTotal++;
        reconnectCount++;
        busy = true;
        reconnecting = true;
        thread = null;
        thread = new Thread(this);
        thread.start();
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

    /**
     * locked is cleared before notify under the monitor, so a thread woken in onRetry sees false
     * and leaves its loop.
     */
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
        // The idle watch starts before connecting, so a link that never delivers a packet is still
        // caught after 120 seconds.
        startIdleWatch();
        AppConfig.connectState = 1;
        connect(ips, ports, attempts, false, reconnecting);
        sendPacket(request);
    }

    public Timer timer;
    public IdleCheckTask idleTask;
    private Thread thread;
    private String ips[];
    private String ports[];
    private String names[];
    private PacketWriter request;
    private TradeSession handler;
    public boolean reconnecting;
    /**
     * Package-private so that IdleCheckTask can read and reset it.
     */
    long lastActive;
    public boolean locked;
    public boolean busy;
    public int reconnectCount;

    static 
    {
        sessionStarted = false;
    }
}
