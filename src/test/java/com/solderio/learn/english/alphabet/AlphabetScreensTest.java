/*
 * Robolectric tests that drive the guide, the home pager, the content pages, the click-to-learn
 * grid and the quiz through clicks, swipes and key presses. Before each test, listen() maps every
 * sound asset and raw resource to its name and makes every player report a 200 ms clip, so the
 * heard list records each clip in the order players were given it. idle advances the main looper's
 * fake clock, which lets clips finish and queued work run; until polls in real time for work that
 * other threads finish.
 */
package com.solderio.learn.english.alphabet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.solderio.learn.english.alphabet.boot.AndyViewPagerActivity;
import com.solderio.learn.english.alphabet.extra.Card;
import com.solderio.learn.english.alphabet.extra.SettingsValus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The alphabet program's screens, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class AlphabetScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/** The clips the players were given, in order, by name (page3_1cn, yes, ...). */
	private final List<String> heard = new ArrayList<>();

	@Before
	public void listen() throws Exception {
		Map<Long, String> byOffset = new HashMap<>();
		Map<DataSource, String> names = new HashMap<>();
		AssetManager assets = app.getAssets();
		// Sounds in the date folder are opened through a file descriptor at an offset into the
		// package, so each is keyed by its start offset and the transform turns a descriptor
		// source back into the clip's name.
		for (String f : assets.list("date")) {
			String name = f.replace(".ogg", "");
			try (AssetFileDescriptor fd = assets.openFd("date/" + f)) {
				byOffset.put(fd.getStartOffset(), name);
			}
			// A source built from the bare name maps to the same name.
			names.put(DataSource.toDataSource(name), name);
		}
		for (Field f : R.raw.class.getFields()) {
			// Raw resources are matched by their android.resource URI with the numeric id and
			// named after their R.raw field.
			names.put(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + f.getInt(null)), f.getName());
		}
		DataSource.setFileDescriptorTransform((fd, offset) -> byOffset.get(offset));
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			heard.add(names.get(ds));
			// 200 ms length and no preparation delay: a clip ends after idle(200), so clips
			// chained one after another all play within idle(1000).
			return new ShadowMediaPlayer.MediaInfo(200, 0);
		});
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Waits for a loader thread's message to reach the main thread. */
	private static void until(BooleanSupplier done) throws InterruptedException {
		// At most 200 tries 50 ms apart, about ten seconds of real time; the final assert fails
		// the test if the condition never came true.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle(0);
		}
		assertTrue(done.getAsBoolean());
	}

	/** A finger drag across v in ten steps. */
	private static void drag(View v, float x0, float y0, float x1, float y1) {
		// Ten moves 10 ms apart, each a tenth of the way: from y 20 to y 400, each step adds 38
		// px. The up comes 110 ms after the down.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y1, 0));
		idle(0);
	}

	private static void swipeLeft(View pager) {
		// From 20 px short of the right edge to 20 px from the left, at height 100.
		drag(pager, pager.getWidth() - 20, 100, 20, 100);
	}

	private static int res(ImageView v) {
		// The resource id the ImageView's drawable was created from.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static int pixel(ImageView v, int x, int y) {
		return ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(x, y);
	}

	private static String started(Activity a) {
		// Takes the next intent the activity started off Robolectric's queue, so each call sees a
		// different one.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private MainActivity home() throws InterruptedException {
		// A stored boot_count of 1 makes MainActivity stay rather than open the guide, as the
		// first test shows it does when no count is stored.
		SettingsValus.setValusInt(app, "boot_count", 1);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
		ViewPager pager = home.findViewById(R.id.pager);
		// The adapter arrives from a loader thread, so the test waits for it and then runs what
		// that posted.
		until(() -> pager.getAdapter() != null);
		idle(0);
		return home;
	}

	@Test
	public void firstStartShowsTheGuideThenHome() throws Exception {
		// With no count stored, MainActivity finishes and starts the guide.
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(first.isFinishing());
		Intent guide = shadowOf(first).getNextStartedActivity();
		assertEquals(AndyViewPagerActivity.class.getName(), guide.getComponent().getClassName());

		AndyViewPagerActivity boot = Robolectric.buildActivity(AndyViewPagerActivity.class, guide).setup().get();
		ViewPager pages = boot.findViewById(R.id.guide_pager);
		// Two swipes reach page 2, the last, whose layout holds guide_start.
		swipeLeft(pages);
		idle(1000);
		assertEquals(1, pages.getCurrentItem());
		swipeLeft(pages);
		idle(1000);
		assertEquals(2, pages.getCurrentItem());
		boot.findViewById(R.id.guide_start).performClick();
		assertTrue(boot.isFinishing());
		Intent back = shadowOf(boot).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
		assertFalse(main.isFinishing());
		ViewPager home = main.findViewById(R.id.pager);
		until(() -> home.getAdapter() != null && home.getAdapter().getCount() == 3);
		// A fresh launch after the guide also stays open.
		assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
	}

	@Test
	public void homeShowsThreeFramedModesAndOpensEach() throws Exception {
		// A high density, so the padding check shows it follows the screen width rather than the
		// density.
		RuntimeEnvironment.setQualifiers("xxhdpi");
		MainActivity home = home();
		ViewPager pager = home.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		// each side keeps five percent of the screen's width, whatever the density
		assertEquals((int) (home.getWindowManager().getDefaultDisplay().getWidth() * 0.05f), pager.getChildAt(0).getPaddingLeft());
		ImageView[] dots = { home.findViewById(R.id.iv_nav_bar1), home.findViewById(R.id.iv_nav_bar2),
				home.findViewById(R.id.iv_nav_bar3) };
		int[] cards = { R.drawable.a1, R.drawable.a2, R.drawable.a3 };
		String[] screens = { ContentPage.class.getName(), ClickLearn.class.getName(), com.solderio.learn.english.alphabet.Test.class.getName() };
		// Counted before the loop; each opened mode must add exactly one log line under this tag.
		int asked = ShadowLog.getLogsForTag("InterstitialAd").size();
		for (int page = 0; page < 3; page++) {
			if (page > 0) {
				swipeLeft(pager);
				idle(1000);
			}
			for (int d = 0; d < 3; d++) {
				// Only the dot of the current page shows the focused drawable.
				assertEquals(d == page ? R.drawable.page_indicator_focused : R.drawable.page_indicator, res(dots[d]));
			}
			// The pager holds neighbouring cards too, so the current one is found through its Card
			// tag's picture id.
			for (int c = 0; c < pager.getChildCount(); c++) {
				ImageView card = (ImageView) pager.getChildAt(c);
				if (((Card) card.getTag()).getImgId() == cards[page]) {
					// the frame's ring is on top of the card's edge
					assertEquals(0xFF8D6E63, pixel(card, 2, 2));
					card.performClick();
				}
			}
			// Each page opens its own screen: 0 ContentPage, 1 ClickLearn, 2 the quiz.
			assertEquals(screens[page], started(home));
			assertEquals(++asked, ShadowLog.getLogsForTag("InterstitialAd").size());
		}
	}

	@Test
	public void homeMenuAndBackAskBeforeLeaving() throws Exception {
		MainActivity home = home();
		// The PopupMenu only supplies a Menu for the activity to fill; it is never shown.
		PopupMenu popup = new PopupMenu(home, home.findViewById(R.id.pager));
		home.onCreateOptionsMenu(popup.getMenu());
		popup.getMenu().performIdentifierAction(R.id.about, 0);
		assertEquals(home.getString(R.string.info), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		popup.getMenu().performIdentifierAction(R.id.exit, 0);
		// The negative answer keeps the activity open.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(home.isFinishing());

		// Back raises the same question; the positive answer finishes the activity.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(home.isFinishing());
	}

	@Test
	public void contentPagePlaysShowsAndMovesCards() throws Exception {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo up = cm.getActiveNetworkInfo();
		// No active network while the first page is built, so it is the offline page; the saved
		// info is put back before the second.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<ContentPage> left = Robolectric.buildActivity(ContentPage.class).setup();
		ContentPage offline = left.get();
		Dialog loading = ShadowDialog.getLatestDialog();
		shadowOf(cm).setActiveNetworkInfo(up);
		ContentPage cp = Robolectric.buildActivity(ContentPage.class).setup().get();
		// the online page has one more row: the banner
		assertEquals(((ViewGroup) offline.findViewById(R.id.content_main)).getChildCount() + 1,
				((ViewGroup) cp.findViewById(R.id.content_main)).getChildCount());
		// leaving a page while it loads takes its loading dialog away; its load still ends quietly
		left.pause().stop().destroy();
		assertFalse(loading.isShowing());
		// The latest dialog now belongs to the second page, which is still loading.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ViewPager pager = cp.findViewById(R.id.contentpager);
		until(() -> pager.getAdapter() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// One page per letter.
		assertEquals(26, pager.getAdapter().getCount());
		ImageView photo = pager.findViewWithTag("ipage1");
		assertEquals(0xFF795548, pixel(photo, 2, 2));

		pager.setCurrentItem(2);
		idle(1000);
		// Moving to index 2 plays that page's clips 1 and 5, in that order.
		assertEquals(Arrays.asList("page3_1cn", "page3_5cn"), heard);
		ImageView bar = cp.findViewById(R.id.contentpage_nav_bar);
		// The nav bar is split into 26 equal cells: at 1040 px a cell is 40 px, and x 80 falls in
		// cell 2, the current page, while x 120 is the next cell.
		int cell = bar.getWidth() / 26;
		assertEquals(Color.RED, pixel(bar, 2 * cell, 5));
		assertEquals(Color.CYAN, pixel(bar, 3 * cell, 5));

		heard.clear();
		pager.findViewWithTag("ipage3").performClick();
		idle(1000);
		for (int b : new int[] { R.id.sound_bnt1, R.id.sound_bnt2, R.id.sound_bnt3, R.id.sound_bnt4 }) {
			cp.findViewById(b).performClick();
		}
		// Tapping the photo replays clips 1 and 5, then the four buttons play clips 1, 2, 4 and 5.
		assertEquals(Arrays.asList("page3_1cn", "page3_5cn", "page3_1cn", "page3_2cn", "page3_4cn", "page3_5cn"), heard);

		ImageView arrow = cp.findViewById(R.id.select_nemu);
		ViewGroup strip = cp.findViewById(R.id.Lin_selece_menu);
		arrow.performClick();
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(26, strip.getChildCount());
		assertEquals(R.drawable.up, res(arrow));
		// A tap on strip entry 9 moves the pager to index 9.
		strip.getChildAt(9).performClick();
		assertEquals(9, pager.getCurrentItem());
		arrow.performClick();
		assertEquals(View.GONE, strip.getVisibility());
		assertEquals(R.drawable.down, res(arrow));

	}

	@Test
	public void clickLearnGridPlaysCardsAndPullsInTheLastTwo() throws Exception {
		ClickLearn cl = Robolectric.buildActivity(ClickLearn.class).setup().get();
		// Starting ClickLearn plays two clips in turn.
		idle(1000);
		assertEquals(Arrays.asList("studycard1", "studycard2"), heard);
		GridView grid = cl.findViewById(R.id.gridview);
		// 24 cards at first; the downward pull adds two after its delay, the upward pull at the
		// end adds none.
		assertEquals(24, grid.getCount());

		heard.clear();
		View card = grid.getChildAt(4);
		// Grid position 4 plays the page5 clip, so positions count from 0 while clip names count
		// from 1.
		grid.performItemClick(card, 4, 4);
		assertEquals(Arrays.asList("page5_1cn"), heard);
		assertTrue(card.getAnimation() instanceof ScaleAnimation);

		View pull = cl.findViewById(R.id.main_pull_refresh_view);
		// Dragged down from the grid's first row; until the delayed refresh ends the grid sits
		// below its resting top, and afterwards it is back at 0 with two more cards.
		drag(pull, 50, 20, 50, 400);
		assertTrue(grid.getTop() > 0);
		assertEquals(24, grid.getCount());
		idle(1000);
		assertEquals(26, grid.getCount());
		assertEquals(0, grid.getTop());

		// Scrolled to the last card so that the upward drag pulls from the bottom end.
		grid.setSelection(25);
		idle(0);
		drag(pull, 50, 300, 50, 0);
		assertTrue(grid.getTop() < 0);
		idle(1000);
		assertEquals(26, grid.getCount());

		View first = grid.getChildAt(0);
		cl.findViewById(R.id.refresh).performClick();
		idle(0);
		// The refresh button rebuilds the grid's views, so the first child is a new object.
		assertNotSame(first, grid.getChildAt(0));
	}

	@Test
	public void testAsksJudgesAndMovesWithWrapAround() throws Exception {
		Map<Integer, Integer> cardOfColour = new HashMap<>();
		// Maps each card picture's centre pixel to its number, so a slot is identified by the
		// colour at its centre; this needs the 26 centre pixels to differ.
		for (int k = 1; k <= 26; k++) {
			Bitmap b = BitmapFactory.decodeStream(getClass().getClassLoader()
					.getResourceAsStream("com/solderio/learn/english/alphabet/date/ipage_" + k + ".png"));
			cardOfColour.put(b.getPixel(50, 50), k);
		}
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Records every player created, so the end of the test can check which were released.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		com.solderio.learn.english.alphabet.Test t = Robolectric.buildActivity(com.solderio.learn.english.alphabet.Test.class).setup().get();
		idle(1000);
		// The quiz opens with the prompt clip and then question 1's clip.
		assertEquals(Arrays.asList("askani3", "page1_1cn"), heard);
		ImageView result = t.findViewById(R.id.img_show_result);
		int[] slots = { R.id.select_answer1, R.id.select_answer2, R.id.select_answer3, R.id.select_answer4 };
		// The card each question wants: 1 at start, 26 after prev (wrapping below 1), 1 after next
		// (wrapping past 26), then 2.
		int[] wantCard = { 1, 26, 1, 2 };
		int[] move = { 0, R.id.img_prev, R.id.img_next, R.id.img_next };
		for (int q = 0; q < 4; q++) {
			if (move[q] != 0) {
				t.findViewById(move[q]).performClick();
			}
			List<Integer> shown = new ArrayList<>();
			int right = -1;
			for (int s = 0; s < 4; s++) {
				int k = cardOfColour.get(pixel(t.findViewById(slots[s]), 50, 50));
				// The four slots must show four different cards.
				assertFalse(shown.contains(k));
				shown.add(k);
				right = k == wantCard[q] ? s : right;
			}
			assertTrue(right >= 0);
			assertEquals(View.GONE, result.getVisibility());
			heard.clear();
			t.findViewById(slots[right]).performClick();
			assertEquals(View.VISIBLE, result.getVisibility());
			assertEquals(R.drawable.correct, res(result));
			// A wrong answer is still judged after a right one.
			t.findViewById(slots[(right + 1) % 4]).performClick();
			assertEquals(R.drawable.wrong, res(result));
			assertEquals(Arrays.asList("yes", "wrong"), heard);
		}
		heard.clear();
		t.findViewById(R.id.refresh).performClick();
		idle(1000);
		// Refresh plays the prompt again and then the clip for card 2, the current question.
		assertEquals(Arrays.asList("askani3", "page2_1cn"), heard);
		// only the prompt and question players are kept: each replaced prompt and each verdict is released
		for (ShadowMediaPlayer p : players) {
			// The two players the quiz keeps in mediaPlayer and mediaPlayer1 are exempt; every
			// other must have reached END.
			if (p != shadowOf(t.mediaPlayer) && p != shadowOf(t.mediaPlayer1)) {
				assertEquals(ShadowMediaPlayer.State.END, p.getState());
			}
		}
	}
}
