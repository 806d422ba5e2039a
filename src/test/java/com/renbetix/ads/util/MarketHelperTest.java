/*
 * Exercises MarketHelper against the StandInServer, which is started once for the class and
 * records each posted click as a map of parameters. The tests cover three things: recording and
 * posting clicks, the single tracker post helper, and the three outcomes of opening the market.
 */
package com.renbetix.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.renbetix.ads.data.ClickDatabase;
import com.renbetix.ads.model.ClickInfo;
import com.sydarex.emoji.keyboard.theme.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MarketHelperTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer(Paths.get("stubs/data"));
		server.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Test
	public void recordsOneRowAPackageAndPostsEachClick() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The server lives across tests, so clicks left from earlier tests are cleared first.
		server.clicks().clear();

		MarketHelper.recordClick(app, new ClickInfo("com.example.a", "http://post/a1", "http://report/a1", "acme"));
		MarketHelper.recordClick(app, new ClickInfo("com.example.b", "http://post/b", "http://report/b", "acme"));
		// A second click for com.example.a updates that package's row instead of adding one, which
		// the per-package count of 1 checks below.
		MarketHelper.recordClick(app, new ClickInfo("com.example.a", "http://post/a2", "http://report/a2", "zenith"));

		// The posts arrive asynchronously, so the test polls until all three have reached the
		// server.
		TestSupport.await(() -> server.clicks().size() == 3);
		for (Map<String, String> click : server.clicks()) {
			assertEquals(DeviceInfo.getCountryCode(app), click.get("campaign"));
		}
		// The tracker receives the reportUrl as posturl, while the table below keeps the postUrl
		// and the latest company.
		assertTrue(server.clicks().contains(Map.of("packagename", "com.example.a", "posturl", "http://report/a2",
				"campaign", DeviceInfo.getCountryCode(app), "company", "zenith")));
		try (Cursor a = ClickDatabase.getInstance(app).queryClick("com.example.a");
				Cursor b = ClickDatabase.getInstance(app).queryClick("com.example.b")) {
			assertEquals(1, a.getCount());
			assertEquals(1, b.getCount());
			a.moveToFirst();
			assertEquals("http://post/a2", a.getString(a.getColumnIndexOrThrow("postUrl")));
			assertEquals("zenith", a.getString(a.getColumnIndexOrThrow("company")));
		}
	}

	@Test
	public void postClickDataReturnsTheTrackerAnswerOrNothing() {
		// The answer ends with the parameters as the server received them, so the company a&b=c
		// arriving as one field shows that it was encoded.
		String answer = MarketHelper.postClickData("http://cooperation.example:17209/ad_click", "com.example.c", "http://report/c", "us", "a&b=c");

		assertTrue(answer, answer.endsWith("{packagename=com.example.c, posturl=http://report/c, campaign=us, company=a&b=c}"));
		// A post that gets no answer yields the empty string, not an exception.
		assertEquals("", MarketHelper.postClickData("http://localhost:9/ad_click", "com.example.c", "", "us", ""));
	}

	@Test
	public void opensThePlayStoreAnyHandlerOrToasts() {
		Application app = RuntimeEnvironment.getApplication();
		String url = MarketHelper.marketUrl("com.example.keyboard");

		// With Robolectric not checking activities, the plain VIEW intent starts with no component
		// set.
		MarketHelper.openMarket(app, url);
		Intent plain = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.parse(url), plain.getData());
		assertEquals(null, plain.getComponent());

		// checkActivities(true) makes an unresolvable start fail, so with no store installed the
		// helper falls back to the toast.
		shadowOf(app).checkActivities(true);
		MarketHelper.openMarket(app, url);
		assertEquals("Market not found", ShadowToast.getTextOfLatestToast());

		shadowOf(app).checkActivities(false);
		// Once the store package is installed, the intent is aimed at its AssetBrowserActivity and
		// keeps the same market URL.
		TestSupport.install("com.android.vending");
		MarketHelper.openMarket(app, url);
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals("com.android.vending.AssetBrowserActivity", store.getComponent().getClassName());
		assertEquals(Uri.parse(url), store.getData());
	}
}
