/*
 * Builds tagged-field requests for a trade server, sends them over a TradeConnection and routes
 * the replies into session state and UI notifications. Each request method restarts the shared
 * cacheQ with a column list, appends values in the same column order, sets uType to a function
 * code and passes the bytes to handleXmlData, which counts the request as unanswered before
 * sending it. Replies come in through onReceive, are split into fields by getTableVector and
 * convert, and are dispatched by code in handleTradeResponse, which resets that count. A Timer
 * running NoResponseTask watches the count between startTimer and stopTimer.
 */
package com.brilaria.connect;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.elsalix.framework.HomeFramework;
import com.welmefen.AppConfig;
import com.welmefen.Crypto;
import com.welmefen.TextUtils2;
import com.brilaria.labels.FieldTable;
import com.brilaria.labels.TradeLabels;
import com.brilaria.labels.TradeResponse;
import com.brilaria.parse.ItemList;
import com.melvirex.session.TradeSession;
import com.stock.protocol.Symbol;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.trade.JTradeActivity;
import com.lorsaren.trade.JTradeLogin;
import com.lorsaren.trade.ResponseTradeData;
import com.lorsaren.trade.TradeView;

import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.Vector;

public final class MainCanvas
{
  /**
   * Static, so every instance shares it; loginWithParams fills its value and decrypted name, and
   * that name is appended in the "password" column of most requests.
   */
  public static ItemList accountInfo = new ItemList();
  /**
   * Static session shared by all instances: the 201 login reply fills it, and requests read
   * getTradeLoginId for user_session_id, getTradeServerId for user_session_info and getExtra for
   * mid_code.
   */
  private static final LoginInfo session = new LoginInfo();
  /**
   * Shared request builder reused by every request method; buildStationRequest starts a new
   * request, so two requests built at once from different threads would mix their fields.
   */
  private TradeLabels cacheQ = new TradeLabels();
  /**
   * Backing table for tradeResponse.
   */
  private FieldTable cacheResult = new FieldTable();
  /**
   * Receives the field vector of every reply in onReceive; failures there are ignored.
   */
  private FieldTable cacheRet = new FieldTable();
  /**
   * handleTradeResponse treats a true result from parseResponse as an error reply and reads
   * errorNo and errorInfo; getField reads a column by name and row.
   */
  public TradeResponse tradeResponse = new TradeResponse(this.cacheResult);
  public StringBuffer textBuffer = new StringBuffer();
  public StockDetail stockDetail = new StockDetail();
  /**
   * Filter used by setStockInfo; while empty, every stock update is copied.
   */
  public String account = "";
  public String[] keys = null;
  public boolean initialized = true;
  /**
   * Set by a successful 201 reply and cleared by a 202 "-1" error or resetState; while true, each
   * reply that reaches the default branch also sends a status notification.
   */
  public boolean loggedIn = false;
  public boolean busy = false;
  /**
   * Monitor notified in setStockInfo after the new stock details are copied, waking any thread
   * waiting on it.
   */
  private Object lock = new Object();
  public TradeConnection connection = null;
  public DirectConnection backupConnection = null;
  /**
   * Parameter array from the last loginWithParams call; a null argument there reuses it, and
   * sendLogin saves entries 0 to 3 of it into AppConfig.
   */
  private String[] server = null;
  /**
   * Function code of the request being built; handleXmlData sends this field, so it must be set
   * before each send. -1 until the first request.
   */
  private short uType = -1;
  public boolean paused = false;
  /**
   * Package-private so NoResponseTask can read and reset it; incremented per sent request and
   * zeroed by a non-empty reply or stopTimer.
   */
  int noResponseCount = 0;
  /**
   * Time in milliseconds of the last non-empty reply.
   */
  private long receivedTime = 0L;
  private Timer waitTimmer = null;
  /**
   * Guards the one-time queryStock in the post-switch block; clearPending and refreshAndClear
   * reset it so the next 203 or 506 reply queries again.
   */
  private boolean needReqJysxx = false;
  private Context context;
  
  public MainCanvas()
  {
    Log.i("JMainCanvas", "JMainCanvas构造函数执行");
    this.connection = new TradeConnection(this);
    this.backupConnection = new DirectConnection(this);
  }
  
  /**
   * Unlike the no-argument constructor, this one rebuilds cacheQ with the context and replaces the
   * static accountInfo, discarding values an earlier instance stored there.
   */
  public MainCanvas(Context paramContext)
  {
    Log.i("JMainCanvas", "JMainCanvas构造函数执行");
    this.context = paramContext;
    this.connection = new TradeConnection(this);
    this.backupConnection = new DirectConnection(this);
    this.cacheQ = new TradeLabels(this.context);
    accountInfo = new ItemList();
    this.cacheResult = new FieldTable();
    this.cacheRet = new FieldTable();
    this.tradeResponse = new TradeResponse(this.cacheResult);
  }
  
