/*
 * Runs a single-screen reader that shows a bundled HTML book in a WebView, charges coins for each
 * page load, and offers rewarded video ads as the way to earn more. The balance and the URL of the
 * last charged page are kept in SharedPreferences as strings. onCreate binds views and listeners
 * in initialize, then initializeLogic restores the page and the balance, builds the spinner menu
 * and starts the first ad load. Every balance change goes through _refreshcoins. When the balance
 * is not positive after a page loads, touches on the WebView are blocked until onRewarded adds
 * coins and unblocks them.
 */
package com.prirorio.differentiation1tutor;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity {
	
	
	/**
	 * Shared timer that runs the delayed background reset scheduled by each _refreshcoins call;
	 * onDestroy cancels it.
	 */
	private Timer _timer = new Timer();
	
	private LinearLayout linearh_title;
	private LinearLayout linearh_main;
	private TextView textview1;
	private LinearLayout linearh_reward1;
	private Button getcoins;
	private Spinner spinner1;
	private LinearLayout linearh_reward2;
	private TextView coincount;
	private TextView textview3;
	private WebView webview1;
	private LinearLayout linearh_mainfabs;
	private LinearLayout linearv_fabscoin;
	private ImageView exit_fs;
	private LinearLayout linearh_fabscoin;
	private Button getcoins_fs;
	private ImageView fab;
	private TextView coincount_fs;
	
	/**
	 * Holds the balance under the key coins as a whole-number string; _refreshcoins is the only
	 * place that writes it.
	 */
	private SharedPreferences fcoins;
	/**
	 * Holds, under the key progress, the URL of the last page that was charged for;
	 * initializeLogic reloads it at start.
	 */
	private SharedPreferences fprogress;
	private AlertDialog.Builder dialog_exit;
	private AlertDialog.Builder dialog_download;
	private AlertDialog.Builder rewards;
	private RequestNetwork net;
	private RequestNetwork.RequestListener _net_request_listener;
	private SharedPreferences fintro_mssg;
	private AlertDialog.Builder intro_mssg;
	
	/**
	 * Created in initializeLogic, so the click handlers and lifecycle methods that use it rely on
	 * onCreate having finished first.
	 */
	RewardedVideoAd mRewardedVideoAd;
	
	/**
	 * In-memory balance; _refreshcoins stores it truncated to a whole number.
	 */
	private double coins = 0;
	/**
	 * Toggle counter for the fullscreen FAB menu: the FAB handler treats 0 as hidden controls and
	 * any other value as shown.
	 */
	private double fabs = 0;
	/**
	 * Package name and title of the chapter picked by _chooseapp, read afterwards by
	 * _isappinstalled.
	 */
	private String app = "";
	private double chap_number = 0;
	private String chap = "";
	/**
	 * Spinner entries; the selection handler treats index 0 as a placeholder and acts on indexes 1
	 * to 6.
	 */
	private ArrayList<String> listg = new ArrayList<>();
	private TimerTask timer_coinbg;
	private ObjectAnimator fabs_anim = new ObjectAnimator();
	/**
	 * Reused for every store link, so each use sets both action and data before starting the
	 * activity.
	 */
	private Intent intent_download = new Intent();
	private Intent intent_mail = new Intent();
	private ObjectAnimator btn_anim = new ObjectAnimator();
	private ObjectAnimator getcoins_anim = new ObjectAnimator();
	private ObjectAnimator getcoinsfs_anim = new ObjectAnimator();
	private InterstitialAd ia;
	private AdListener _ia_ad_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linearh_title = (LinearLayout) findViewById(R.id.linearh_title);
		linearh_main = (LinearLayout) findViewById(R.id.linearh_main);
		textview1 = (TextView) findViewById(R.id.textview1);
		linearh_reward1 = (LinearLayout) findViewById(R.id.linearh_reward1);
		getcoins = (Button) findViewById(R.id.getcoins);
		spinner1 = (Spinner) findViewById(R.id.spinner1);
		linearh_reward2 = (LinearLayout) findViewById(R.id.linearh_reward2);
		coincount = (TextView) findViewById(R.id.coincount);
		textview3 = (TextView) findViewById(R.id.textview3);
		webview1 = (WebView) findViewById(R.id.webview1);
		webview1.getSettings().setJavaScriptEnabled(true);
		webview1.getSettings().setSupportZoom(true);
		linearh_mainfabs = (LinearLayout) findViewById(R.id.linearh_mainfabs);
		linearv_fabscoin = (LinearLayout) findViewById(R.id.linearv_fabscoin);
		exit_fs = (ImageView) findViewById(R.id.exit_fs);
		linearh_fabscoin = (LinearLayout) findViewById(R.id.linearh_fabscoin);
		getcoins_fs = (Button) findViewById(R.id.getcoins_fs);
		fab = (ImageView) findViewById(R.id.fab);
		coincount_fs = (TextView) findViewById(R.id.coincount_fs);
		fcoins = getSharedPreferences("fcoins", Activity.MODE_PRIVATE);
		fprogress = getSharedPreferences("fprogress", Activity.MODE_PRIVATE);
		dialog_exit = new AlertDialog.Builder(this);
		dialog_download = new AlertDialog.Builder(this);
		rewards = new AlertDialog.Builder(this);
		net = new RequestNetwork(this);
		fintro_mssg = getSharedPreferences("fintro_mssg", Activity.MODE_PRIVATE);
		intro_mssg = new AlertDialog.Builder(this);
		
		getcoins.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// The GET request serves only as a connectivity check: its response handler is
				// empty, and an error shows the no-internet toast. It runs whether or not an ad is
				// ready.
				net.startRequestNetwork("GET", "https://google.com", "A", _net_request_listener);
				// When no ad is ready, a load starts so a later tap can succeed;
				// onRewardedVideoAdLoaded then pulses the button.
				if (mRewardedVideoAd.isLoaded()) {
					mRewardedVideoAd.show();
				}
				else {
					Toast.makeText(MainActivity.this, "AD Not Yet Ready", Toast.LENGTH_LONG).show();
					loadRewardedVideoAd();
				}
			}
		});
		
		spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> _parent, View _view, int _position, long _id) {
				// Position 0 matches no branch. Each action ends with setSelection(0), which
				// returns the spinner to the placeholder so the same item can be picked again; the
				// callback that follows for position 0 does nothing.
				if (_position == 1) {
					linearh_mainfabs.setVisibility(View.VISIBLE);
					_anim_fabs();
					// _anim_fabs slides the overlay in, and _fabs_initialize hides its extra
					// controls, so the overlay starts with only the FAB visible.
					_fabs_initialize();
					linearh_title.setVisibility(View.GONE);
					spinner1.setSelection(0);
				}
				if (_position == 2) {
					intent_download.setAction(Intent.ACTION_VIEW);
					intent_download.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.differentiation1tutorpro"));
					startActivity(intent_download);
					spinner1.setSelection(0);
				}
				if (_position == 3) {
					intent_download.setAction(Intent.ACTION_VIEW);
					intent_download.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000001"));
					startActivity(intent_download);
					spinner1.setSelection(0);
				}
				if (_position == 4) {
					intent_download.setAction(Intent.ACTION_VIEW);
					intent_download.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.prirorio.differentiation1tutor"));
					startActivity(intent_download);
					spinner1.setSelection(0);
				}
				if (_position == 5) {
					intent_mail.setAction(Intent.ACTION_VIEW);
					intent_mail.setData(Uri.parse("mailto:".concat("feedback@tutorapp.example")));
					intent_mail.putExtra(Intent.EXTRA_SUBJECT, "Chapter 1: Differentiation-1 Tutor");
					startActivity(intent_mail);
					spinner1.setSelection(0);
				}
				if (_position == 6) {
					// _chooseapp must run first, because _isappinstalled reads the app and chap
					// values it sets.
					_chooseapp();
					_isappinstalled();
					spinner1.setSelection(0);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> _parent) {
				
			}
		});
		
		webview1.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView _view, String _url, Bitmap _favicon) {
				super.onPageStarted(_view, _url, _favicon);
			}
			@Override
			public void onPageFinished(WebView _view, String _url) {
				// Each opened page costs 10 coins; without coins the page is locked until an ad is watched
				if (coins > 0) {
					fprogress.edit().putString("progress", _url).commit();
					coins = Double.parseDouble(fcoins.getString("coins", "")) - 10;
					_refreshcoins();
				}
				else {
					_webview_touchoff();
					_dialog_rewards();
				}
				// Reaching page 2 triggers the intro message check whether or not the page was
				// charged.
				if (_url.equals("file:///android_asset/index.html#p=2")) {
					_Intro_mssg();
				}
				super.onPageFinished(_view, _url);
			}
		});
		
		exit_fs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Leaving fullscreen restores the title, hides the overlay, subtracts one from
				// fabs and resets the FAB to the add image.
				linearh_title.setVisibility(View.VISIBLE);
				linearh_mainfabs.setVisibility(View.GONE);
				fabs = fabs - 1;
				fab.setImageResource(R.drawable.ic_add_circle_black);
			}
		});
		
		getcoins_fs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Same connectivity check and ad flow as the main get-coins button, for the
				// fullscreen overlay.
				net.startRequestNetwork("GET", "https://google.com", "A", _net_request_listener);
				if (mRewardedVideoAd.isLoaded()) {
					mRewardedVideoAd.show();
				}
				else {
					Toast.makeText(MainActivity.this, "AD Not Yet Ready", Toast.LENGTH_LONG).show();
					loadRewardedVideoAd();
				}
			}
		});
		
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// From 0 the extra controls appear, fabs becomes 1 and the icon becomes the cancel
				// image; any other value hides them and subtracts one.
				if (fabs == 0) {
					exit_fs.setVisibility(View.VISIBLE);
					linearh_fabscoin.setVisibility(View.VISIBLE);
					getcoins_fs.setVisibility(View.VISIBLE);
					fabs = fabs + 1;
					fab.setImageResource(R.drawable.ic_cancel_black);
				}
				else {
					exit_fs.setVisibility(View.GONE);
					linearh_fabscoin.setVisibility(View.GONE);
					getcoins_fs.setVisibility(View.GONE);
					fabs = fabs - 1;
					fab.setImageResource(R.drawable.ic_add_circle_black);
				}
			}
		});
		
		// Assigned after the click listeners are registered; they read this field only when
		// clicked, so by then they get this listener.
		_net_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response) {
				
			}
			
			@Override
			public void onErrorResponse(String _tag, String _message) {
				showMessage("No internet connection");
			}
		};
		
		_ia_ad_listener = new AdListener() {
			@Override
			public void onAdLoaded() {
			}
			
			@Override
			public void onAdFailedToLoad(int _errorCode) {
			}
			
			@Override
			public void onAdOpened() {
			}
			
			@Override
			public void onAdClosed() {
			}
		};
	}
	
	private void initializeLogic() {
		// Order matters: the selection handler maps positions 1 to 6 of this list to its actions.
		listg.add("MORE .... ");
		listg.add("Fullscreen Mode");
		listg.add("Remove ADs");
		listg.add("More Apps");
		listg.add("Rate App");
		listg.add("Feedback");
		listg.add("Exit App");
		// Both overrides style the closed row and the dropdown items the same way: black 13sp text
		// with a fixed height of 80 pixels.
		spinner1.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1 ,android.R.id.text1, listg) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent){
				View view = super.getView(position, convertView, parent);
				TextView tv = (TextView) view.findViewById(android.R.id.text1); tv.setTextColor(Color.BLACK); tv.setTextSize(13); tv.setHeight(80); return view;
			}
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent){
				View view = super.getDropDownView(position, convertView, parent);
				TextView tv = (TextView) view.findViewById(android.R.id.text1); tv.setTextColor(Color.BLACK); tv.setTextSize(13); tv.setHeight(80); return view;
			}
		});
		((ArrayAdapter) spinner1.getAdapter()).notifyDataSetChanged();
		// Resumes from the last charged page, or starts at page 1 of the bundled book when nothing
		// is saved.
		if (fprogress.getString("progress", "").equals("")) {
			webview1.loadUrl("file:///android_asset/index.html#p=1");
		}
		else {
			webview1.loadUrl(fprogress.getString("progress", ""));
		}
		// Empty storage means a first run and gives 100 coins. A stored 0 is raised to 10, enough
		// for one more 10-coin page. Any other value is parsed as stored. Each branch then saves
		// and shows the value through _refreshcoins.
		if (fcoins.getString("coins", "").equals("")) {
			coins = 100;
			_refreshcoins();
		}
		else {
			if (fcoins.getString("coins", "").equals("0")) {
				coins = 10;
				_refreshcoins();
			}
			else {
				coins = Double.parseDouble(fcoins.getString("coins", ""));
				_refreshcoins();
			}
		}
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				// Starts pulsing both get-coins buttons to signal that an ad is ready;
				// onRewardedVideoStarted stops the pulsing.
				Toast.makeText(MainActivity.this, "More Coins Ready!", Toast.LENGTH_LONG).show();
				_anim_getcoins();
				_anim_getcoins_fs();
			}
			
			@Override
			public void onRewardedVideoAdOpened() {
			}
			
			@Override
			public void onRewardedVideoStarted() {
				getcoins_anim.cancel();
				getcoinsfs_anim.cancel();
			}
			
			@Override
			public void onRewardedVideoAdClosed() {
				// Starts loading the next ad at once so one can be ready for the next tap.
				loadRewardedVideoAd();
			}
			
			@Override
			public void onRewarded(RewardItem reward) {
				Toast.makeText(MainActivity.this, "You have earned: " + reward.getType() + " coins: " + reward.getAmount(), Toast.LENGTH_LONG).show();
				// The reward is added to the stored balance, not to the coins field. A stored 40 plus an
				// amount of 10 gives 50. Touches are then re-enabled for pages locked by
				// _webview_touchoff.
				coins = Double.parseDouble(fcoins.getString("coins", "")) + reward.getAmount();
				_refreshcoins();
				_webview_touchon();
			}
			
			@Override
			public void onRewardedVideoAdLeftApplication() {
				Toast.makeText(MainActivity.this, "Coins Not Earned!", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onRewardedVideoAdFailedToLoad(int errorCode) {
				Toast.makeText(MainActivity.this, "AD Failed to Load!", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onRewardedVideoCompleted() {
			}
		});
		// First ad load; its outcome goes to the listener set above, so the listener must be
		// registered before this call.
		loadRewardedVideoAd();
		_getcoins_textsize();
		// The fullscreen overlay stays hidden until it is chosen from the spinner.
		linearh_mainfabs.setVisibility(View.GONE);
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	public void onBackPressed() {
		// Back does not call super, so it never closes the activity by itself. It shows the title
		// and the chapter dialog, whose Exit button calls finishAffinity.
		linearh_title.setVisibility(View.VISIBLE);
		_chooseapp();
		_isappinstalled();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Forwards activity lifecycle events to the rewarded ad, together with pause and destroy
		// below.
		mRewardedVideoAd.resume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		mRewardedVideoAd.pause(this);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mRewardedVideoAd.destroy(this);
		// Cancelling the timer drops any pending background reset, so it cannot touch views after
		// destroy.
		_timer.cancel();
	}
	private void _refreshcoins() {
		// The long cast truncates, so a balance of 95.7 is saved as 95. commit writes
		// synchronously, so the reads below show the value just saved.
		fcoins.edit().putString("coins", String.valueOf((long)(coins))).commit();
		coincount.setText(fcoins.getString("coins", ""));
		coincount_fs.setText(fcoins.getString("coins", ""));
		// Briefly flash the coin counters, then restore their normal backgrounds
		linearh_reward1.setBackgroundColor(0xFFC51162);
		linearh_fabscoin.setBackgroundColor(0xFFC51162);
		// A new TimerTask is built on each call because a Java TimerTask can be scheduled only
		// once.
		timer_coinbg = new TimerTask() {
			@Override
			public void run() {
				// Timer tasks run on a background thread, so the view changes are posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						linearh_reward1.setBackgroundColor(Color.TRANSPARENT);
						linearh_fabscoin.setBackgroundColor(0xFF2196F3);
					}
				});
			}
		};
		// Runs once, 250 ms after the coin counters change.
		_timer.schedule(timer_coinbg, 250);
	}
	
	
	private void _extra() {
	}
	
	private void loadRewardedVideoAd() {
		// Each call starts a new request; the result arrives in onRewardedVideoAdLoaded or
		// onRewardedVideoAdFailedToLoad.
		mRewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build());
	}
	
	
	private void _anim_fabs() {
		fabs_anim.setTarget(linearh_mainfabs);
		fabs_anim.setPropertyName("translationX");
		// translationX runs from 200dp plus one screen width to the left, up to one screen width
		// to the left. For example, a 1080 px screen at density 3 moves from -1680 to -1080 px
		// over 500 ms, accelerating.
		fabs_anim.setFloatValues(getDip(-200)-getDisplayWidthPixels(), 0-getDisplayWidthPixels());
		fabs_anim.setDuration(500);
		fabs_anim.setInterpolator(new AccelerateInterpolator());
		fabs_anim.start();
	}
	
	
	private void _fabs_initialize() {
		exit_fs.setVisibility(View.GONE);
		linearh_fabscoin.setVisibility(View.GONE);
		getcoins_fs.setVisibility(View.GONE);
	}
	
	
	private void _chooseapp() {
		// getRandom(1, 17) returns an integer from 1 to 17 inclusive, and every value has a branch
		// below, so app and chap are always set. The labels for values 15 to 17 read Chapter 18 to
		// 20.
		chap_number = getRandom(1, 17);
		if (chap_number == 1) {
			chap = "Chapter 1: Differentiation 1";
			app = "com.prirorio.differentiation1";
		}
		if (chap_number == 2) {
			chap = "Chapter 2: Differentiation 2";
			app = "com.prirorio.differentiation2";
		}
		if (chap_number == 3) {
			chap = "Chapter 3: Integration";
			app = "com.prirorio.integration";
		}
		if (chap_number == 4) {
			chap = "Chapter 4: Further Differentiation";
			app = "com.prirorio.furtherdifferentiation";
		}
		if (chap_number == 5) {
			chap = "Chapter 5: Algebra 1";
			app = "com.prirorio.algebra1";
		}
		if (chap_number == 6) {
			chap = "Chapter 6: Binomial theorem";
			app = "com.prirorio.binomial";
		}
		if (chap_number == 7) {
			chap = "Chapter 7: Algebra 2";
			app = "com.prirorio.algebra2";
		}
		if (chap_number == 8) {
			chap = "Chapter 8: Series";
			app = "com.prirorio.series";
		}
		if (chap_number == 9) {
			chap = "Chapter 9: Trigonometry 1";
			app = "com.prirorio.trigonometry1";
		}
		if (chap_number == 10) {
			chap = "Chapter 10: Trigonometry 2";
			app = "com.prirorio.trigonometry2";
		}
		if (chap_number == 11) {
			chap = "Chapter 11: Further integration 1";
			app = "com.prirorio.furtherintegration1";
		}
		if (chap_number == 12) {
			chap = "Chapter 12: Exponential and Log functions";
			app = "com.prirorio.logarithm";
		}
		if (chap_number == 13) {
			chap = "Chapter 13: Partial fractions";
			app = "com.prirorio.partialfraction";
		}
		if (chap_number == 14) {
			chap = "Chapter 14: Further Integration 2";
			app = "com.prirorio.furtherintegration2";
		}
		if (chap_number == 15) {
			chap = "Chapter 18: Differential equations";
			app = "com.prirorio.differentialequations";
		}
		if (chap_number == 16) {
			chap = "Chapter 19: Complex numbers";
			app = "com.prirorio.complexnumbers";
		}
		if (chap_number == 17) {
			chap = "Chapter 20: Vectors in 3D";
			app = "com.prirorio.vectorsin3d";
		}
	}
	
	
	private void _isappinstalled() {
		// When the picked chapter is already installed, the dialog offers the developer page
		// instead of that chapter.
		if(appInstalledOrNot(app)) {
			// The builders are fields reused across calls; each call sets the message and all
			// three buttons again, replacing the earlier ones.
			dialog_exit.setMessage(" Do you want to exit?  More chapters for download on the Playstore! ");
			dialog_exit.setPositiveButton("More apps", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					intent_download.setAction(Intent.ACTION_VIEW);
					intent_download.setData(Uri.parse("http://play.google.com/store/apps/dev?id=0000000000000000002"));
					startActivity(intent_download);
				}
			});
			dialog_exit.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					// finishAffinity closes this activity and any activities below it in the same
					// task.
					finishAffinity();
				}
			});
			dialog_exit.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					
				}
			});
			dialog_exit.create().show();
		}
		else {
			// For example, when chap is Chapter 8: Series, the message begins with that title,
			// followed by the availability text.
			dialog_download.setMessage(chap.concat("  is now available on the Playstore. Download it now? "));
			dialog_download.setPositiveButton("Download", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					intent_download.setAction(Intent.ACTION_VIEW);
					// Opens the store page of the package that _chooseapp picked.
					intent_download.setData(Uri.parse("http://play.google.com/store/apps/details?id=".concat(app)));
					startActivity(intent_download);
				}
			});
			dialog_download.setNeutralButton("Exit", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					finishAffinity();
				}
			});
			dialog_download.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					
				}
			});
			dialog_download.create().show();
		}
	}
	
	
	private boolean appInstalledOrNot(String packageName) {
		PackageManager pm = getPackageManager();
		boolean app_installed;
		try {
			// getPackageInfo throws NameNotFoundException when the package is not installed; that
			// catch is the only path that returns false.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed ;
	}
	
	
	private void _dialog_rewards() {
		// Shown from onPageFinished when the balance is not positive. Watch uses the same
		// show-or-load logic as the get-coins buttons.
		rewards.setTitle("Sorry... you're low on coins! ");
		rewards.setMessage("You need to have coins to open more book pages. Watch more ADs to earn more coins! ");
		rewards.setPositiveButton("Watch", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				if (mRewardedVideoAd.isLoaded()) {
					mRewardedVideoAd.show();
				}
				else {
					Toast.makeText(MainActivity.this, "AD Not Yet Ready", Toast.LENGTH_LONG).show();
					loadRewardedVideoAd();
				}
			}
		});
		rewards.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface _dialog, int _which) {
				
			}
		});
		rewards.create().show();
	}
	
	
	// Swallows all touches so the book can't be browsed
	private void _webview_touchoff() {
		webview1.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				return true;
			}});
	}
	
	
	/**
	 * Replaces the blocking listener; returning false lets the WebView handle touches again.
	 */
	private void _webview_touchon() {
		webview1.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event){
				return false;
			}});
	}
	
	
	private void _anim_getcoins() {
		getcoins_anim.setTarget(getcoins);
		getcoins_anim.setPropertyName("alpha");
		// Alpha runs from 0.1 to 1.0 and back, 500 ms each way. The large repeat count keeps it
		// pulsing until onRewardedVideoStarted cancels it.
		getcoins_anim.setFloatValues(0.1f, 1.0f);
		getcoins_anim.setDuration(500);
		getcoins_anim.setRepeatMode(ObjectAnimator.REVERSE);
		getcoins_anim.setRepeatCount(1000000);
		getcoins_anim.setInterpolator(new LinearInterpolator());
		getcoins_anim.start();
	}
	
	
	private void _anim_getcoins_fs() {
		// Same pulse on the fullscreen button, using its own animator because an ObjectAnimator
		// drives one target at a time.
		getcoinsfs_anim.setTarget(getcoins_fs);
		getcoinsfs_anim.setPropertyName("alpha");
		getcoinsfs_anim.setFloatValues(0.1f, 1.0f);
		getcoinsfs_anim.setDuration(500);
		getcoinsfs_anim.setRepeatMode(ObjectAnimator.REVERSE);
		getcoinsfs_anim.setRepeatCount(1000000);
		getcoinsfs_anim.setInterpolator(new LinearInterpolator());
		getcoinsfs_anim.start();
	}
	
	
	private void _getcoins_textsize() {
		// Sizes are in sp, the default unit of setTextSize.
		getcoins.setTextSize(8);
		getcoins_fs.setTextSize(8);
	}
	
	
	private void _Intro_mssg() {
		// An empty flag means the intro has not been acknowledged. Only GOT IT stores 1, so the
		// ad-free option or dismissing leaves the intro to reappear the next time page 2 loads.
		if (fintro_mssg.getString("fintro_mssg", "").equals("")) {
			intro_mssg.setMessage("✹All our Pure Math PREMIUM apps are now accessible 100% FREE! \n✹To generate revenue to cover costs of production, we've introduced REWARD ADS.\n✹One will keep receiving more COINS for every AD watched.\n✹The coins will be used to open more PAGES in the book as they get deducted.\n✹ One can freely accumulate as many coins and can freely use the apps anytime... anywhere!\n☞THE STUDY BEGINS NOW....☞");
			intro_mssg.setPositiveButton("GOT IT", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					fintro_mssg.edit().putString("fintro_mssg", "1").commit();
				}
			});
			intro_mssg.setNeutralButton("AD FREE VERSION", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface _dialog, int _which) {
					intent_download.setAction(Intent.ACTION_VIEW);
					intent_download.setData(Uri.parse("http://play.google.com/store/apps/details?id=com.example.differentiation1tutorpro"));
					startActivity(intent_download);
				}
			});
			intro_mssg.create().show();
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Uses the application context, so the toast is not tied to this activity's window.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// getLocationInWindow fills the array with x at index 0 and y at index 1.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// nextInt(n) returns 0 to n-1, so adding _min spans _min to _max inclusive; getRandom(1,
		// 17) calls nextInt(17) and adds 1.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// Keeps only keys whose value is true. For example, {2: true, 5: false} yields [2.0].
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels using the display density; negative inputs stay negative, as
		// _anim_fabs relies on.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Width in pixels from the current display metrics, which change with orientation.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
}
