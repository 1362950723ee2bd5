/*
 * Sends a form-encoded HTTP POST with Apache HttpClient and returns the raw response body as
 * bytes. Each call builds its own scheme registry, parameters, connection manager and client, and
 * the singleton holds no fields. A body counts only when its length is not zero and its content
 * type, if present, does not contain "wml". Any other reply raises an HttpResponseException
 * carrying the status code.
 */
package com.elsalix.net;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class HttpPoster {
	
	private static HttpPoster instance = null;
	
	private HttpPoster (){
		
	}
	
	 /**
	  * Lazy creation without locking; the instance holds no state, and post is static anyway.
	  */
	 public static HttpPoster getInstance() {
			if(instance == null) {
				instance = new HttpPoster();
			}
			return instance;
		}
	 
	/**
	 * 模拟HTtp post请求
	 *
	 * @param url    ：需要访问的URL地址
	 * @param values ：提交的参数
	 * @return 返回请求Http信息
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static byte[] post(String url, Map<String, String> values) {
		return doPost(url, values);
	}

	/**
	 * SneakyThrows lets checked exceptions from execute, toByteArray and the final throw reach
	 * callers without a throws clause.
	 */
	@SneakyThrows
	private static byte[] doPost(String url, Map<String, String> values) {
		// 新建HttpPost对象
		HttpPost httpPost = new HttpPost(url);
		List<NameValuePair> params = null;
		// A null or empty map posts with no entity; otherwise each entry becomes a UTF-8 form
		// field.
		if (values != null && values.size() > 0) {
			params = new ArrayList<NameValuePair>(2);
			try {
				for (String key : values.keySet()) {
					params.add(new BasicNameValuePair(key, values.get(key)));
				}
				HttpEntity entity = new UrlEncodedFormEntity(params, HTTP.UTF_8);
				httpPost.setEntity(entity);
			} catch (UnsupportedEncodingException e) {
				// UTF-8 始终受支持，忽略
			}
		}
		HttpResponse response;
		byte[] results = null;
		// Plain sockets serve http on port 80, and the default SSL factory serves https on 443.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// 设置连接管理器的超时
		HttpParams httpparams = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpparams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(httpparams, HTTP.UTF_8);
		// Expect-continue makes the client send an Expect: 100-continue header and wait for the
		// server before sending the body.
		HttpProtocolParams.setUseExpectContinue(httpparams, true);
		// 设置连接超时时间
		HttpConnectionParams.setConnectionTimeout(httpparams, 30 * 1000);
		// 设置socket超时时间
		HttpConnectionParams.setSoTimeout(httpparams, 30 * 1000);
		// Socket buffer of 512 bytes.
		HttpConnectionParams.setSocketBufferSize(httpparams, 512);
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpparams, schemeRegistry);
		// 创建一个新的HttpClient
		HttpClient httpClient = new DefaultHttpClient(ccm, httpparams);

		// 执行HttpPost请求
		response = httpClient.execute(httpPost);
		int statusCode = response.getStatusLine().getStatusCode();
		// 返回结果

		boolean status =
	            response == null ? false :
	            (response.getEntity().getContentLength() != 0 && (response.getEntity().getContentType() == null
	                    || !response.getEntity().getContentType().getValue().contains("wml")));
		  if (status) { 
			  results = EntityUtils.toByteArray(response.getEntity());
		  }else{ 
			  Log.e("返回数据为空", "返回数据为空"); 
		  }
		 
		
		// 销毁过期的连接,回收到连接池
		ccm.closeExpiredConnections();
		
		if (results != null) {
			return results;
		} else {
			// Example: a 200 reply with a zero-length body still throws, carrying 200.
			throw new HttpResponseException(statusCode, "http connect error : " + statusCode);
		}
	}
}
