/*
 * Keeps the adapter's focus list in step with clicks on title checkboxes, reading the title from
 * the checkbox tag set in QuoteBlockTitleAdapter.getView. Ticking a box appends its title to the
 * end of the list, and unticking leaves the title out. Any exception, including a failed cast, is
 * printed and swallowed.
 */
package com.elsalix.setting;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

final class QuoteBlockTitleClickListener implements android.view.View.OnClickListener{
	final QuoteBlockTitleAdapter adapter;


	QuoteBlockTitleClickListener(QuoteBlockTitleAdapter QuoteBlockTitleAdapter){
		super();
		this.adapter = QuoteBlockTitleAdapter;
	}

	public final void onClick(View view_arg) {
		try {
			Log.e("taxisFocusList",new StringBuilder().append(this.adapter.focusList.size()).toString());
			String titleId = (String)view_arg.getTag();
			CheckBox checkBox = (CheckBox)view_arg;
			// A checkbox without a title tag is forced back to ticked and a notice is shown, so
			// that row cannot be turned off.
			if(titleId == null) {
				checkBox.setChecked(true);
				StatusNotifier.sendStringResource(R.string.title_setup_name_cant_config, 0);
			}
			else {
				// Rebuild the focus list with the clicked title added or removed
				boolean ischecked = checkBox.isChecked();
				int count = this.adapter.focusList.size();
				// The click has already toggled the box, so isChecked gives the new state. For
				// example, a list of 3 grows to 4 on tick and shrinks to 2 on untick.
				int newCount = ischecked ? count+1 : count-1;
				String[] newlist = new String[newCount];
				int index = 0;
				if (ischecked) {
					for (index = 0; index < count; index++) {
						newlist[index] = (String)this.adapter.focusList.get(index);
					}
					// The new title goes last: ticking C with [A,B] gives [A,B,C].
					newlist[newCount-1] = titleId;
				}
				else {
					index = 0;
					for (int i=0; i < count; i++) {
						if(! ((String)this.adapter.focusList.get(i)).equals(titleId) ) {
							newlist[index] = (String)this.adapter.focusList.get(i);
							index++;
						}
					}
				}
				// The list is cleared and refilled rather than replaced, so the adapter and the
				// caller keep sharing the same object.
				this.adapter.focusList.clear();
				for (index = 0; index < newlist.length; index++) {
					this.adapter.focusList.add(newlist[index]);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
