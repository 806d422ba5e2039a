/*
 * Drives the online-themes page of MainActivity's preview pager against the StandInServer, which
 * serves stubs/data and answers for the themes host on port 7080. Most tests select page 1 and
 * wait through loadThemes, where the page's ProgressBar gives way to a GridView. Preferences hold
 * the cached theme JSON, its hash and the keyboard package that the server names. Helpers count
 * pager children by type, read a cell's text and let late answers arrive.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydarex.emoji.keyboard.theme.SweetMouse.R;
import com.sydarex.emoji.keyboard.theme.TestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineThemesTest {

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
	public void cachesTheKeyboardPackageThatTheServerNames() throws Exception {
		// Opening the activity is enough to fetch the keyboard package, so the test only waits for
		// it to be cached.
		MainActivity activity = TestSupport.open(null).get();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

		TestSupport.await(() -> prefs.contains("new_keyboard_package_name_cache"));
		assertEquals("com.example.keyboard", prefs.getString("new_keyboard_package_name_cache", null));
		// Once that package is installed, apply targets it instead of the defaults.
		TestSupport.install("com.example.keyboard");
		activity.findViewById(R.id.apply_button).performClick();
		assertEquals("com.example.keyboard", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void listsTheServerThemesThatAreNotInstalled() throws Exception {
		// Installing one of the server's three themes leaves 3 - 1 = 2 in the grid, yet the raw
		// list is cached whole, bluesky included.
		TestSupport.install("com.example.theme.bluesky");

		GridView grid = loadThemes(TestSupport.open(null).get());

		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Pink Hearts", name(grid, 0));
		assertEquals("Green Leaf", name(grid, 1));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(grid.getContext())
				.getString("pref_online_theme_key_cache", "").contains("com.example.theme.bluesky"));
	}

	@Test
	public void showsTheCachedThemesThenFetchesTheListAnew() throws Exception {
		// Storing the hash the server currently reports next to an old list makes the cache look
		// current, so the cached Old theme shows first.
		String hash = new String(new URL("http://www.themes-host.example:7080/online_themes/themes.php?hash=true").openStream().readAllBytes());
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("pref_online_theme_key_cache", "{\"themes\":[{\"name\":\"Old\",\"package_name\":\"com.example.old\"}]}")
				.putString("pref_online_themes_hash_code", hash).commit();

		GridView grid = loadThemes(TestSupport.open(null).get());
		assertEquals("Old", name(grid, 0));

		// The list is still fetched anew, and the grid grows to the server's three themes.
		TestSupport.await(() -> grid.getAdapter().getCount() == 3);
	}

	@Test
	public void keepsTheLoadingViewWithoutReloadingWhenEveryThemeIsInstalled() throws Exception {
		for (String theme : new String[] { "pinkhearts", "bluesky", "greenleaf" }) {
			TestSupport.install("com.example.theme." + theme);
		}
		ViewPager pager = TestSupport.open(null).get().findViewById(R.id.preview_pager);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(pager.getContext());
		pager.setCurrentItem(1, false);

		TestSupport.await(() -> prefs.contains("pref_online_theme_key_cache"));
		// The page child is captured once the list is cached. After settling, the same view with
		// its single ProgressBar remains, so the page was neither rebuilt nor given a grid.
		View page = pager.getChildAt(0);
		settle();
		assertSame(page, pager.getChildAt(0));
		assertEquals(1, children(pager, ProgressBar.class).size());
	}

	@Test
	public void keepsTheCachedThemesWhenTheHostAnswersNoThemeList() throws Exception {
		String cache = "{\"themes\":[{\"name\":\"Old\",\"package_name\":\"com.example.old\"}]}";
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		prefs.edit().putString("pref_online_theme_key_cache", cache).commit();
		AtomicBoolean fetched = new AtomicBoolean();
		// Stopping the server frees port 7080, so a plain HttpServer can take it and answer with
		// HTML instead of a theme list.
		server.stop();
		HttpServer busyHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 7080), 0);
		busyHost.createContext("/", exchange -> {
			// The flag becomes true on the first request whose URL contains from=, and
			// compareAndSet keeps it true after that.
			fetched.compareAndSet(false, exchange.getRequestURI().toString().contains("from="));
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write("<html>Busy, try later</html>".getBytes());
			exchange.close();
		});
		busyHost.start();
		try {
			loadThemes(TestSupport.open(null).get());
			TestSupport.await(fetched::get);
			settle();
			// The unparsable answer leaves the cached JSON exactly as it was stored.
			assertEquals(cache, prefs.getString("pref_online_theme_key_cache", null));
		} finally {
			// The finally block restores the shared server for the remaining tests even when an
			// assertion fails.
			busyHost.stop(0);
			server.start();
		}
	}

	@Test
	public void opensATappedThemeInTheBrowser() throws Exception {
		MainActivity activity = TestSupport.open(null).get();
		GridView grid = loadThemes(activity);

		// With nothing installed, position 1 holds the bluesky entry, so its url is the one
		// opened.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://www.themes-host.example/themes/bluesky"), intent.getData());
	}

	@Test
	public void withoutANetworkShowsTheToastOrThePreviewImage() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// the page is made online, and its load finds the network gone
		ViewPager pager = TestSupport.open(null).get().findViewById(R.id.preview_pager);
		pager.setCurrentItem(1, false);
		// With no active network, the connectivity check fails once the posted load runs on the
		// idled looper.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(pager.getContext().getString(R.string.net_unavailable), ShadowToast.getTextOfLatestToast());

		pager = TestSupport.open(null).get().findViewById(R.id.preview_pager);
		pager.setCurrentItem(1, false);
		// All three pager children being ImageViews means page 1 fell back to the preview image.
		assertEquals(3, children(pager, ImageView.class).size());
	}

	private static GridView loadThemes(MainActivity activity) throws Exception {
		ViewPager pager = activity.findViewById(R.id.preview_pager);
		pager.setCurrentItem(1, false);
		// Right after selection, the online page shows one ProgressBar while its load runs.
		assertEquals(1, children(pager, ProgressBar.class).size());
		TestSupport.await(() -> children(pager, GridView.class).size() == 1);
		return children(pager, GridView.class).get(0);
	}

	// Lets the answers that are on their way arrive.
	private static void settle() throws InterruptedException {
		// Polls until 500 ms of wall time have passed.
		long end = System.currentTimeMillis() + 500;
		TestSupport.await(() -> System.currentTimeMillis() > end);
	}

	/**
	 * Looks only at direct children, in child order; nested views are not searched.
	 */
	private static <T extends View> List<T> children(ViewGroup parent, Class<T> type) {
		List<T> children = new ArrayList<T>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (type.isInstance(parent.getChildAt(i))) {
				children.add(type.cast(parent.getChildAt(i)));
			}
		}
		return children;
	}

	private static String name(GridView grid, int position) {
		// Builds a fresh cell from the adapter, so it reads the adapter's data even for cells that
		// are not on screen.
		return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
	}
}
