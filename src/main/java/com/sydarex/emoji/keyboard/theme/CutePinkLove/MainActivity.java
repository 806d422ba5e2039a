/*
 * Shows a swipeable preview of this theme and lets the user apply it to a keyboard app, while the
 * third preview page lists online themes from a server when a network is available. The keyboard
 * package name is first taken from preferences or a built-in default. A server reply can then
 * replace it, and the apply button's target class name and intent extra key are built from
 * whichever name is current. When the third page is built it starts a Handler-driven chain: cached
 * theme JSON is shown and its hash re-checked, or a fresh page of themes is fetched. Parsed
 * results fill the shared themes list, which both the grid adapter and the pager read, and ad SDKs
 * are started in onCreate and follow the lifecycle callbacks.
 */
package com.sydarex.emoji.keyboard.theme.CutePinkLove;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.e.a.a_2;
import com.e.a.b_2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ironsource.mobilcore.MobileCore;
import com.renbetix.ads.util.DeviceInfo;
import com.renbetix.ads.util.MarketHelper;
import com.sydarex.emoji.keyboard.theme.SweetMouse.R;
import com.sydarex.emoji.keyboard.theme.adapter.ThemeAdapter;
import com.sydarex.emoji.keyboard.theme.util.KeyboardInstallChecker;
import com.sydarex.emoji.keyboard.theme.util.ThemeRefresher;
import com.sydarex.emoji.keyboard.theme.bean.OnlineThemeFromServer;
import com.sydarex.emoji.keyboard.theme.bean.OnlineThemeInfo;
import com.sydarex.emoji.keyboard.theme.view.CirclePageIndicator;
import com.sydarex.emoji.keyboard.theme.view.ConfirmDialog;
import com.sydarex.emoji.keyboard.theme.view.JazzyViewPager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MainActivity extends Activity {

	/**
	 * ThemeAdapter is built over this same list, so loadThemes changes it in place and then
	 * notifies, rather than assigning a new list.
	 */
	private List<OnlineThemeInfo> themes = new ArrayList<OnlineThemeInfo>();
	
	/**
	 * Sent as the "from" and "number" request parameters of the theme fetch. Nothing here changes
	 * them, so every fetch asks for items from 1 with a count of 20.
	 */
	private Integer pageFrom = 1;
	private Integer pageSize = 20;
	
	private StartAppAd startAppAd = new StartAppAd(this);
	
	private JazzyViewPager previewPager;
	
	private Button applyButton;
	
	private ConfirmDialog confirmDialog;
	
	private View loadingView;
	
	private GridView themeGrid;
	private ThemeAdapter themeAdapter;
	private Activity hostActivity;
	
	private Button moreButton;
	
	private b_2 adManager;
	private a_2 adListener;
	
	/**
	 * Once a tap of "get more" sets this, onResume stops the button wiggle for the rest of this
	 * activity's life.
	 */
	private boolean getMoreClicked = false;
	
	private AnimatorSet rotateAnimator;
	
	private CirclePageIndicator pageIndicator;
	
	private PreviewPagerAdapter previewAdapter;
	
	/**
	 * One pager page per entry. Index 2 is the slot that the loading view or the online theme grid
	 * takes over when a network is available.
	 */
	private int[] previewImages = {
			R.drawable.preview_1,
			R.drawable.preview_2, 
			R.drawable.preview_img,
			R.drawable.preview_3,
			R.drawable.preview_4};
	
	/**
	 * All three come from one package name: the class is package + ".kbd.ThemeManagerNew" and the
	 * key is package + ".ApplyTheme". For example, package "p" gives "p.kbd.ThemeManagerNew" and
	 * "p.ApplyTheme".
	 */
	private String keyboardPackageName, themeManagerClassName, applyThemeExtraKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// init mobile core
		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.DIRECT_TO_MARKET);
		
		StartAppSDK.init(this, getString(R.string.startapp_developer_id), getString(R.string.startapp_app_id), true);
		StartAppAd.showSplash(this, savedInstanceState);
		
		// Must come before initViews, whose findViewById calls need this layout in place.
		setContentView(R.layout.main);
		
		StartAppAd.showSlider(this);
		initViews();
	}
	
	public void initViews(){
		// Assigned first because loadKeyboardPackage and the handlers reach preferences and
		// package checks through this reference.
		hostActivity = this;
		
		// Must exist before loadKeyboardPackage, which passes it the package name.
		confirmDialog = new ConfirmDialog(this);
		
		loadKeyboardPackage();
		
		AsyncHttpClient configClient = new AsyncHttpClient();
		// the server tells which keyboard package themes are applied to
		configClient.get("http://www.themes-host.example:7080/theme_apply/package_name.php", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] result) {
				// The whole response body becomes the package name, decoded with the platform
				// default charset and with no trimming. Any surrounding whitespace would end up in
				// the class name and extra key.
				String keyboardPackageName = new String(result, 0, result.length);
						
				confirmDialog.setPkgName(keyboardPackageName);
				
				// Overwrites the cached or default values that loadKeyboardPackage set, so any
				// later tap of apply targets this name.
				MainActivity.this.keyboardPackageName = keyboardPackageName;
				themeManagerClassName = keyboardPackageName + ".kbd.ThemeManagerNew";
				applyThemeExtraKey = keyboardPackageName + ".ApplyTheme";
				
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(hostActivity);
				// Cached so that the next launch's loadKeyboardPackage starts from this name even
				// before this request returns.
				sp.edit().putString("new_keyboard_package_name_cache", keyboardPackageName).commit();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] result, Throwable error) {
				
			}
		});
		
		applyButton = (Button) findViewById(R.id.apply_button);
		applyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The configured keyboard is tried first, then a fixed fallback keyboard package.
				// Only when neither is installed does the dialog open, and it was given the
				// configured package name.
				if(DeviceInfo.isPackageInstalled(hostActivity, keyboardPackageName)){
					Intent applyIntent = new Intent();
					
					applyIntent.setClassName(keyboardPackageName, themeManagerClassName);
					applyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Carries this app's package name, so the keyboard's theme manager receives
					// which package holds the theme.
					applyIntent.putExtra(applyThemeExtraKey, getPackageName());
					startActivity(applyIntent);
				} else if(DeviceInfo.isPackageInstalled(hostActivity, "com.kitkatandroid.keyboard")){
					Intent applyIntent = new Intent();
					
					applyIntent.setClassName("com.kitkatandroid.keyboard", "com.kitkatandroid.keyboard.kbd.ThemeManagerNew");
					applyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					applyIntent.putExtra("com.kitkatandroid.keyboard.ApplyTheme", getPackageName());
					startActivity(applyIntent);
				} else {
					confirmDialog.show();
				}
				
			}
		});
		
		moreButton = (Button) findViewById(R.id.get_more_button);
		moreButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(MainActivity.this, R.string.on_loading, Toast.LENGTH_SHORT).show();
				
				if (MobileCore.isDirectToMarketReady()) {
					MobileCore.directToMarket(MainActivity.this);
				} else {
					if (adManager != null)
						adManager.a(getString(R.string.SLOT_ID));
				}
				
				// Set on every tap, whichever ad branch ran or even if neither could run.
				getMoreClicked = true;
			}
		});
		
		LayoutInflater inflater = hostActivity.getLayoutInflater();
		// Both views are inflated with no parent, and the pager adapter attaches and detaches
		// these same two instances itself.
		loadingView = inflater.inflate(R.layout.loading_view, null);
		themeGrid = (GridView) inflater.inflate(R.layout.online_themes, null);
		themeAdapter = new ThemeAdapter(hostActivity, themes);
		themeGrid.setAdapter(themeAdapter);
		themeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the filtered themes list, which is the list the adapter
				// displays.
				OnlineThemeInfo theme = themes.get(position);
				BrowserLauncher.launch(hostActivity, theme.url);
			}
		});
		
		previewPager = (JazzyViewPager) findViewById(R.id.preview_pager);
		previewAdapter = new PreviewPagerAdapter();
		previewPager.setAdapter(previewAdapter);
		previewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		
		pageIndicator = (CirclePageIndicator) findViewById(R.id.circle_page_indicator);
		pageIndicator.setViewPager(previewPager);
		
		adListener = new a_2() {
			
			@Override
			public void a(ArrayList arrayList) {}
		};
		
		// May return null, so every use of adManager in this class is null-checked.
		adManager = b_2.b();
		if (adManager != null) {
			adManager.a(this, getString(R.string.SLOT_ID), getString(R.string.APP_ID), adListener);
		}
		
		// Created empty here; onResume adds the animation and starts it.
		rotateAnimator = new AnimatorSet();
	}
	
	private void loadKeyboardPackage(){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(hostActivity);
		String cachedPackage = sp.getString("new_keyboard_package_name_cache", "");
		
		// The empty string is the default from getString, so it means nothing has been cached yet.
		if(cachedPackage != null && !cachedPackage.equals("")){
			confirmDialog.setPkgName(cachedPackage);
			
			keyboardPackageName = cachedPackage;
			themeManagerClassName = cachedPackage + ".kbd.ThemeManagerNew";
			applyThemeExtraKey = cachedPackage + ".ApplyTheme";
		} else {
			// no cached package yet: use the default keyboard
			keyboardPackageName = "emoji.keyboard.emoticonkeyboard";
			confirmDialog.setPkgName(keyboardPackageName);
			themeManagerClassName = "emoji.keyboard.emoticonkeyboard.kbd.ThemeManagerNew";
			applyThemeExtraKey = "emoji.keyboard.emoticonkeyboard.ApplyTheme";
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		startAppAd.onResume();
		
		// once started, the wiggle restarts itself; another resume would add a second one
		if (!getMoreClicked && !rotateAnimator.isStarted()) {
			
			// One cycle swings the rotation through 0, 10, -10, 6, -6, 3, -3 and 0 degrees in 1500
			// ms after a 500 ms start delay. Because the delay applies on every restart, the
			// endless wiggle pauses for half a second between cycles.
			rotateAnimator.playTogether(ObjectAnimator.ofFloat(moreButton, "rotation", 0f, 10f, -10f, 6f, -6f, 3f, -3f, 0f));
			rotateAnimator.addListener(new AnimatorListenerAdapter() {
				
				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					rotateAnimator.start();
				}
			});
			rotateAnimator.setDuration(1500);
			rotateAnimator.setStartDelay(500);
			rotateAnimator.start();
		} else if (getMoreClicked) {
			// the listener would start it again when the cancel ends it
			rotateAnimator.removeAllListeners();
			rotateAnimator.cancel();
		}
		
		Intent intent = getIntent();
		// getIntent returns the launching intent on every resume, so with this extra the dialog
		// opens again at each resume.
		if (intent.getBooleanExtra("intent_extras_boot_completed", false)) {
			confirmDialog.show();
		}
		
		// Deletes this marker file on external storage on every resume. If the file does not
		// exist, delete just returns false.
		File file = new File(Environment.getExternalStorageDirectory().getPath(), "kk_theme_notification_shown");
		file.delete();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		startAppAd.onPause();
	}
	
	@Override
	public void onBackPressed() {
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		// Released and nulled before super, so any later null-checked use skips it.
		if (adManager != null) {
			adManager.a();
			adManager = null;
		}
		super.onDestroy();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the share item is handled here; every other item returns the superclass result.
		boolean res = true;
		
		switch (item.getItemId()) {
		case R.id.menu_share:
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			// The share text resource is formatted with this app's package name as its argument.
			shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.action_share_text, getPackageName()));

			startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.action_share_title)));
			break;
			
		default:
			res = super.onOptionsItemSelected(item);
			break;
		}
		
		return res;
	}
	
	/**
	 * Message 1 creates it, and message 2 reuses it when it already exists.
	 */
	private AsyncHttpClient httpClient;
	
	// 0: load cache, 1: check hash, 2: fetch themes, 3: no network, 4: error, 5: themes loaded, 6: hash received
	private Handler handler = new Handler(){
		
		// The Handler is built during field initialisation on the main thread, so these cases run
		// there and can touch views and adapters directly.
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			
			String jsonStr;
			SharedPreferences sp;
			
			switch (msg.what) {
			// Traced: if a cached list exists, it is shown at once and message 1 checks the server
			// hash; if none exists, message 2 fetches straight away.
			case 0:
				sp = PreferenceManager.getDefaultSharedPreferences(hostActivity);
				jsonStr = sp.getString("pref_online_theme_key_cache", "");
				if(!TextUtils.isEmpty(jsonStr)){
					loadThemes(jsonStr);
					sendEmptyMessage(1);
				} else {
					sendEmptyMessage(2);
				}
				break;
			case 1:
				if(MarketHelper.isNetworkAvailable(hostActivity)){
					httpClient = new AsyncHttpClient();
					httpClient.get("http://www.themes-host.example:7080/online_themes/themes.php??hash=true", new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] result) {
							// The HTTP callbacks post their results back as messages, so all state
							// changes happen inside this switch.
							handler.sendMessage(handler.obtainMessage(6, new String(result)));
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] result, Throwable error) {
							handler.sendEmptyMessage(4);
						}
					});
				} else {
					sendEmptyMessage(3);
				}
				break;
			case 2:
				if(MarketHelper.isNetworkAvailable(hostActivity)){
					if(httpClient == null){
						httpClient = new AsyncHttpClient();
					}
					RequestParams params = new RequestParams();
					// With the current fields the request carries from=1 and number=20.
					params.put("from", pageFrom);
					params.put("number", pageSize);
					httpClient.get("http://www.themes-host.example:7080/online_themes/themes.php?", params, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] result) {
							
							handler.sendMessage(handler.obtainMessage(5, new String(result)));
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] result, Throwable error) {
							handler.sendEmptyMessage(4);
						}
					});
				} else {
					sendEmptyMessage(3);
				}
				break;
			case 3:
				Toast.makeText(hostActivity, R.string.net_unavailable, Toast.LENGTH_SHORT).show();
				break;
			case 4:
				if(msg.obj != null){
					Toast.makeText(hostActivity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 5:
				// A successful fetch is parsed and replaces the shown list; loadThemes also caches
				// the JSON.
				jsonStr = msg.obj.toString();
				loadThemes(jsonStr);
				break;
			case 6:
				String hashcode = msg.obj.toString();
				String lastHashcode;
				sp = PreferenceManager.getDefaultSharedPreferences(hostActivity);
				lastHashcode = sp.getString("pref_online_themes_hash_code", "");
				// A fetch happens only when the hash differs from the stored one; an empty stored
				// hash makes any reply differ. The new hash is stored as soon as the fetch is
				// requested, without waiting for its result.
				if(!hashcode.equals(lastHashcode)){
					sendEmptyMessage(2);
					sp.edit().putString("pref_online_themes_hash_code", hashcode).apply();
				}
				break;
			default:
				break;
			}
			
		}
	};

	private void loadThemes(String jsonFromServer) {
		// Stays null if parsing throws, and then nothing is cached and the current list is left as
		// it is.
		OnlineThemeFromServer onlineTheme = null;
		
		try {
			Gson gson = new Gson();
			Type type = new TypeToken<OnlineThemeFromServer>(){}.getType();
			
			onlineTheme = gson.fromJson(jsonFromServer, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(onlineTheme != null && onlineTheme.themes != null){
			// only a list that parses is cached
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
			sp.edit().putString("pref_online_theme_key_cache", jsonFromServer).commit();
			
			// Cleared only after a parse that yields a non-null list, so a bad reply never empties
			// the screen.
			themes.clear();
			// only list themes that are not installed yet
			for(OnlineThemeInfo ti : onlineTheme.themes){
				// For example, if the server lists three themes and one is installed, two remain
				// in the list.
				if(!DeviceInfo.isPackageInstalled(hostActivity, ti.package_name)){
					themes.add(ti);
				}
			}
			themeAdapter.notifyDataSetChanged();
			// with no theme left the page keeps its loading view: making it anew would load again
			if (previewAdapter != null && !themes.isEmpty())
				previewAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * getItemPosition returns POSITION_NONE, so every notifyDataSetChanged makes the pager destroy
	 * and rebuild all pages. That is how page 2 switches from the loading view to the grid.
	 */
	class PreviewPagerAdapter extends PagerAdapter {
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getCount() {
			return previewImages.length;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			
			View view = null;
			if (position < getCount()) {
				// Every page except 2, and page 2 as well when there is no network, shows its
				// fixed preview image.
				if (position != 2 || !MarketHelper.isNetworkAvailable(hostActivity)) {
					ImageView iv = new ImageView(hostActivity);
					view = iv;
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					
					iv.setImageResource(previewImages[position]);
					// Page 2's image fits inside a 20 dp padding on each side; the other pages are
					// centred without being scaled up.
					if (position == 2) {
						iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
						iv.setPadding(KeyboardInstallChecker.dpToPx(getResources(), 20), KeyboardInstallChecker.dpToPx(getResources(), 20),
								KeyboardInstallChecker.dpToPx(getResources(), 20), KeyboardInstallChecker.dpToPx(getResources(), 20));
					} else {
						iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
					
					iv.setLayoutParams(lp);
					
					container.addView(view);
					// Records the view for this position in the pager; destroyItem later looks it
					// up by position.
					previewPager.setObjectForPosition(view, position);
					
				} else {
					// the third page shows the online themes once they are loaded
					if (themes.size() > 0) {
						// There is only one grid instance, and it may still be attached from an
						// earlier build. Removing it first avoids adding a view that already has a
						// parent, which the platform rejects.
						container.removeView(themeGrid);
						container.addView(themeGrid);
						previewPager.setObjectForPosition(themeGrid, position);
						view = themeGrid;
					} else {
						container.removeView(loadingView);
						container.addView(loadingView);
						previewPager.setObjectForPosition(loadingView, position);
						// Building the loading page starts the load chain at message 0; a
						// non-empty result then rebuilds this page as the grid.
						ThemeRefresher.refresh(hostActivity);
						handler.sendEmptyMessage(0);
						view = loadingView;
					}
				}
			}
			
			return view;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view recorded for this position, not the object argument.
			container.removeView(previewPager.findViewFromObject(position));
		}
		
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}
	
}
