package com.lorsaren.xhdz;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void theQuoteServerListPointsAtThisMachine() {
		Context context = RuntimeEnvironment.getApplication();
		String[] ips = context.getResources().getStringArray(R.array.serverIP);
		String[] ports = context.getResources().getStringArray(R.array.serverPort);
		assertEquals(ips.length, ports.length);
		assertEquals("127.0.0.1", ips[0]);
		assertEquals("16001", ports[0]);
	}
}