  // Splits the response at 0x01 bytes that are not preceded by a backslash
  private static Vector getTableVector(byte[] paramArrayOfByte)
  {
    Vector localVector = new Vector();
    String lastField = null;
    int start = -1;
    for (int i = 0; i < paramArrayOfByte.length; i++)
    {
      // The i == 0 test keeps the index -1 from being read; a separator at position 0 yields a
      // one-space field.
      if ((paramArrayOfByte[i] == 1) && ((i == 0) || (paramArrayOfByte[(i - 1)] != 92)))
      {
        int length = i - start - 1;
        if (length > paramArrayOfByte.length) {
          length = paramArrayOfByte.length;
        }
        String field;
        try
        {
          // ++start moves past the separator to the field's first byte; an empty field becomes a
          // single space rather than an empty string.
          field = length <= 0 ? " " : new String(paramArrayOfByte, ++start, length, "UTF-8");
        }
        catch (UnsupportedEncodingException localUnsupportedEncodingException)
        {
          // On a decoding failure the previous field is repeated, keeping the field count aligned
          // with the separators.
          field = lastField;
        }
        // Escapes are removed only after splitting, so an escaped 0x01 stays inside its field as
        // data.
        lastField = convert(field);
        localVector.addElement(lastField);
        start = i;
      }
    }
    return localVector;
  }
  
  /**
   * Builds the five-column request used for holdings (502) and the mid code (506); the code passed
   * in becomes uType.
   */
  private void handleRequest202_201_502_503(int paramInt)
  {
    Log.e("JMainCanvas", ".onRequest203_502_506_509_511(" + paramInt + ")");
    String[] arrayOfString = new String[5];
    arrayOfString[0] = "user_session_id";
    arrayOfString[1] = "account";
    arrayOfString[2] = "password";
    arrayOfString[3] = "user_session_info";
    arrayOfString[4] = "mid_code";
    this.uType = ((short)paramInt);
    this.cacheQ.buildStationRequest(arrayOfString);
    this.cacheQ.appendField(session.getTradeLoginId());
    this.cacheQ.appendField(JTradeActivity.account);
    this.cacheQ.appendField(accountInfo.getName());
    this.cacheQ.appendField(session.getTradeServerId());
    this.cacheQ.appendField(session.getExtra());
    handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
  }
  
  /**
   * Same layout as the five-column request plus stock_code; a null code is sent as an empty
   * string. Used for codes 204, 507 and 508.
   */
  private void handleRequest204_507_508_510(String paramString, int paramInt)
  {
    Log.e("onRequest", "---------onRequest204_507_508_510-----------");
    String[] arrayOfString = new String[6];
    arrayOfString[0] = "user_session_id";
    arrayOfString[1] = "account";
    arrayOfString[2] = "password";
    arrayOfString[3] = "stock_code";
    arrayOfString[4] = "user_session_info";
    arrayOfString[5] = "mid_code";
    this.uType = ((short)paramInt);
    this.cacheQ.buildStationRequest(arrayOfString);
    this.cacheQ.appendField(session.getTradeLoginId());
    this.cacheQ.appendField(JTradeActivity.account);
    this.cacheQ.appendField(accountInfo.getName());
    this.cacheQ.appendField(paramString == null ? "" : paramString);
    this.cacheQ.appendField(session.getTradeServerId());
    this.cacheQ.appendField(session.getExtra());
    handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
  }
  
