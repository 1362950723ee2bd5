/*
 * Turns a login reply into screen changes. When the TextRecord key is "1", it shows the
 * verification area with the decoded image, stores the record's remark in pendingMessage and sets
 * loginPending; LoginClickListener later reads both. Any other key hides the area. In both cases
 * the status text is cleared and the login button comes back.
 */
package com.lorsaren.trade;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brilaria.connect.TextRecord;
import com.welmefen.Codec;

final class CaptchaHandler extends Handler {
	final JTradeLogin owner;
	JTradeLogin login = null;

	public CaptchaHandler(JTradeLogin parent_1, JTradeLogin parent_2)
	{
		owner = parent_1;
		login = parent_2;
	}

	public void handleMessage(Message msg) {
		// Messages with any other arg1 are ignored.
		if (msg.arg1 == 100)
		{
			TextRecord r = (TextRecord) msg.obj;
			
			if(r.key.equals("1"))
			{
				owner.verifyLayout.setVisibility(View.VISIBLE);

				// 图片转换
				byte[] image = Codec.decode(r.value);
				Bitmap pic = BitmapFactory.decodeByteArray(image, 0, image.length);
				owner.verifyImage.setImageBitmap(pic);
				owner.pendingMessage = r.remark;
				owner.loginPending = true;
			}
			else
			{
				owner.verifyLayout.setVisibility(View.GONE);
				owner.loginPending = false;
			}
			owner.statusText.setText("");
			owner.backButton.setVisibility(View.GONE);
			owner.loginButton.setVisibility(View.VISIBLE);
		}


	}
}
