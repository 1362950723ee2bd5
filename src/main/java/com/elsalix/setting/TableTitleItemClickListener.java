/*
 * Updates the table-title focus list when a title checkbox is clicked. It takes the title id from
 * the checkbox view id set by TableTitleAdapter.getView. Ticking appends the id, unticking copies
 * across only the other ids, and the adapter's LinkedList is then cleared and refilled in place.
 * Exceptions are printed and swallowed.
 */
package com.elsalix.setting;

import android.view.View;
import android.widget.CheckBox;

import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

final class TableTitleItemClickListener implements android.view.View.OnClickListener{
	final TableTitleAdapter adapter;


	TableTitleItemClickListener(TableTitleAdapter TableTitleAdapter){
		super();
		this.adapter = TableTitleAdapter;
	}

	public final void onClick(View view_arg) {
		try {
			int titleId = view_arg.getId();
			CheckBox checkBox = (CheckBox)view_arg;
			// Id 0 cannot be configured: its box is forced back to ticked and a notice is shown.
			if(titleId == 0) {
				checkBox.setChecked(true);
				StatusNotifier.sendStringResource(R.string.title_setup_name_cant_config, 0);
			}
			else {
				// Rebuild the focus list with the clicked title added or removed
				boolean ischecked = checkBox.isChecked();
				int count = this.adapter.focusList.size();
				// The click has already toggled the box, so isChecked is the new state. For
				// example, unticking 5 in [3,5] sizes the array to 1 and yields [3].
				int newCount = ischecked ? count+1 : count-1;
				byte[] newlist = new byte[newCount];
				int index = 0;
				if (ischecked) {
					for (index = 0; index < count; index++) {
						newlist[index] = ((Byte)this.adapter.focusList.get(index)).byteValue();
					}
					// The id came from a byte in the adapter, so narrowing it back to byte keeps
					// its value.
					newlist[newCount-1] = (byte)titleId;
				}
				else {
					index = 0;
					for (int i=0; i < count; i++) {
						if(((Byte)this.adapter.focusList.get(i)).byteValue() != titleId) {
							newlist[index] = ((Byte)this.adapter.focusList.get(i)).byteValue();
							index++;
						}
					}
				}
				// Refilling in place keeps the adapter and its owner sharing one list object.
				this.adapter.focusList.clear();
				for (index = 0; index < newlist.length; index++) {
					this.adapter.focusList.add(Byte.valueOf(newlist[index]) ) ;
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
