/*
 * Walks the registration chain page by page: the place list loads its entries from the server, a
 * place opens the company list for that place, a company opens the SMS page, and its send button
 * sends a text through Robolectric's SmsManager shadow. A delivery broadcast then finishes the SMS
 * page, and each result is passed up by hand so that every parent page closes in turn. setUp
 * starts the server, loads AppConfig, turns on the telephony messaging feature and installs a
 * proxy SMS service before the session is initialised. tearDown stops the server, clears that
 * service and the static entries list, and resets the session.
 */
package com.lorsaren.bacai.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.TradeSession;
import com.welmefen.AppConfig;
import com.welmefen.CompanyInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Registration: place -> company -> the application SMS and its delivery report. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	QuoteServer server;

	@Before
	public void setUp() throws Exception {
		server = new QuoteServer(16001, null);
		server.start();
		AppConfig.prepare(RuntimeEnvironment.getApplication());
		AppConfig.load(RuntimeEnvironment.getApplication());
		// a phone: SMS available
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_TELEPHONY_MESSAGING, true);
		// The proxy service must be in place before anything reaches SmsManager, because the send
		// path asks the service for the SMS subscription.
		smsService();
		TradeSession.getInstance().init(Robolectric.buildActivity(Activity.class).get());
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		setSmsService(null);
		JQuoteRegeist.entries = null;
		TradeSession.getInstance().reset();
	}

	/** The phone's SMS service (SmsManager.divideMessage asks it for the SMS subscription), subscription 1. */
	static void smsService() throws Exception {
		// Loads the hidden ISms interface by name and builds a dynamic proxy for it. Every method
		// returns 1 when its return type is int, false when it is boolean, and null for any other
		// type, including other primitive types.
		Class isms = Class.forName("com.android.internal.telephony.ISms");
		Object service = Proxy.newProxyInstance(isms.getClassLoader(), new Class[] { isms }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				Class type = method.getReturnType();
				return type == int.class ? Integer.valueOf(1) : type == boolean.class ? Boolean.FALSE : null;
			}
		});
		setSmsService(service);
	}

	static void setSmsService(Object service) throws Exception {
		// Writes the service into TelephonyManager's private static sISms field and sets the
		// static sServiceHandleCacheEnabled flag to true, so the cached handle is the one used.
		// Passing null from tearDown clears the handle but leaves the flag set. If the platform
		// class lacks either field, getDeclaredField throws NoSuchFieldException.
		Field cached = TelephonyManager.class.getDeclaredField("sISms");
		cached.setAccessible(true);
		cached.set(null, service);
		Field cacheOn = TelephonyManager.class.getDeclaredField("sServiceHandleCacheEnabled");
		cacheOn.setAccessible(true);
		cacheOn.set(null, Boolean.TRUE);
	}

	@Test
	public void placeThenCompanyThenTheSmsOfTheCustomerId() throws Exception {
		// the page asks the auth stand-in (pre-connect) for the places and companies (code 128)
		AppConfig.prepare(RuntimeEnvironment.getApplication()); // the server list, as the splash fills it
		JQuoteRegeist places = Robolectric.buildActivity(JQuoteRegeist.class).setup().get();
		final ListView placeList = (ListView) places.findViewById(R.id.list);
		long end = System.currentTimeMillis() + 10000;
		// Idles the main looper and sleeps 20 ms per round for up to 10 s, until the static
		// entries are set and the list has an adapter. On timeout the loop simply ends and the
		// assertions below fail.
		while ((JQuoteRegeist.entries == null || placeList.getAdapter() == null) && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		List entries = JQuoteRegeist.entries;
		assertEquals(entries.size(), placeList.getAdapter().getCount());
		// The first row of the place list must show the place of the first entry, so at least that
		// place keeps the order of the entries.
		String place = ((CompanyInfo) entries.get(0)).getPlace();
		assertEquals(place, ((HashMap) placeList.getAdapter().getItem(0)).get("title"));
		// Collects, in entry order, the company names of the chosen place; the company list's row
		// count and its first title are checked against this list.
		List<String> ofPlace = new ArrayList<String>();
		for (Object e : entries) {
			if (((CompanyInfo) e).getPlace().equals(place)) {
				ofPlace.add(((CompanyInfo) e).getCompanyName());
			}
		}

		// A null view is passed because only the position and id matter to the click; the started
		// intent is then read back from the activity's shadow.
		placeList.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult toCompanies = shadowOf(places).getNextStartedActivityForResult();
		assertEquals(place, toCompanies.intent.getStringExtra("place"));
		JQuoteRegeistCompany companies = Robolectric.buildActivity(JQuoteRegeistCompany.class, toCompanies.intent)
				.setup().get();
		ListView companyList = (ListView) companies.findViewById(R.id.list);
		assertEquals(ofPlace.size(), companyList.getAdapter().getCount());
		assertEquals(ofPlace.get(0), ((HashMap) companyList.getAdapter().getItem(0)).get("title"));

		companyList.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult toSms = shadowOf(companies).getNextStartedActivityForResult();
		JQuoteSendMessage sms = Robolectric.buildActivity(JQuoteSendMessage.class, toSms.intent).setup().get();
		sms.findViewById(R.id.send).performClick();
		ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(sms.getString(R.string.phonenumber), sent.getDestinationAddress());
		// The SMS text is the specialId string resource followed directly by the type string
		// resource, with nothing between them; the destination is the phonenumber resource.
		assertEquals(sms.getString(R.string.specialId) + sms.getString(R.string.type), sent.getText());
		assertEquals(sms.getString(R.string.regist_sending), ShadowToast.getTextOfLatestToast());

		// the delivery report, then the pages close one after the other
		sms.sendOrderedBroadcast(new Intent("lab.sodino.sms.delivery"), null, null, null, Activity.RESULT_OK, null, null);
		// The ordered broadcast with RESULT_OK acts as the delivery report. Idling the main looper
		// lets the receiver run, which shows the accept toast and finishes the page.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(sms.getString(R.string.regist_accapt), ShadowToast.getTextOfLatestToast());
		assertTrue(sms.isFinishing());
		// Activities built one by one with Robolectric do not pass results to each other, so each
		// page's result code is handed to its parent with receiveResult, and that parent then
		// finishes too.
		shadowOf(companies).receiveResult(toSms.intent, shadowOf(sms).getResultCode(), null);
		assertTrue(companies.isFinishing());
		shadowOf(places).receiveResult(toCompanies.intent, shadowOf(companies).getResultCode(), null);
		assertTrue(places.isFinishing());
	}
}
