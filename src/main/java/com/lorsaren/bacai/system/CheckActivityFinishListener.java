/*
 * Click handler that finishes the CheckActivity passed to its constructor whenever the bound view
 * is tapped.
 */
package com.lorsaren.bacai.system;

import android.view.View;

final class CheckActivityFinishListener implements View.OnClickListener {

    final CheckActivity activity ;

    CheckActivityFinishListener(CheckActivity activity){
        this.activity = activity ;
    }
    @Override
    public final void onClick(View view) {
        activity.finish();
    }

}