  /**
   * Synchronized so replies are dispatched one at a time. A reply is first checked for an error,
   * then routed by function code: most cases return, while 203 and 506 fall through to the block
   * after the switch.
   */
  private synchronized void handleTradeResponse(short paramShort, Vector paramVector)
  {
    Log.e("JMainCanvas", "m_funID=" + paramShort);
    // An empty vector, which includes a reply with no 0x01 separator at all, is ignored and leaves
    // noResponseCount unchanged.
    if (paramVector.size() > 0)
    {
      this.noResponseCount = 0;
      this.receivedTime = System.currentTimeMillis();
      // 202 is left out here because its case parses the reply itself and treats a false result as
      // success.
      if ((paramShort != 202) && this.tradeResponse.parseResponse(paramVector))
      {
        ResponseTradeData errorData = new ResponseTradeData(TextUtils2.parseIntSafe(this.tradeResponse.errorNo), this.tradeResponse.errorInfo);
        errorData.setPosition(paramShort);
        // A failed login (201) is reported as text; errors for other codes go out as objects keyed
        // by the code.
        if (paramShort == 201) {
          StatusNotifier.sendTextWithType(errorData.getErrorInfo(), 34840);
        } else {
          StatusNotifier.sendObject(errorData, paramShort);
        }
        return;
      }
      switch (paramShort)
      {
      // Copies the four valid-code columns from row 0 into a TextRecord and posts it to the login
      // handler with arg1 100, then starts the heartbeat and marks the session connected.
      case 100: 
        try
        {
          String[] arrayOfString = new String[4];
          arrayOfString[0] = "valid_code_exist";
          arrayOfString[1] = "valid_code";
          arrayOfString[2] = "valid_code_len";
          arrayOfString[3] = "valid_id";
          TextRecord localValidCodeInfo = new TextRecord();
          localValidCodeInfo.key = this.tradeResponse.getField(arrayOfString[0], 0);
          localValidCodeInfo.value = this.tradeResponse.getField(arrayOfString[1], 0);
          localValidCodeInfo.unit = this.tradeResponse.getField(arrayOfString[2], 0);
          localValidCodeInfo.remark = this.tradeResponse.getField(arrayOfString[3], 0);
          Message localMessage = new Message();
          localMessage.arg1 = 100;
          localMessage.obj = localValidCodeInfo;
          JTradeLogin.getLoginHandler().sendMessage(localMessage);
          this.connection.startHeartbeat();
          session.setConnected(true);
          return;
        }
        catch (Exception localException)
        {
          Log.e("JMainCanvas", "获取对方交易员ID出现异常，原因是：" + localException.toString(), localException);
          return;
        }
      case 200: 
        return;
      case 201: 
        try
        {
          String[] arrayOfString = new String[11];
          arrayOfString[0] = "session_no";
          arrayOfString[1] = "identity";
          arrayOfString[2] = "change_password";
          arrayOfString[3] = "user_session_id";
          arrayOfString[4] = "module_id";
          arrayOfString[5] = "user_session_info";
          arrayOfString[6] = "user_session_info";
          arrayOfString[7] = "thread_id";
          arrayOfString[8] = "account";
          arrayOfString[9] = "quote_flag";
          arrayOfString[10] = "market_type";
          // update receives columns 0 to 5, 7, 9 and 10; the account column (8) is handled below.
          session.update(this.tradeResponse.getField(arrayOfString[0], 0), this.tradeResponse.getField(arrayOfString[1], 0), this.tradeResponse.getField(arrayOfString[2], 0), this.tradeResponse.getField(arrayOfString[3], 0), this.tradeResponse.getField(arrayOfString[4], 0), this.tradeResponse.getField(arrayOfString[5], 0), this.tradeResponse.getField(arrayOfString[7], 0), this.tradeResponse.getField(arrayOfString[9], 0), this.tradeResponse.getField(arrayOfString[10], 0));
          session.setConnected(true);
          this.loggedIn = true;
          // Heartbeat, retry and the no-response timer start only after a successful login;
          // startTimer replaces any timer already running.
          this.connection.startHeartbeat();
          this.connection.startRetry();
          startTimer();
          String str = this.tradeResponse.getField(arrayOfString[8], 0);
          // A blank or whitespace-only account in the reply falls back to the account stored in
          // AppConfig.
          if (!str.trim().equals(""))
          {
            JTradeActivity.account = str;
            return;
          }
          JTradeActivity.account = AppConfig.getInstance().accountStore.account;
          return;
        }
        catch (Exception localException)
        {
          Log.e("JMainCanvas", "处理用户校验出现异常，原因是：" + localException.toString(), localException);
          return;
        }
      case 202: 
        try
        {
          if (this.tradeResponse.parseResponse(paramVector))
          {
            // errorNo "-1" with any error text but the one named here ends the session: loggedIn
            // is cleared, the refresh flag set and the connection closed. Every other error is
            // sent as plain text with a separate type.
            if ((this.tradeResponse.errorNo.equals("-1")) && (!this.tradeResponse.errorInfo.equals("原口令不正确!")))
            {
              String errorInfo = this.tradeResponse.errorInfo;
              this.loggedIn = false;
              AppConfig.refreshFlag = true;
              if (this.connection != null) {
                this.connection.disconnect();
              }
              StatusNotifier.sendTextWithType(this.tradeResponse.errorInfo, 34837);
              return;
            }
            StatusNotifier.sendTextWithType(this.tradeResponse.errorInfo, 34841);
            return;
          }
          // No error in the reply means the change succeeded; the user is told to log in again.
          StatusNotifier.sendTextWithType("密码修改成功，请重新登录。", 34849);
          return;
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
          return;
        }
      case 203: 
      {
        // The mid_code column from the 203 reply becomes the session extra, which later requests
        // send as mid_code.
        String midCode = this.tradeResponse.getField("mid_code", 0);
        session.setExtra(midCode);
        ResponseTradeData localResponseTradeData = new ResponseTradeData();
        localResponseTradeData.setValues(paramVector);
        localResponseTradeData.setPosition(203);
        JTradeActivity.userInfo = localResponseTradeData;
        StatusNotifier.sendMessage(1048578);
        // Requests code 506 straight away, so its reply follows this one; this call also sets
        // uType to 506.
        handleRequest202_201_502_503(506);
        // break rather than return: the other_id block after the switch also runs on the 203
        // reply.
        break;
      }
      // Nothing case-specific; break leads to the other_id block after the switch.
      case 506: 
        break;
      default: 
      {
        Message localMessage = new Message();
        localMessage.arg1 = 10002;
        // The progress message is skipped when no progress handler is registered.
        if (JTradeActivity.getProgressHandler() != null) {
          JTradeActivity.getProgressHandler().sendMessage(localMessage);
        }
        ResponseTradeData localResponseTradeData = new ResponseTradeData();
        localResponseTradeData.setValues(paramVector);
        localResponseTradeData.setPosition(paramShort);
        // While logged in, every reply reaching this branch sends a notification; a session user
        // id of "1" gets a text instead.
        if (this.loggedIn)
        {
          if ("1".equals(session.getUserId())) {
            StatusNotifier.sendTextWithType("暂不支持会员账户登录", 34840);
          } else {
            StatusNotifier.sendMessage(34821);
          }
        }
        // Codes 301, 302, 501 to 505, 507, 508, 512, 601 and 602 go to the response handler as a
        // Message with arg1 set to the code; any other code goes through
        // StatusNotifier.sendObject.
        if ((paramShort != 507) && (paramShort != 301) && (paramShort != 302) && (paramShort != 501) && (paramShort != 502) && (paramShort != 503) && (paramShort != 504) && (paramShort != 505) && (paramShort != 508) && (paramShort != 602) && (paramShort != 601) && (paramShort != 512))
        {
          StatusNotifier.sendObject(localResponseTradeData, paramShort);
          return;
        }
        Message responseMessage = new Message();
        responseMessage.arg1 = paramShort;
        responseMessage.obj = localResponseTradeData;
        JTradeActivity.getResponseHandler().sendMessage(responseMessage);
        return;
      }
      }
      // Reached only for codes 203 and 506, since every other case returns.
      try
      {
        String[] arrayOfString = new String[2];
        arrayOfString[0] = "other_id";
        arrayOfString[1] = "other_name";
        String otherId = this.tradeResponse.getField(arrayOfString[0], 0);
        String otherName = this.tradeResponse.getField(arrayOfString[1], 0);
        // Both values are trimmed before they are stored in the session.
        session.setAccountCode(otherId.trim());
        session.setToken(otherName.trim());
        StatusNotifier.sendMessage(1048579);
        // Only the first pass switches the tab and sends a stock query with an empty stock_code;
        // the flag then blocks repeats until clearPending or refreshAndClear.
        if (!this.needReqJysxx)
        {
          TradeView.setCurrentTab(20400);
          queryStock(null);
          this.needReqJysxx = true;
        }
      }
      catch (Exception localException)
      {
        Log.e("JMainCanvas", "获取对方交易员ID出现异常，原因是：" + localException.toString(), localException);
      }
    }
  }
  
