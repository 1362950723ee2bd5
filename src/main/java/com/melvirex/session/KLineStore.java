/*
 * Keeps three K-line periods, three remove periods and an average-line switch in the KLINE129
 * preference file, and mirrors the periods into the static arrays on AppSettings. AppSettings
 * calls load and then initDefaults at start-up. initDefaults fills in defaults when nothing usable
 * is stored; save writes the fields and republishes both static arrays.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.welmefen.AppConfig;

/**
 * K线指标参数存储
 */
public final class KLineStore
{

    public KLineStore(AppSettings appsettings)
    {
        owner = appsettings;
        prefName = "KLINE129";
        kline1 = 0;
        kline2 = 0;
        kline3 = 0;
        klineRemove1 = 0;
        klineRemove2 = 0;
        klineRemove3 = 0;
        // The average line is on by default, and load also falls back to true when the key is
        // missing.
        showAverageLine = true;
    }

    public final void load()
    {
        SharedPreferences sharedpreferences = owner.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        kline1 = sharedpreferences.getInt("rmsKline1", 0);
        kline2 = sharedpreferences.getInt("rmsKline2", 0);
        kline3 = sharedpreferences.getInt("rmsKline3", 0);
        klineRemove1 = sharedpreferences.getInt("rmsklinRemove1", 0);
        klineRemove2 = sharedpreferences.getInt("rmsklinRemove2", 0);
        klineRemove3 = sharedpreferences.getInt("rmsklinRemove3", 0);
        showAverageLine = sharedpreferences.getBoolean("bShowKAverageLine", true);
    }

    public final void save()
    {
        SharedPreferences.Editor editor = owner.context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putInt("rmsKline1", kline1);
        editor.putInt("rmsKline2", kline2);
        editor.putInt("rmsKline3", kline3);
        editor.putInt("rmsklinRemove1", klineRemove1);
        editor.putInt("rmsklinRemove2", klineRemove2);
        editor.putInt("rmsklinRemove3", klineRemove3);
        editor.putBoolean("bShowKAverageLine", showAverageLine);
        editor.commit();
        // Publishing happens after commit and replaces the static arrays with fresh three-entry
        // arrays built from the fields.
        AppSettings.klinePeriods = (new int[] {
            kline1, kline2, kline3
        });
        AppSettings.klineRemovePeriods = (new int[] {
            klineRemove1, klineRemove2, klineRemove3
        });
    }

    public final void initDefaults()
    {
        // All six values at zero is treated as no stored values. AppConfig defaults are used when
        // useCustomKline is set; otherwise the periods become 5, 10 and 20 with zero remove
        // periods. These defaults are not saved here.
        if(kline1 == 0 && kline2 == 0 && kline3 == 0 && klineRemove1 == 0 && klineRemove2 == 0 && klineRemove3 == 0)
        {
            if(AppConfig.useCustomKline)
            {
                kline1 = AppConfig.defaultKlinePeriods[0];
                kline2 = AppConfig.defaultKlinePeriods[1];
                kline3 = AppConfig.defaultKlinePeriods[2];
                klineRemove1 = AppConfig.defaultKlineRemovePeriods[0];
                klineRemove2 = AppConfig.defaultKlineRemovePeriods[1];
                klineRemove3 = AppConfig.defaultKlineRemovePeriods[2];
            } else
            {
                kline1 = 5;
                kline2 = 10;
                kline3 = 20;
                klineRemove1 = 0;
                klineRemove2 = 0;
                klineRemove3 = 0;
            }
            AppSettings.klinePeriods = (new int[] {
                kline1, kline2, kline3
            });
            AppSettings.klineRemovePeriods = (new int[] {
                klineRemove1, klineRemove2, klineRemove3
            });
        } else
        {
            AppSettings.klinePeriods = (new int[] {
                kline1, kline2, kline3
            });
            if(AppConfig.useCustomKline)
            {
                // When this test passes, the defaults replace the fields, and the static array
                // becomes a reference to AppConfig.defaultKlineRemovePeriods itself, so later
                // writes to either array show in the other.
                if(klineRemove1 == 0 && klineRemove2 == 0 || klineRemove3 == 0)
                {
                    klineRemove1 = AppConfig.defaultKlineRemovePeriods[0];
                    klineRemove2 = AppConfig.defaultKlineRemovePeriods[1];
                    klineRemove3 = AppConfig.defaultKlineRemovePeriods[2];
                    AppSettings.klineRemovePeriods = AppConfig.defaultKlineRemovePeriods;
                } else
                {
                    AppSettings.klineRemovePeriods = (new int[] {
                        klineRemove1, klineRemove2, klineRemove3
                    });
                }
            } else
            {
                // Without custom K-line config, the published remove periods are all zero while
                // the klineRemove fields keep their stored values; the next save republishes the
                // fields.
                AppSettings.klineRemovePeriods = new int[3];
            }
        }
    }

    final AppSettings owner;
    private String prefName;
    public int kline1;
    public int kline2;
    public int kline3;
    public int klineRemove1;
    public int klineRemove2;
    public int klineRemove3;
    public boolean showAverageLine;
}
