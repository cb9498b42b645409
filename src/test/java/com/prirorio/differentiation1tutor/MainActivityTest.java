/*
 * Drives MainActivity under Robolectric with frame callbacks paused, so animations, posted work
 * and ad callbacks advance only when a helper idles the main looper for a given number of
 * milliseconds. pauseFrames runs before every test, and each test must call start() first, because
 * every other helper reads the activity field it sets. Action helpers (click, menu, press,
 * pageFinished) idle the looper afterwards so assertions see the result. Reader helpers fetch
 * counters, preferences, dialogs, started intents and view state.
 */
package com.prirorio.differentiation1tutor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	
	private static final String BOOK = "file:///android_asset/index.html";
	
	private MainActivity activity;
	
	@Before
	public void pauseFrames() {
		// While paused, frame callbacks run only when the main looper's clock is advanced, so each
		// helper idles after acting.
		ShadowChoreographer.setPaused(true);
	}
	
	private void start() {
		// setup() takes the activity through create, start, resume and visible; the idle after it
		// lets work posted during startup finish, such as the stub ad's load.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		frames(17);
	}
	
	private void frames(long _ms) {
		// Moves the paused main looper's clock forward by _ms and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(_ms));
	}
	
	/** Lets the real background threads (Timer, network) post back, then runs what they posted. */
	private void waitFor(long _ms) throws InterruptedException {
		// Timer and network threads run on real time, not the looper clock, so the thread really
		// sleeps before the idle runs what they posted; too short a wait leaves their results
		// unseen.
		Thread.sleep(_ms);
		frames(17);
	}
	
	private void store(String _prefs, String _key, String _value) {
		// commit() writes at once, and the application's preferences are used so a value can be
		// stored before start() creates the activity that reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences(_prefs, Activity.MODE_PRIVATE).edit().putString(_key, _value).commit();
	}
	
	private String stored(String _prefs, String _key) {
		// An absent key reads as "", so "" in an assertion means not yet stored.
		return activity.getSharedPreferences(_prefs, Activity.MODE_PRIVATE).getString(_key, "");
	}
	
	private String counters() {
		// Joins the main and fullscreen coin counters, e.g. "100/100", so one assertion checks
		// that both changed together.
		return ((TextView) activity.findViewById(R.id.coincount)).getText() + "/" + ((TextView) activity.findViewById(R.id.coincount_fs)).getText();
	}
	
	private WebView book() {
		return activity.findViewById(R.id.webview1);
	}
	
	private void pageFinished(String _url) {
		// Calls the activity's WebViewClient directly to act as a finished page load, since the
		// shadow WebView records loadUrl calls without loading anything.
		shadowOf(book()).getWebViewClient().onPageFinished(book(), _url);
		frames(17);
	}
	
	private boolean touchSwallowed() {
		View.OnTouchListener listener = shadowOf(book()).getOnTouchListener();
		// True only when a touch listener is set and it consumes a synthetic ACTION_DOWN at (1,
		// 1); with no listener the page takes touches.
		return listener != null && listener.onTouch(book(), MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}
	
	private void click(int _id) {
		activity.findViewById(_id).performClick();
		frames(17);
	}
	
	private void menu(int _position) {
		((Spinner) activity.findViewById(R.id.spinner1)).setSelection(_position);
		// Idles 100 ms after the selection so the item's action and the spinner's reset to
		// position 0 can complete.
		frames(100);
	}
	
	private AlertDialog dialog() {
		// Most recently shown AlertDialog; tests compare identity with assertSame to tell whether
		// a new one appeared.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}
	
	private String message(AlertDialog _dialog) {
		return shadowOf(_dialog).getMessage().toString();
	}
	
	private void press(int _button) {
		dialog().getButton(_button).performClick();
		frames(17);
	}
	
	private String nextUrl() {
		// Each call removes the intent from the queue, so consecutive calls return successive
		// launches; a null intent fails here with an exception.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}
	
	private int background(int _id) {
		// Throws ClassCastException if the background is not a plain colour; the result is an ARGB
		// int such as 0xFFC51162.
		return ((ColorDrawable) activity.findViewById(_id).getBackground()).getColor();
	}
	
	private int icon() {
		// Resource id the drawable was created from, for comparing with R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(R.id.fab)).getDrawable()).getCreatedFromResId();
	}
	
	private boolean shown(int _id) {
		return activity.findViewById(_id).getVisibility() == View.VISIBLE;
	}
	
	/**
	 * A fresh install loads page 1 by URL fragment and starts at 100 coins. The stub's loadAd
	 * completes during start()'s idle, which produces the ad-ready toast.
	 */
	@Test
	public void startOpensFirstPageWithHundredCoinsAndLoadsAnAd() {
		start();
		assertEquals(BOOK + "#p=1", shadowOf(book()).getLastLoadedUrl());
		assertEquals("100/100", counters());
		Spinner spinner = activity.findViewById(R.id.spinner1);
		assertEquals(7, spinner.getCount());
		assertEquals("MORE .... ", spinner.getSelectedItem());
		assertEquals("Exit App", spinner.getItemAtPosition(6));
		assertTrue(shown(R.id.linearh_title));
		assertFalse(shown(R.id.linearh_mainfabs));
		assertTrue(ShadowToast.showedToast("More Coins Ready!"));
	}
	
	/**
	 * Preferences persist between the two start() calls in one test. A stored 0 comes back as 10,
	 * while 55 is kept along with the saved page URL.
	 */
	@Test
	public void startRestoresStoredBalanceAndPage() {
		store("fcoins", "coins", "0");
		start();
		assertEquals("10/10", counters());
		
		store("fcoins", "coins", "55");
		store("fprogress", "progress", BOOK + "#p=3");
		start();
		assertEquals("55/55", counters());
		assertEquals(BOOK + "#p=3", shadowOf(book()).getLastLoadedUrl());
	}
	
	/**
	 * Finishing page 3 saves its URL and takes 10 coins, 100 to 90. The reward strip takes a
	 * colour that is cleared only after a Timer fires, hence the real 400 ms wait.
	 */
	@Test
	public void finishedPageIsSavedAndCostsTenCoins() throws InterruptedException {
		start();
		pageFinished(BOOK + "#p=3");
		assertEquals(BOOK + "#p=3", stored("fprogress", "progress"));
		assertEquals("90/90", counters());
		assertEquals(0xFFC51162, background(R.id.linearh_reward1));
		waitFor(400);
		assertEquals(0x00000000, background(R.id.linearh_reward1));
		assertEquals(0xFF2196F3, background(R.id.linearh_fabscoin));
	}
	
	/**
	 * With 10 coins, page 2 costs the last 10. Page 3 is then neither saved nor charged, and the
	 * WebView swallows touches. The dialog's positive button yields 10 coins, the amount the
	 * stub's show() grants, and touches pass again.
	 */
	@Test
	public void emptyBalanceLocksPageUntilRewardArrives() {
		store("fcoins", "coins", "10");
		start();
		pageFinished(BOOK + "#p=2");
		assertEquals("0/0", counters());
		pageFinished(BOOK + "#p=3");
		assertEquals(BOOK + "#p=2", stored("fprogress", "progress"));
		assertEquals("0/0", counters());
		assertTrue(touchSwallowed());
		assertEquals("Sorry... you're low on coins! ", shadowOf(dialog()).getTitle().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("10/10", counters());
		assertFalse(touchSwallowed());
	}
	
	/**
	 * The first click shows the loaded stub ad and credits 10, stored as "110"; the toast's
	 * "coins" is the stub reward's type. The third click comes before any idle lets the next load
	 * finish, so it finds no ad. The loop then polls up to 100 times, about 5 s of sleep, for the
	 * toast the network thread posts.
	 */
	@Test
	public void getCoinsChecksNetworkAndShowsOrLoadsTheAd() throws InterruptedException {
		start();
		View getcoins = activity.findViewById(R.id.getcoins);
		getcoins.performClick();
		assertEquals("110/110", counters());
		assertEquals("110", stored("fcoins", "coins"));
		assertTrue(ShadowToast.showedToast("You have earned: coins coins: 10"));
		ShadowToast.reset();
		// the next ad loads once this one has closed
		frames(17);
		assertTrue(ShadowToast.showedToast("More Coins Ready!"));
		getcoins.performClick();
		assertEquals("120/120", counters());
		
		getcoins.performClick();
		assertTrue(ShadowToast.showedToast("AD Not Yet Ready"));
		assertEquals("120/120", counters());
		for (int i = 0; i < 100 && !ShadowToast.showedToast("No internet connection"); i++) {
			waitFor(50);
		}
		assertTrue(ShadowToast.showedToast("No internet connection"));
	}
	
	/**
	 * Page 2 shows the intro, and page 3 shows none. The neutral button opens the pro listing
	 * without storing the flag, so page 2 shows a new dialog again. The positive button stores
	 * "1", after which page 2 no longer shows it.
	 */
	@Test
	public void introMessageShowsOnPageTwoUntilAcknowledged() {
		start();
		pageFinished(BOOK + "#p=2");
		AlertDialog intro = dialog();
		assertTrue(message(intro).contains("REWARD ADS"));
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("http://play.google.com/store/apps/details?id=com.example.differentiation1tutorpro", nextUrl());
		assertEquals("", stored("fintro_mssg", "fintro_mssg"));
		
		pageFinished(BOOK + "#p=3");
		assertSame(intro, dialog());
		pageFinished(BOOK + "#p=2");
		assertNotSame(intro, dialog());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("1", stored("fintro_mssg", "fintro_mssg"));
		
		intro = dialog();
		pageFinished(BOOK + "#p=2");
		assertSame(intro, dialog());
	}
	
	/**
	 * menu(1) enters fullscreen and the spinner resets to 0; after 600 ms of frames the sliding
	 * bar must lie fully within the screen width. The fab toggles the panel and its icon. exit_fs
	 * leaves fullscreen with the icon reset, so the next fab click opens the panel again.
	 */
	@Test
	public void fullscreenBarSlidesInAndTogglesItsPanel() {
		start();
		menu(1);
		assertFalse(shown(R.id.linearh_title));
		assertTrue(shown(R.id.linearh_mainfabs));
		assertFalse(shown(R.id.exit_fs));
		assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner1)).getSelectedItemPosition());
		frames(600);
		View bar = activity.findViewById(R.id.linearh_mainfabs);
		float left = bar.getLeft() + bar.getTranslationX();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		assertTrue("bar at " + left, left >= 0 && left + bar.getWidth() <= width);
		
		click(R.id.fab);
		assertTrue(shown(R.id.exit_fs) && shown(R.id.linearh_fabscoin) && shown(R.id.getcoins_fs));
		assertEquals(R.drawable.ic_cancel_black, icon());
		click(R.id.fab);
		assertFalse(shown(R.id.exit_fs) || shown(R.id.linearh_fabscoin) || shown(R.id.getcoins_fs));
		assertEquals(R.drawable.ic_add_circle_black, icon());
		
		click(R.id.fab);
		click(R.id.exit_fs);
		assertTrue(shown(R.id.linearh_title));
		assertFalse(shown(R.id.linearh_mainfabs));
		assertEquals(R.drawable.ic_add_circle_black, icon());
		click(R.id.fab);
		assertEquals(R.drawable.ic_cancel_black, icon());
	}
	
	/**
	 * Positions 2 to 5 each launch one intent, three store pages and then a mailto with a subject,
	 * and each puts the spinner back to position 0.
	 */
	@Test
	public void menuLinksOpenTheirPages() {
		start();
		Spinner spinner = activity.findViewById(R.id.spinner1);
		menu(2);
		assertEquals("https://play.google.com/store/apps/details?id=com.example.differentiation1tutorpro", nextUrl());
		assertEquals(0, spinner.getSelectedItemPosition());
		menu(3);
		assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000001", nextUrl());
		assertEquals(0, spinner.getSelectedItemPosition());
		menu(4);
		assertEquals("https://play.google.com/store/apps/details?id=com.prirorio.differentiation1tutor", nextUrl());
		assertEquals(0, spinner.getSelectedItemPosition());
		menu(5);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals("mailto:feedback@tutorapp.example", mail.getDataString());
		assertEquals("Chapter 1: Differentiation-1 Tutor", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(0, spinner.getSelectedItemPosition());
	}
	
	/**
	 * Back offers a chapter whose text matches the pattern and does not finish. Once all 17 listed
	 * chapter packages are installed, back asks to exit instead. That dialog's positive button
	 * opens a developer page and keeps the activity; only its neutral button, also reached through
	 * menu 6, finishes it.
	 */
	@Test
	public void exitOffersAChapterAndOnlyItsExitButtonEndsTheApp() {
		start();
		activity.onBackPressed();
		frames(17);
		String offer = message(dialog());
		assertTrue(offer, offer.matches("Chapter \\d+: .+  is now available on the Playstore\\. Download it now\\? "));
		assertFalse(activity.isFinishing());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(nextUrl().startsWith("http://play.google.com/store/apps/details?id=com.prirorio."));
		
		String[] chapters = {"differentiation1", "differentiation2", "integration", "furtherdifferentiation", "algebra1",
			"binomial", "algebra2", "series", "trigonometry1", "trigonometry2", "furtherintegration1", "logarithm",
			"partialfraction", "furtherintegration2", "differentialequations", "complexnumbers", "vectorsin3d"};
		for (String chapter : chapters) {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.prirorio." + chapter;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = info.packageName;
			shadowOf(activity.getPackageManager()).installPackage(info);
		}
		activity.onBackPressed();
		frames(17);
		assertTrue(message(dialog()).contains("Do you want to exit?"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("http://play.google.com/store/apps/dev?id=0000000000000000002", nextUrl());
		assertFalse(activity.isFinishing());
		
		menu(6);
		assertTrue(message(dialog()).contains("Do you want to exit?"));
		press(AlertDialog.BUTTON_NEUTRAL);
		assertTrue(activity.isFinishing());
	}
}