  /**
   * paramShort is only logged; the connection is sent this.uType, which every caller passes
   * anyway.
   */
  private void handleXmlData(byte[] paramArrayOfByte, short paramShort)
  {
    Log.e("onRequest", "---------onRequestXMLData-----------");
    Log.i("ttted", "uType:" + paramShort);
    // Counted before sending, so a send that gets no reply still moves the watchdog toward its
    // limit.
    this.noResponseCount += 1;
    this.connection.sendRequest(paramArrayOfByte, this.uType);
  }
  
  // Drops the backslash in front of escaped backslash, 0x01 and '|' bytes
  private static String convert(String paramString)
  {
    int count = 0;
    byte[] source = TextUtils2.getUtf8Bytes(paramString);
    // A null or empty byte form returns the input as is; this also guarantees the do-while below
    // has a byte to read.
    if ((source == null) || (source.length == 0)) {
      return paramString;
    }
    byte[] target = new byte[source.length];
    int index = 0;
    int escaped = 0;
    do
    {
      if ((source[index] == 92) && (index + 1 < source.length) && ((source[(index + 1)] == 92) || (source[(index + 1)] == 1) || (source[(index + 1)] == 124)))
      {
        target[count] = source[(index + 1)];
        index += 1;
        escaped += 1;
      }
      else
      {
        target[count] = source[index];
        index += 1;
        count += 1;
      }
    } while (index != source.length);
    String result;
    try
    {
      // The output is shorter than the input by one byte for each escape removed.
      result = new String(target, 0, source.length - escaped, "UTF-8");
    }
    catch (Exception localException)
    {
      // On a decoding failure a single space is returned, as for an empty field in getTableVector.
      result = new String(" ");
      localException.printStackTrace();
    }
    return result;
  }
  
  public static final LoginInfo getSession()
  {
    return session;
  }
  
  public static ItemList getAccountInfo()
  {
    return accountInfo;
  }
  
  /**
   * Synchronized with stopTimer on this instance; the first check runs after one second and then
   * every three seconds.
   */
  private synchronized void startTimer()
  {
    if (this.waitTimmer != null)
    {
      this.waitTimmer.cancel();
      this.waitTimmer = null;
    }
    this.waitTimmer = new Timer();
    this.waitTimmer.scheduleAtFixedRate(new NoResponseTask(this), 1000L, 3000L);
  }
  
  /**
   * The no-response timer is stopped first so it cannot close the new connection for requests
   * counted on the old one.
   */
  public final void connect()
  {
    stopTimer();
    this.connection.disconnect();
    // Host and port come from AppConfig, which loginWithParams sets.
    this.connection.setServerAddress(AppConfig.serverHost, AppConfig.serverPort);
    this.connection.connect("", "");
  }
  
  public final void setStockInfo(StockDetail paramStockDetail, int paramInt)
  {
    // The update is dropped only when a non-empty account is set, it differs from the incoming
    // account after trimming, and paramInt is non-zero; paramInt 0 always copies.
    if ((!this.account.equals("")) && (!this.account.trim().equals(paramStockDetail.account.trim())) && (paramInt != 0)) {
      return;
    }
    // Fields are copied into the existing object, so anything that keeps a reference to
    // stockDetail sees the new values.
    StockDetail localStockDetail = this.stockDetail;
    localStockDetail.code = paramStockDetail.code;
    localStockDetail.account = paramStockDetail.account;
    localStockDetail.name = paramStockDetail.name;
    localStockDetail.price = paramStockDetail.price;
    localStockDetail.open = paramStockDetail.open;
    localStockDetail.high = paramStockDetail.high;
    localStockDetail.low = paramStockDetail.low;
    localStockDetail.close = paramStockDetail.close;
    localStockDetail.volume = paramStockDetail.volume;
    localStockDetail.amount = paramStockDetail.amount;
    localStockDetail.change = paramStockDetail.change;
    localStockDetail.rate = paramStockDetail.rate;
    localStockDetail.buyPrice = paramStockDetail.buyPrice;
    localStockDetail.sellPrice = paramStockDetail.sellPrice;
    localStockDetail.time = paramStockDetail.time;
    StatusNotifier.sendMessage(34823);
    synchronized (this.lock)
    {
      this.lock.notifyAll();
      return;
    }
  }
  
