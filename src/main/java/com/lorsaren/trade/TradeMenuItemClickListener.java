/*
 * Handles taps on TradeMenuView's menu. Position 0 opens the product info DetailView, 1 opens a
 * change-password dialog and 2 asks for logout confirmation. Other positions do nothing.
 */
package com.lorsaren.trade;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elsalix.widget.AlertDialogView;
import com.lorsaren.xhdz.R;

	final class TradeMenuItemClickListener implements AdapterView.OnItemClickListener
	{
		final TradeMenuView owner;

		TradeMenuItemClickListener(TradeMenuView owner_1)
		{
			owner = owner_1;
		}

		public final void onItemClick(
			AdapterView parent_1, View view_1, int index_1, long id_1)
		{
			// 根据用户点击功能模块的不同，设定不同的标题
			switch(index_1)
			{
			case 0:
				{
					// The type-9 DetailView is created on the first tap and then reused, so
					// TradeMenuView.onResult can forward flag 204 replies to it.
					if(owner.subPage == null)
						owner.subPage = new DetailView(owner.activity, owner.account, 9);
					String title1 = owner.activity.getString(R.string.trade_more_title);
					String title2 = owner.activity.getString(R.string.trade_symbol_title);
					owner.activity.showPage(owner.subPage.getView(), title2, new MoreTitleClickListener(this, title1), owner.subPage);
					// The MoreTitleClickListener gets the menu title to return to when the page
					// title is tapped.
					owner.activity.switchState(0, 1, owner.subPage); // 切换到商品信息页面
				}
				break;
			case 1:
				{
					LayoutInflater factory = ((Activity) owner.activity)
					.getLayoutInflater();
					View view = factory.inflate(R.layout.layout_dialog_changpwd,
							(ViewGroup) null); // 加载xml布局

					TextView title = (TextView) view.findViewById(R.id.tvchangepwd);
					title.setVisibility(View.VISIBLE);

					EditText edCurrentPWD = (EditText) view
							.findViewById(R.id.edCurrentPWD);
					EditText edNewPWD = (EditText) view
							.findViewById(R.id.edNewPWD);
					EditText edCheckedPWD = (EditText) view
							.findViewById(R.id.edCheckedPWD);

					Button bt1 = (Button) view.findViewById(R.id.btnpwdmodify);
					Button bt2 = (Button) view.findViewById(R.id.btnpwdcancel); // 取消按钮
					title.setText(R.string.trade_modify_password_title);

					// The dialog uses the MyDialog style and is 300 dp wide, converted to pixels;
					// for example, that is 600 px at density 2.0.
					final Dialog dialog = new Dialog(
							owner.activity, R.style.MyDialog);

					int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, owner.activity.getResources().getDisplayMetrics());
					dialog.setContentView(
							view,
							new ViewGroup.LayoutParams(width,
									ViewGroup.LayoutParams.WRAP_CONTENT));

					dialog.show();

					// The buttons get their listeners after show(); the change listener receives
					// the three password fields, the account and the dialog.
					bt1.setOnClickListener(new ChangePasswordClickListener(owner, edCurrentPWD, edNewPWD, edCheckedPWD, owner.account, dialog));
					bt2.setOnClickListener(new DismissDialogClickListener(owner, dialog));
				}
				break;
			case 2:
				{
					AlertDialogView al = new AlertDialogView(owner.activity);
					al.setTitleText("注销");
					al.setMessageText(owner.activity
							.getString(R.string.trade_exit_message));
					// Button 0 confirms and button 1 cancels, and both get the dialog so they can
					// dismiss it.
					al.setButton(0,null, new LogoutConfirmListener2(this, al));
					al.setButton(1, null, new LogoutCancelListener2(this, al));
					al.show();
				}
				break;

			}
		}
	}
