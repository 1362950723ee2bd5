/*
 * Keeps the selection of a JQuoteKLineNormSetup in step with its checkboxes: each click adds to
 * clickCount, then the parallel selectedIds and selectedNames arrays are rebuilt one longer with
 * the clicked view's id and name appended, or one shorter with that id removed.
 */
package com.lorsaren.bacai.market;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

final class NormCheckClickListener implements View.OnClickListener {
    final NormSetupAdapter parent;

    NormCheckClickListener(NormSetupAdapter instance) {
        parent = instance;
    }

    @Override
    public final void onClick(View obj) {
        parent.klineSetup.clickCount = parent.klineSetup.clickCount + 1;
        try {
            int view = obj.getId();
            String copySegment = parent.klineSetup.names[JQuoteKLineNormSetup.indexOfId(
                    parent.klineSetup, view)];
            Log.e("jquoteklinenormsetupiS", String.valueOf(copySegment));
            boolean flag = ((CheckBox) obj).isChecked();
            int selectedcount = parent.klineSetup.selectedIds.length;
            // Example: with three selected, checking gives arrays of length 4 with the new id in
            // slot 3, while unchecking gives arrays of length 2.
            int newcount = flag ? selectedcount + 1 : selectedcount - 1;
            int as[] = new int[newcount];
            String as1[] = new String[newcount];
            if (flag) {
                for (int i = 0; i < selectedcount; i++) {
                    as[i] = parent.klineSetup.selectedIds[i];
                    as1[i] = parent.klineSetup.selectedNames[i];
                }

                as[selectedcount] = view;
                as1[selectedcount] = copySegment;
            } else {
                int j = 0;
                // Kept entries stay in their order, and j only advances on a copied entry, so the
                // gap left by the removed id is closed.
                for (int k = 0; k < selectedcount; k++) {
                    if (parent.klineSetup.selectedIds[k] != view) {
                        as[j] = parent.klineSetup.selectedIds[k];
                        as1[j] = parent.klineSetup.selectedNames[k];
                        j++;
                    }
                }

            }
            // Both arrays are swapped in only at the end, so an exception in any step above leaves
            // the previous selection in place.
            JQuoteKLineNormSetup settings = parent.klineSetup;
            settings.selectedIds = as;
            settings.selectedNames = as1;
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
    }

}