  /**
   * Sends the object's own columns with the row-0 value of each, trimmed, as function 301; a null
   * argument sends nothing.
   */
  public final void sendRequestObject(ResponseTradeData paramResponseTradeData)
  {
    if (paramResponseTradeData != null)
    {
      String[] arrayOfString = paramResponseTradeData.getColumnNames();
      this.cacheQ.buildStationRequest(arrayOfString);
      this.uType = 301;
      int j = arrayOfString.length;
      int i = 0;
      while (i < j)
      {
        this.cacheQ.appendField(paramResponseTradeData.getValue(arrayOfString[i], 0).trim());
        i += 1;
      }
      Log.i("JMainCanvas", paramResponseTradeData.toString());
      handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
    }
  }
  
  public final void queryStock(String paramString)
  {
    // Starts the no-response timer only when none is running.
    if (this.waitTimmer == null) {
      startTimer();
    }
    handleRequest204_507_508_510(paramString, 204);
  }
  
  /**
   * paramString1 goes in the password column and paramString2 in new_password, with password_type
   * fixed at "0"; the reply is handled in case 202.
   */
  public final void changePassword(String paramString1, String paramString2)
  {
    String[] arrayOfString = new String[7];
    arrayOfString[0] = "user_session_id";
    arrayOfString[1] = "account";
    arrayOfString[2] = "password";
    arrayOfString[3] = "new_password";
    arrayOfString[4] = "password_type";
    arrayOfString[5] = "user_session_info";
    arrayOfString[6] = "mid_code";
    this.uType = 202;
    this.cacheQ.buildStationRequest(arrayOfString);
    this.cacheQ.appendField(session.getTradeLoginId());
    this.cacheQ.appendField(JTradeActivity.account);
    this.cacheQ.appendField(paramString1);
    this.cacheQ.appendField(paramString2);
    this.cacheQ.appendField("0");
    this.cacheQ.appendField(session.getTradeServerId());
    this.cacheQ.appendField(session.getExtra());
    handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
  }
  
  /**
   * Arguments are not in column order: paramString2 fills hold_id, paramInt the cancel type,
   * paramString1 stock_code, then paramString3 and paramString4 the loss and profit values.
   * paramString1 and paramString2 must not be null because trim is called on them.
   */
  public final void cancelProfitLoss(String paramString1, String paramString2, int paramInt, String paramString3, String paramString4)
  {
    String[] arrayOfString = new String[10];
    arrayOfString[0] = "user_session_id";
    arrayOfString[1] = "account";
    arrayOfString[2] = "password";
    arrayOfString[3] = "hold_id";
    arrayOfString[4] = "cancel_Profitloss_type";
    arrayOfString[5] = "stock_code";
    arrayOfString[6] = "stop_loss";
    arrayOfString[7] = "stop_profit";
    arrayOfString[8] = "user_session_info";
    arrayOfString[9] = "mid_code";
    this.uType = 602;
    this.cacheQ.buildStationRequest(arrayOfString);
    this.cacheQ.appendField(session.getTradeLoginId());
    this.cacheQ.appendField(JTradeActivity.account);
    this.cacheQ.appendField(accountInfo.getName());
    this.cacheQ.appendField(paramString2.trim());
    this.cacheQ.appendField(String.valueOf(paramInt));
    this.cacheQ.appendField(paramString1.trim());
    this.cacheQ.appendField(paramString3);
    this.cacheQ.appendField(paramString4);
    this.cacheQ.appendField(session.getTradeServerId());
    this.cacheQ.appendField(session.getExtra());
    handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
  }
  
  /**
   * Arguments are not in column order: paramString2 fills hold_id, paramString4 stop_loss,
   * paramString5 stop_profit, paramString3 entrust_bs and paramString1 stock_code; the first two
   * must not be null.
   */
  public final void setStopLoss(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5)
  {
    String[] arrayOfString = new String[10];
    arrayOfString[0] = "user_session_id";
    arrayOfString[1] = "account";
    arrayOfString[2] = "password";
    arrayOfString[3] = "hold_id";
    arrayOfString[4] = "stop_loss";
    arrayOfString[5] = "stop_profit";
    arrayOfString[6] = "entrust_bs";
    arrayOfString[7] = "stock_code";
    arrayOfString[8] = "user_session_info";
    arrayOfString[9] = "mid_code";
    this.uType = 601;
    this.cacheQ.buildStationRequest(arrayOfString);
    this.cacheQ.appendField(session.getTradeLoginId());
    this.cacheQ.appendField(JTradeActivity.account);
    this.cacheQ.appendField(accountInfo.getName());
    this.cacheQ.appendField(paramString2.trim());
    this.cacheQ.appendField(paramString4);
    this.cacheQ.appendField(paramString5);
    this.cacheQ.appendField(paramString3);
    this.cacheQ.appendField(paramString1.trim());
    this.cacheQ.appendField(session.getTradeServerId());
    this.cacheQ.appendField(session.getExtra());
    handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
  }
  
