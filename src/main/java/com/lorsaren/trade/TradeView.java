/*
 * Base class for trade pages. It holds the activity, a layout inflater, the MainCanvas account,
 * the page's root view and an optional text callback, and gives subclasses init, load and getView
 * hooks. run calls load, so running a page as a Runnable performs its load step. Static helpers
 * hide the soft keyboard, colour buy/sell and profit cells, and keep a synchronized current-tab
 * value shared by all pages.
 */
package com.lorsaren.trade;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.welmefen.TextUtils2;
import com.brilaria.connect.MainCanvas;
import com.lorsaren.xhdz.R;

public abstract class TradeView
  implements Callback, Runnable
{
  public static int selectedIndex = -1;
  public static int pageCounter = 0;
  private static int currentTab = -1;
  /**
   * Localized buy and sell words, refreshed by each constructor and compared in applyPriceColor so
   * translated cells are coloured too.
   */
  private static String buyText = "";
  private static String sellText = "";
  protected LayoutInflater inflater = null;
  protected JTradeActivity activity = null;
  protected MainCanvas account = null;
  protected View rootView = null;
  protected TextCallback listener = null;

  protected TradeView(JTradeActivity paramJTradeActivity, MainCanvas paramMainCanvas)
  {
    this.activity = paramJTradeActivity;
    this.inflater = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    this.account = paramMainCanvas;
    buyText = this.activity.getString(R.string.mairu);
    sellText = this.activity.getString(R.string.maichu);
  }

  public static void hideKeyboard(Context paramContext, View paramView)
  {
    ((InputMethodManager)paramContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(paramView.getWindowToken(), 0);
  }

  // red for buy or positive values, green for sell or negative values
  public static void applyPriceColor(String paramString1, String paramString2, TextView paramTextView)
  {
    // Only these five column keys are coloured; for any other key the view is left untouched.
    if (("entrust_bs".equals(paramString1)) || ("floating_profit".equals(paramString1)) || ("booking_income".equals(paramString1)) || ("today_balance".equals(paramString1)) || ("close_profitloss".equals(paramString1)))
    {
      double d = TextUtils2.parseDoubleSafe(paramString2);
      // Buy text, "B" or a positive number gives red; sell text, "S" or a negative number gives
      // green; zero or other text leaves the current colour as it is.
      if ((!buyText.equals(paramString2)) && (!"B".equalsIgnoreCase(paramString2)) && (!(d > 0.0D)))
      {
        if ((sellText.equals(paramString2)) || ("S".equalsIgnoreCase(paramString2)) || (d < 0.0D))
          paramTextView.setTextColor(-16724736);
      }
      else
      {
        paramTextView.setTextColor(-65536);
      }
    }
  }

  /**
   * Both accessors lock the class, so currentTab reads and writes from different threads are
   * ordered.
   */
  public static final synchronized void setCurrentTab(int paramInt)
  {
    currentTab = paramInt;
  }

  public static final synchronized int getCurrentTab()
  {
    return currentTab;
  }

  protected void init()
  {
  }

  public final void setListener(TextCallback paramTextCallback)
  {
    this.listener = paramTextCallback;
  }

  public String getViewName()
  {
    return "JTradeView";
  }

  protected void load()
  {
  }

  /**
   * Runnable entry point; all the work happens in the subclass's load().
   */
  @Override
  public void run()
  {
    load();
  }

  public abstract View getView();

  public final JTradeActivity getActivity()
  {
    return this.activity;
  }
}
