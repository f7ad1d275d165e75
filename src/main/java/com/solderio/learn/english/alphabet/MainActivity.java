/*
 * Main screen, a three-page pager whose pages each open a different learning activity. On first
 * run, onCreate sends the user to an intro activity, and it counts launches in a stored setting.
 * It then shows a progress dialog and builds the card list on a worker thread, which posts
 * LOAD_COMPLETE to the handler; on the main thread the handler wraps the list in a PageAdapter,
 * attaches it and closes the dialog. Page changes write the selected index to current and refresh
 * three indicator images. A card tap reads current to choose an activity, then shows an
 * interstitial ad or requests one.
 */
package com.solderio.learn.english.alphabet;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

import com.solderio.learn.english.alphabet.boot.AndyViewPagerActivity;
import com.solderio.learn.english.alphabet.extra.Card;
import com.solderio.learn.english.alphabet.extra.SettingsValus;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements
MenuItem.OnMenuItemClickListener {
	ViewPager mViewPager;
	int screenWidth;
	PageAdapter mAdapter;
	List<Card> list;
	/**
	 * The three arrays are read by index in getList and must each hold at least count entries.
	 */
	int[] imgIds = {
			R.drawable.a1,
			R.drawable.a2,
			R.drawable.a3};
	String[] names = {"a","b","c"} ;
	String[] xmlNames = {"1.xml","2.xml","3.xml"};

	ImageView ivNavBar1;
	ImageView ivNavBar2;
	ImageView ivNavBar3;
	/**
	 * Index of the selected page, from 0 to 2, read by updateNavBar and by the card click handler.
	 */
	int current;
	ProgressDialog progressDialog;
	/**
	 * Number of cards getList builds; it also sets the progress dialog's maximum.
	 */
	int count = 3;
	InterstitialAd interAd;

	private static final int LOAD_START = 0;
	private static final int LOAD_COMPLETE = LOAD_START + 1;
	/**
	 * Created with the activity on the main thread, so its messages, including LOAD_COMPLETE from
	 * the worker, run there and may touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case LOAD_START:
				// Shows the dialog only if it exists and is hidden, so a repeated LOAD_START does
				// not show it twice.
				if (null != progressDialog && !progressDialog.isShowing()) {
					progressDialog.show();
				}
				break;

			case LOAD_COMPLETE:
				mAdapter = new PageAdapter(MainActivity.this, screenWidth,
						list, new PageAdapter.ClickListener() {

							@SuppressLint("NewApi")
							@Override
							public void click(Card selCard) {
								// The choice comes from current, the selected page, not from the
								// tapped Card: page 0 opens ContentPage, page 1 ClickLearn, any
								// other Test.
								if (current == 0) {
									Intent intent = new Intent(
											MainActivity.this,
											ContentPage.class);
									startActivity(intent);
									overridePendingTransition(
											R.anim.popup_enter,
											R.anim.popup_exit);
								} else if (current == 1) {

									Intent intent = new Intent(
											MainActivity.this,
											ClickLearn.class);
									startActivity(intent);
									overridePendingTransition(
											R.anim.popup_enter,
											R.anim.popup_exit);
								} else {

									Intent intent = new Intent(
											MainActivity.this, Test.class);
									startActivity(intent);
									overridePendingTransition(
											R.anim.popup_enter,
											R.anim.popup_exit);
								}
								// An ad that is not ready is requested instead, so a later tap can
								// show it.
								if (interAd.isAdReady()) {
									interAd.showAd(MainActivity.this);

								} else {
									interAd.loadAd();									
								}

							}
						});
				mViewPager.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				// Dismissing only after the adapter is attached keeps the dialog up until the
				// pages exist.
				if (null != progressDialog && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}

	};
	
	private List<Card> getList() {
		List<Card> list = new ArrayList<Card>();

		// For i from 0 to count - 1, each Card takes the matching entries: i = 1 gives imgIds[1],
		// "b" and "2.xml".
		for (int i = 0; i < count; i++) {
			list.add(new Card(i, imgIds[i], names[i], xmlNames[i]));
		}
		return list;
	}

	public int dip2px(float dipValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public int px2dip(float pxValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * Resets all three indicators, then highlights the one at current; a value outside 0 to 2
	 * leaves none highlighted.
	 */
	private void updateNavBar() {
		Log.d("moon", "current = " + current);
		ivNavBar1.setImageResource(R.drawable.page_indicator);
		ivNavBar2.setImageResource(R.drawable.page_indicator);
		ivNavBar3.setImageResource(R.drawable.page_indicator);
		
		switch (current) {
		case 0:
			ivNavBar1.setImageResource(R.drawable.page_indicator_focused);
			break;
		case 1:
			ivNavBar2.setImageResource(R.drawable.page_indicator_focused);
			break;
		case 2:
			ivNavBar3.setImageResource(R.drawable.page_indicator_focused);
			break;
		default:
			break;
		}
	}

    private int boot_count;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// A missing setting reads as 0, which marks the first launch.
		boot_count = SettingsValus.getValusInt(this, "boot_count", 0);
		if(boot_count==0) {
		Intent intent = new Intent();
		intent.setClass(
				getApplicationContext(),
				AndyViewPagerActivity.class);
		startActivity(intent);
		// finish does not end onCreate, so on first launch the count is still stored and the rest
		// of the setup still runs.
		finish();
		}
		// Pre-increment stores the updated count: 0 on the first launch is saved as 1, so the
		// intro is skipped next time.
		SettingsValus.setValusInt(this, "boot_count", ++boot_count);

		ivNavBar1 = (ImageView) findViewById(R.id.iv_nav_bar1);
		ivNavBar2 = (ImageView) findViewById(R.id.iv_nav_bar2);
		ivNavBar3 = (ImageView) findViewById(R.id.iv_nav_bar3);
		
		Display display = getWindowManager().getDefaultDisplay();
		screenWidth = display.getWidth();
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Pages exist only after the adapter is attached, which follows the assignment of
				// list, so list is set here; the modulo maps the position onto the cards.
				current = position % list.size();
				updateNavBar();

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// With count 3 the maximum is 2.
		progressDialog.setMax(count - 1);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.setTitle("请稍等...");
		progressDialog.setProgress(0);

		// Sent before the worker starts, so LOAD_START is queued ahead of LOAD_COMPLETE.
		handler.sendEmptyMessage(LOAD_START);
		Thread mThread = new Thread(new Runnable() {

			@Override
			public void run() {

				// Runs off the main thread and builds only the list; all view work waits for the
				// handler message.
				list = getList();

				handler.sendEmptyMessage(LOAD_COMPLETE);

			}
		});

		mThread.start();
		interAd = new InterstitialAd(this);
		interAd.setListener(new InterstitialAdListener() {
			
			@Override
			public void onAdReady() {
				
			}
			
			@Override
			public void onAdPresent() {
				
			}
			
			@Override
			public void onAdFailed(String reason) {
				
			}
			
			@Override
			public void onAdDismissed() {
				// Requesting a new ad on each dismissal lets the next tap show one.
				interAd.loadAd();
			}
			
			@Override
			public void onAdClick(InterstitialAd ad) {
				
			}
		});
		
		
		
		// First request, so an ad may be ready by the first card tap.
		interAd.loadAd();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Gaining focus, for example on return from a child activity, redraws the indicators for
		// current.
		if (hasFocus) {
			updateNavBar();
		}

		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.shelfpagemenu, menu);

		MenuItem menuAbout = menu.findItem(R.id.about);
		menuAbout.setOnMenuItemClickListener(this);

		MenuItem menuExit = menu.findItem(R.id.exit);
		menuExit.setOnMenuItemClickListener(this);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.about:
			showAboutDia();
			break;
		case R.id.exit:
			exitDialog();
			break;
		default:
			break;
		}

		return false;
	}

	private void showAboutDia() {
		new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_launcher)
				.setTitle("关于")
				.setMessage(R.string.info)
				.setPositiveButton("确定", null)
				.show();
	}

	private void exitDialog() {
		new AlertDialog.Builder(this)
		    .setTitle("确定要退出宝宝学英文字母？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();

					}
				}).setNegativeButton("取消", null).create().show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		// Back does not reach super.onKeyDown; it opens the exit confirmation, and only that
		// dialog's positive button finishes the activity.
		case KeyEvent.KEYCODE_BACK:
			exitDialog();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The analytics calls are paired, pause here and resume in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