  public final void sendLogin(String paramString1, String paramString2, String paramString3, String paramString4, boolean paramBoolean)
  {
    // A login request carries no session, so both session ids are reset to "0" before the reply to
    // 201 fills them again.
    session.setSessionId("0");
    session.setTradeLoginId("0");
    this.uType = 201;
    String[] arrayOfString;
    // With the flag set, the valid code and its id from function 100 are sent with the account and
    // password.
    if (paramBoolean)
    {
      arrayOfString = new String[4];
      arrayOfString[0] = "account";
      arrayOfString[1] = "password";
      arrayOfString[2] = "valid_code";
      arrayOfString[3] = "valid_id";
      this.cacheQ.buildStationRequest(arrayOfString);
      this.cacheQ.appendField(paramString1);
      this.cacheQ.appendField(paramString2);
      this.cacheQ.appendField(paramString3);
      this.cacheQ.appendField(paramString4);
    }
    else
    {
      arrayOfString = new String[2];
      arrayOfString[0] = "account";
      arrayOfString[1] = "password";
      this.cacheQ.buildStationRequest(arrayOfString);
      this.cacheQ.appendField(paramString1);
      this.cacheQ.appendField(paramString2);
    }
    handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
    if (this.waitTimmer == null) {
      startTimer();
    }
    // Saves server[0] to server[3], not this method's arguments, so loginWithParams must have
    // stored an array first; entries 2 and 3 must parse as integers or parseInt throws.
    if (paramString2 != null)
    {
      AppConfig.getInstance().accountStore.account = this.server[0];
      AppConfig.getInstance().accountStore.password = this.server[1];
      AppConfig.getInstance().settings.accountType = Integer.parseInt(this.server[2]);
      AppConfig.getInstance().settings.loginMode = Integer.parseInt(this.server[3]);
      AppConfig.getInstance().settings.save();
    }
  }
  
  /**
   * Entry point for replies from the connection. A reply that fails to parse is reported and
   * dropped, while a failure to store it in cacheRet is ignored and the reply is still dispatched.
   */
  public final void onReceive(short paramShort, byte[] paramArrayOfByte)
  {
    // The first reply after a reconnect reports a success message and clears the connection's
    // flag.
    if (this.connection.reconnecting)
    {
      StatusNotifier.sendText("登录成功！");
      this.connection.reconnecting = false;
    }
    Vector localVector;
    try
    {
      localVector = getTableVector(paramArrayOfByte);
    }
    catch (Exception localException)
    {
      StatusNotifier.sendTextWithType("交易请求数据转换错误：" + localException.toString(), 5);
      localException.printStackTrace();
      return;
    }
    try
    {
      this.cacheRet.setItems(localVector);
    }
    catch (Exception localException) {}
    handleTradeResponse(paramShort, localVector);
  }
  
  /**
   * Layout of the array: 0 account value, 1 encrypted name, 4 host, 5 port, 6 and 7 passed on to
   * connectWithLogin, 8 "1" to turn on its flag; at least nine entries are needed. Passing null
   * reuses the last stored array.
   */
  public final void loginWithParams(String[] paramArrayOfString)
  {
    boolean bool = true;
    // The old connection and the no-response timer are stopped before the address changes, so
    // neither acts on the new login.
    this.connection.disconnect();
    stopTimer();
    if (paramArrayOfString == null) {
      paramArrayOfString = this.server;
    } else {
      this.server = paramArrayOfString;
    }
    // The decrypted value is kept as accountInfo's name and sent in the password column of later
    // requests.
    String str = Crypto.decrypt(paramArrayOfString[1]);
    accountInfo.setValue(paramArrayOfString[0]);
    accountInfo.setName(str);
    AppConfig.serverHost = paramArrayOfString[4];
    AppConfig.serverPort = paramArrayOfString[5];
    this.connection.setServerAddress(AppConfig.serverHost, AppConfig.serverPort);
    if (!"1".equals(paramArrayOfString[8])) {
      bool = false;
    }
    this.connection.connectWithLogin(paramArrayOfString[0], str, paramArrayOfString[6], paramArrayOfString[7], bool);
  }
  
  /**
   * Sends function 100 with the single column code set to "1"; the reply is handled in case 100.
   */
  public final void requestValidCode()
  {
    this.uType = 100;
    String[] arrayOfString = new String[1];
    arrayOfString[0] = "code";
    this.cacheQ.buildStationRequest(arrayOfString);
    this.cacheQ.appendField("1");
    handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
  }
  
  public final void cancelEntrust(String paramString)
  {
    String[] arrayOfString = new String[6];
    arrayOfString[0] = "user_session_id";
    arrayOfString[1] = "account";
    arrayOfString[2] = "password";
    arrayOfString[3] = "entrust_no";
    arrayOfString[4] = "user_session_info";
    arrayOfString[5] = "mid_code";
    this.uType = 302;
    this.cacheQ.buildStationRequest(arrayOfString);
    this.cacheQ.appendField(session.getTradeLoginId());
    this.cacheQ.appendField(JTradeActivity.account);
    this.cacheQ.appendField(accountInfo.getName());
    this.cacheQ.appendField(paramString.trim());
    this.cacheQ.appendField(session.getTradeServerId());
    this.cacheQ.appendField(session.getExtra());
    handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
  }
  
  /**
   * Does nothing without a connection; the session remark fills module_id, and handleTradeResponse
   * ignores the 200 reply.
   */
  public final void queryModule()
  {
    if (this.connection != null)
    {
      this.uType = 200;
      String[] arrayOfString = new String[4];
      arrayOfString[0] = "user_session_id";
      arrayOfString[1] = "account";
      arrayOfString[2] = "password";
      arrayOfString[3] = "module_id";
      this.cacheQ.buildStationRequest(arrayOfString);
      this.cacheQ.appendField(session.getTradeLoginId());
      this.cacheQ.appendField(JTradeActivity.account);
      this.cacheQ.appendField(accountInfo.getName());
      this.cacheQ.appendField(session.getRemark());
      handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
    }
  }
  
