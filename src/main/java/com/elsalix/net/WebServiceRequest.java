/*
 * Sends key/value parameters to a fixed quotes web service and returns the reply as a string.
 * sendRequest builds a URL-encoded query string only to log it, then posts the same map as a form
 * body through HttpPoster. stop cancels the timer and drops it and its task under the instance
 * lock; nothing in this class starts them.
 */
package com.elsalix.net;

import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Timer;

import lombok.SneakyThrows;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class WebServiceRequest {

	private static WebServiceRequest instance = null;
	private Timer timer = null;
	private MyStockReloadRunnable task;

	public static WebServiceRequest getInstance() {
		if (instance == null) {
			instance = new WebServiceRequest();
		}
		return instance;
	}

	@SneakyThrows
	public static String sendRequest(HashMap paramsArg) {
		String UrlBase = "https://mobile.quotes.example/WeiXin/WebService/WebService.aspx";
		// Example: {a: "x y", b: "1"} yields a=x+y&b=1 in HashMap iteration order, and the
		// trailing & is deleted.
		StringBuffer params = new StringBuffer();
		if (paramsArg != null && !paramsArg.isEmpty()) {
			Iterator iterator = paramsArg.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> element = (Entry) iterator.next();
				params.append(element.getKey()).append("=")
						.append(URLEncoder.encode(element.getValue(), "utf-8"));
				params.append("&");
			}
			params.deleteCharAt(params.length() - 1);
		}

		UrlBase = UrlBase + params;

		Log.e("访问的url===", UrlBase);

		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		if (paramsArg != null && !paramsArg.isEmpty()) {
			Iterator iterator = paramsArg.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, String> element = (Entry) iterator.next();
				paramsList.add(new BasicNameValuePair(element.getKey(), element.getValue()));
			}
		}
		// 向服务器发送http请求
		byte[] data = HttpPoster.getInstance().post(
				"https://mobile.quotes.example/WeiXin/WebService/WebService.aspx",
				paramsArg);
		Log.i("", ">>>>>data xml>>>> \n" + new String(data));
		// Decodes the reply with the platform default charset.
		String respText = new String(data);
		System.out.println(respText);

		return respText;
	}

	/**
	 * 停止刷新
	 */
	public final void stop() {
		// Locking on this makes concurrent stop calls cancel the timer once; later calls see null
		// and do nothing.
		synchronized (this) {
			if (timer != null) {
				timer.cancel();
				timer = null;
				task = null;
			}
		}
	}
}
