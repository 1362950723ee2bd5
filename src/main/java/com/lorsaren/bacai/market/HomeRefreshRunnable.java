package com.lorsaren.bacai.market;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

final class HomeRefreshRunnable implements View.OnClickListener {
    final HomeUpdateRunnable parent;

    HomeRefreshRunnable(HomeUpdateRunnable instance) {
        parent = instance;
    }

    @Override
    public final void onClick(View obj) {
        parent.klineSetup.clickCount = parent.klineSetup.clickCount + 1;
        try {
            int view = obj.getId();
            String copySegment = parent.klineSetup.names[JQuoteKLineNormSetup.indexOfId(
                    parent.klineSetup, view)];
            String str = "jquoteklinenormsetupiS";
            StringBuilder stringbuffer = new StringBuilder(String.valueOf(copySegment));
            Log.e(str, stringbuffer.toString());
            boolean flag = ((CheckBox) obj).isChecked();
            int selectedcount = parent.klineSetup.selectedIds.length;
            int newcount = flag ? selectedcount + 1 : selectedcount - 1;
            int as[] = new int[newcount];
            String as1[] = new String[newcount];
            if (flag) {
                for (int i = 0; i < selectedcount; i++) {
                    int ai[] = as;
                    int temp[] = parent.klineSetup.selectedIds;
                    ai[i] = temp[i];
                    String as2[] = as1;
                    String names[] = parent.klineSetup.selectedNames;
                    as2[i] = names[i];
                }

                as[selectedcount] = view;
                as1[selectedcount] = copySegment;
            } else {
                int j = 0;
                for (int k = 0; k < selectedcount; k++) {
                    int ai1[] = parent.klineSetup.selectedIds;
                    if (ai1[k] != view) {
                        as[j] = parent.klineSetup.selectedIds[k];
                        as1[j] = parent.klineSetup.selectedNames[k];
                        j++;
                    }
                }

            }
            JQuoteKLineNormSetup settings = parent.klineSetup;
            settings.selectedIds = as;
            settings.selectedNames = as1;
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
    }

}