  /**
   * Carries no mid_code column; its 203 reply supplies mid_code through setExtra and then triggers
   * the 506 request.
   */
  public final void queryTradeInfo()
  {
    Log.e("JMainCanvas", ".onRequest203(203)");
    String[] arrayOfString = new String[4];
    arrayOfString[0] = "user_session_id";
    arrayOfString[1] = "account";
    arrayOfString[2] = "password";
    arrayOfString[3] = "user_session_info";
    this.uType = 203;
    this.cacheQ.buildStationRequest(arrayOfString);
    this.cacheQ.appendField(session.getTradeLoginId());
    this.cacheQ.appendField(JTradeActivity.account);
    this.cacheQ.appendField(accountInfo.getName());
    this.cacheQ.appendField(session.getTradeServerId());
    handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
  }
  
  public final void queryEntrustList()
  {
    // Sets the refresh flag before the request is sent; direction, start and count are all sent as
    // "0".
    AppConfig.refreshFlag = true;
    String[] arrayOfString = new String[8];
    arrayOfString[0] = "user_session_id";
    arrayOfString[1] = "account";
    arrayOfString[2] = "password";
    arrayOfString[3] = "query_direction";
    arrayOfString[4] = "start_num";
    arrayOfString[5] = "request_num";
    arrayOfString[6] = "user_session_info";
    arrayOfString[7] = "mid_code";
    this.uType = 501;
    this.cacheQ.buildStationRequest(arrayOfString);
    this.cacheQ.appendField(session.getTradeLoginId());
    this.cacheQ.appendField(JTradeActivity.account);
    this.cacheQ.appendField(accountInfo.getName());
    this.cacheQ.appendField("0");
    this.cacheQ.appendField("0");
    this.cacheQ.appendField("0");
    this.cacheQ.appendField(session.getTradeServerId());
    this.cacheQ.appendField(session.getExtra());
    handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
  }
  
  public final void queryHoldingList()
  {
    handleRequest202_201_502_503(502);
  }
  
  public final void queryDealList()
  {
    String[] arrayOfString = new String[9];
    arrayOfString[0] = "user_session_id";
    arrayOfString[1] = "account";
    arrayOfString[2] = "password";
    arrayOfString[3] = "query_direction";
    arrayOfString[4] = "start_num";
    arrayOfString[5] = "request_num";
    arrayOfString[6] = "query_mode";
    arrayOfString[7] = "user_session_info";
    arrayOfString[8] = "mid_code";
    this.uType = 503;
    this.cacheQ.buildStationRequest(arrayOfString);
    this.cacheQ.appendField(session.getTradeLoginId());
    this.cacheQ.appendField(JTradeActivity.account);
    this.cacheQ.appendField(accountInfo.getName());
    this.cacheQ.appendField("0");
    this.cacheQ.appendField("0");
    this.cacheQ.appendField("0");
    this.cacheQ.appendField("0");
    this.cacheQ.appendField(session.getTradeServerId());
    this.cacheQ.appendField(session.getExtra());
    handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
  }
  
  /**
   * request_num comes before start_num here, but both are "0", so the order does not change the
   * content.
   */
  public final void queryEntrustHistory()
  {
    String[] arrayOfString = new String[8];
    arrayOfString[0] = "user_session_id";
    arrayOfString[1] = "account";
    arrayOfString[2] = "password";
    arrayOfString[3] = "query_direction";
    arrayOfString[4] = "request_num";
    arrayOfString[5] = "start_num";
    arrayOfString[6] = "user_session_info";
    arrayOfString[7] = "mid_code";
    this.uType = 504;
    this.cacheQ.buildStationRequest(arrayOfString);
    this.cacheQ.appendField(session.getTradeLoginId());
    this.cacheQ.appendField(JTradeActivity.account);
    this.cacheQ.appendField(accountInfo.getName());
    this.cacheQ.appendField("0");
    this.cacheQ.appendField(String.valueOf(0));
    this.cacheQ.appendField("0");
    this.cacheQ.appendField(session.getTradeServerId());
    this.cacheQ.appendField(session.getExtra());
    handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
  }
  
  public final void queryDealHistory()
  {
    String[] arrayOfString = new String[8];
    arrayOfString[0] = "user_session_id";
    arrayOfString[1] = "account";
    arrayOfString[2] = "password";
    arrayOfString[3] = "query_direction";
    arrayOfString[4] = "request_num";
    arrayOfString[5] = "start_num";
    arrayOfString[6] = "user_session_info";
    arrayOfString[7] = "mid_code";
    this.uType = 505;
    this.cacheQ.buildStationRequest(arrayOfString);
    this.cacheQ.appendField(session.getTradeLoginId());
    this.cacheQ.appendField(JTradeActivity.account);
    this.cacheQ.appendField(accountInfo.getName());
    this.cacheQ.appendField("0");
    this.cacheQ.appendField("0");
    this.cacheQ.appendField("0");
    this.cacheQ.appendField(session.getTradeServerId());
    this.cacheQ.appendField(session.getExtra());
    handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
  }
  
  public final void queryMidCode()
  {
    handleRequest202_201_502_503(506);
  }
  
  /**
   * With server version "1", each stock in the list becomes a quote Symbol and is subscribed
   * through TradeSession, with the market parsed from session.extInfo, which must be numeric; any
   * other version sends request 507.
   */
  public final void submitRecords()
  {
    if (session.serverVersion.equals("1"))
    {
      Symbol[] arrayOfSymbol = new Symbol[JTradeActivity.stockList.getStocks().size()];
      int i = 0;
      while (i < arrayOfSymbol.length)
      {
        arrayOfSymbol[i] = new Symbol();
        arrayOfSymbol[i].market = Integer.parseInt(session.extInfo);
        // Renames the entry in the shared stock list itself, so the new code stays for later calls
        // too.
        if (((StockInfo)JTradeActivity.stockList.getStocks().get(i)).stockCode.equals("AG5KG")) {
          ((StockInfo)JTradeActivity.stockList.getStocks().get(i)).stockCode = "AG5";
        }
        arrayOfSymbol[i].code = ((StockInfo)JTradeActivity.stockList.getStocks().get(i)).stockCode.getBytes();
        i += 1;
      }
      // The quote connection is reconnected only if it is neither connected nor already
      // reconnecting, so no second reconnect starts.
      if ((!HomeFramework.instance.stockManager.connected) && (!HomeFramework.instance.stockManager.connection.reconnecting)) {
        HomeFramework.instance.stockManager.connection.reconnect();
      }
      TradeSession.instance.subscribe(arrayOfSymbol);
      return;
    }
    handleRequest204_507_508_510(null, 507);
  }
  
  public final void queryStockList()
  {
    handleRequest204_507_508_510(null, 508);
  }
  
  /**
   * Sent only when the server version is not "1"; last_id takes the session nickname,
   * login_right_now its status and deal_records its retry count.
   */
  public final void queryDealRecords()
  {
    if (!session.serverVersion.equals("1"))
    {
      String[] arrayOfString = new String[8];
      arrayOfString[0] = "user_session_id";
      arrayOfString[1] = "account";
      arrayOfString[2] = "password";
      arrayOfString[3] = "last_id";
      arrayOfString[4] = "login_right_now";
      arrayOfString[5] = "deal_records";
      arrayOfString[6] = "user_session_info";
      arrayOfString[7] = "mid_code";
      this.uType = 512;
      this.cacheQ.buildStationRequest(arrayOfString);
      this.cacheQ.appendField(session.getTradeLoginId());
      this.cacheQ.appendField(JTradeActivity.account);
      this.cacheQ.appendField(accountInfo.getName());
      this.cacheQ.appendField(session.getNickname());
      this.cacheQ.appendField(String.valueOf(session.getStatus()));
      this.cacheQ.appendField(String.valueOf(session.getRetryCount()));
      this.cacheQ.appendField(session.getTradeServerId());
      this.cacheQ.appendField(session.getExtra());
      handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
    }
  }
  
  /**
   * Function 999 falls to the default branch of handleTradeResponse, so its reply goes out through
   * sendObject.
   */
  public final void sendLogoutRequest()
  {
    String[] arrayOfString = new String[4];
    arrayOfString[0] = "user_session_id";
    arrayOfString[1] = "account";
    arrayOfString[2] = "password";
    arrayOfString[3] = "user_session_info";
    this.uType = 999;
    this.cacheQ.buildStationRequest(arrayOfString);
    this.cacheQ.appendField(session.getTradeLoginId());
    this.cacheQ.appendField(JTradeActivity.account);
    this.cacheQ.appendField(accountInfo.getName());
    this.cacheQ.appendField(session.getTradeServerId());
    handleXmlData(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
  }
  
  public final void resetState()
  {
    this.initialized = false;
    this.loggedIn = false;
    this.busy = false;
  }
  
  /**
   * Also resets the counter, so the next timer starts from zero unanswered requests.
   */
  public final synchronized void stopTimer()
  {
    if (this.waitTimmer != null)
    {
      this.waitTimmer.cancel();
      this.waitTimmer = null;
    }
    this.noResponseCount = 0;
  }
  
  /**
   * Stops the heartbeat and the no-response timer before resetting and finishing the trade
   * activity; no logout request is sent. Any exception, such as StatusNotifier.activity not being
   * a JTradeActivity, is swallowed.
   */
  public final void logoutAndClose()
  {
    try
    {
      this.connection.cancelHeartbeat();
      session.setConnected(false);
      stopTimer();
      JTradeActivity localJTradeActivity = (JTradeActivity)StatusNotifier.activity;
      localJTradeActivity.resetTrade();
      localJTradeActivity.finishTrade();
      return;
    }
    catch (Exception localException) {}
  }
  
  /**
   * Same request as requestValidCode, but sent straight through backupConnection without
   * handleXmlData, so noResponseCount is not incremented.
   */
  public final void requestValidCodeBackup()
  {
    this.uType = 100;
    String[] arrayOfString = new String[1];
    arrayOfString[0] = "code";
    this.cacheQ.buildStationRequest(arrayOfString);
    this.cacheQ.appendField("1");
    this.backupConnection.sendRequest(TextUtils2.getUtf8Bytes(this.cacheQ.getContent()), this.uType);
  }
  
  public final void clearPending()
  {
    this.needReqJysxx = false;
  }
  
  /**
   * Refreshes the trade activity and lets the next 203 or 506 reply send its stock query again.
   */
  public final void refreshAndClear()
  {
    ((JTradeActivity)StatusNotifier.activity).refreshTrade();
    this.needReqJysxx = false;
  }
}
