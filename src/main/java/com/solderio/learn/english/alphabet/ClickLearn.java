/*
 * Shows the alphabet as a grid of picture cards that speak when tapped, with two-track background
 * narration and, when the network is up, a banner ad. onCreate fills listDrawable with the first
 * 24 image names and binds MyAdapter to the grid. It also wires the tap, refresh-button and
 * pull-to-refresh handlers, and the first pull of either kind appends the last two cards. A tapped
 * position indexes both listDrawable and GRID_SOUND_NAME, so the two name arrays must stay in the
 * same order. Two MediaPlayer fields are shared across callbacks and released in onDestroy.
 */
package com.solderio.learn.english.alphabet;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solderio.learn.english.alphabet.extra.NetworkDetector;
import com.solderio.learn.english.alphabet.view.PullToRefreshView;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClickLearn extends Activity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	PullToRefreshView mPullToRefreshView;
	GridView mGridView;
	private MyAdapter adapter;
	private LayoutInflater inflater;

	/**
	 * mediaPlayer holds the current narration track and is replaced when the first track ends;
	 * mediaPlayer1 is created once and reused for every tap sound.
	 */
	MediaPlayer mediaPlayer, mediaPlayer1;
	/**
	 * Names of the images now in the grid, kept in GRID_IMG_NAME order; its size is the adapter's
	 * count, growing from 24 to 26 after the first pull.
	 */
	private List<String> listDrawable = new ArrayList<String>();

	/**
	 * Assigned near the end of onCreate; the click handlers only read it when tapped, after
	 * onCreate has returned, so it is set by then.
	 */
	private Animation scale_Animaition = null;
	private ImageButton Img_Refresh;
	/**
	 * Counts header and footer pulls together, so only the very first pull of either kind adds
	 * cards.
	 */
	private int pull_num = 0;
	int RandomInt[] = new int[26];
	/**
	 * Upper bound for the refresh loops, so it must not exceed the length of either name array.
	 */
	private static int GRID_NUM = 26;
	// 图片名称数组
	private static String[] GRID_IMG_NAME = { "ipage_1.png", "ipage_2.png",
			"ipage_3.png", "ipage_4.png", "ipage_5.png", "ipage_6.png",
			"ipage_7.png", "ipage_8.png", "ipage_9.png", "ipage_10.png",
			"ipage_11.png", "ipage_12.png", "ipage_13.png", "ipage_14.png",
			"ipage_15.png", "ipage_16.png", "ipage_17.png", "ipage_18.png",
			"ipage_19.png", "ipage_20.png", "ipage_21.png", "ipage_22.png",
			"ipage_23.png", "ipage_24.png", "ipage_25.png", "ipage_26.png" };

	// 音频名称数组
	private static String[] GRID_SOUND_NAME = { "page1_1cn.ogg",
			"page2_1cn.ogg", "page3_1cn.ogg", "page4_1cn.ogg", "page5_1cn.ogg",
			"page6_1cn.ogg", "page7_1cn.ogg", "page8_1cn.ogg", "page9_1cn.ogg",
			"page10_1cn.ogg", "page11_1cn.ogg", "page12_1cn.ogg",
			"page13_1cn.ogg", "page14_1cn.ogg", "page15_1cn.ogg",
			"page16_1cn.ogg", "page17_1cn.ogg", "page18_1cn.ogg",
			"page19_1cn.ogg", "page20_1cn.ogg", "page21_1cn.ogg",
			"page22_1cn.ogg", "page23_1cn.ogg", "page24_1cn.ogg",
			"page25_1cn.ogg", "page26_1cn.ogg" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.study);
		// 若联网成功则展示广告
		if (NetworkDetector.detect(this)) {
			// The ad goes into a RelativeLayout that fills the width and wraps its height, added
			// as the last child of lay_main1.
			LinearLayout main_layout = (LinearLayout) findViewById(R.id.lay_main1);
			RelativeLayout rlMain = new RelativeLayout(this);
			AdView adView = new AdView(this);
			// Every callback is empty, so ad events change nothing on screen.
			adView.setListener(new AdViewListener() {
				public void onAdSwitch() {
				}
				public void onVideoStart() {
				}
				public void onVideoFinish() {
				}
				public void onVideoError() {
				}
				public void onVideoClickReplay() {
				}
				public void onVideoClickClose() {
				}
				public void onVideoClickAd() {
				}
				// 广告准备就绪时的回调
				public void onAdReady(AdView arg0) {
				}
				// 广告展现时的回调
				public void onAdShow(JSONObject arg0) {
				}
				// 广告展现失败时的回调
				public void onAdFailed(String arg0) {
				}
				// 广告点击时的回调
				public void onAdClick(JSONObject arg0) {
				}

			});
			rlMain.addView(adView);
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlMain.setLayoutParams(mParams);
			main_layout.addView(rlMain);
		}
		// 导入数据
		inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only indices 0 to 23 load here; the last two names wait for the first pull.
		for (int i = 0; i < 24; i++) {
			listDrawable.add(GRID_IMG_NAME[i]);
		}
		// 实例化媒体播放器
		mediaPlayer1 = new MediaPlayer();
		// Music stream, so the media volume controls the tap sounds.
		mediaPlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);
		// 获取控件引用
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mGridView = (GridView) findViewById(R.id.gridview);
		// 创建一个Adpater
		adapter = new MyAdapter();

		mGridView.setAdapter(adapter);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 创建图片并设置图片样式
				ImageView img_grid = (ImageView) view
						.findViewById(R.id.iv_gridview_item);
				// Sample size 1 decodes at full resolution in 32-bit colour; the image is read
				// through the class loader from the package's date folder, while the sound below
				// comes from the assets date folder.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inSampleSize = 1;
				// 设置图片
				Bitmap bitmap = BitmapFactory
						.decodeStream(
								super.getClass().getClassLoader()
										.getResourceAsStream(
												"com/solderio/learn/english/alphabet/date/"
														+ listDrawable
																.get(position)),
								null, options);
				// Passing true yields a mutable ARGB_8888 copy, which the cell shows instead of
				// the decoded bitmap.
				Bitmap alteredBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				// 将图片显示在iv_GradView_item组件中
				img_grid.setImageBitmap(alteredBitmap);

				/*
				 * GRID_SOUND_NAME字符串数组里存放了音频文件名称，
				 * 在assets/date文件夹，这样播放音乐的时候只要通过音频名 称来播放音乐
				 */
				// 通过点击图片播放音频
				try {
					// AssetFileDescriptor 类是为一个已打开的文件提供读取访问权限的描述符。
					AssetFileDescriptor fileDescriptor = ClickLearn.this
							.getAssets().openFd(
									"date/" + GRID_SOUND_NAME[position]);
					// Reset returns the shared player to idle so setDataSource is allowed even
					// while an earlier clip plays; a new tap cuts the old sound off.
					mediaPlayer1.reset();
					mediaPlayer1.setDataSource(
							fileDescriptor.getFileDescriptor(),
							fileDescriptor.getStartOffset(),
							fileDescriptor.getLength());
					// The player is allowed to keep its own access to the file once setDataSource
					// returns, so closing the descriptor here is allowed.
					fileDescriptor.close();
					// prepare is synchronous and blocks the UI thread until the clip is ready.
					mediaPlayer1.prepare();
					
					mediaPlayer1.start();
					

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// 点击图片时出现的放大动画
				view.startAnimation(scale_Animaition);

			}
		});

		// MediaPlayer.create returns an already prepared player, so start can follow at once.
		mediaPlayer = MediaPlayer.create(ClickLearn.this, R.raw.studycard1);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Frees the finished first track and starts the second in a new player stored in
				// the same field; that player gets no completion listener, so narration ends after
				// it.
				mp.release();
				mediaPlayer = MediaPlayer.create(ClickLearn.this,
						R.raw.studycard2);
				mediaPlayer.start();
			}
		});
		// 点击图片时出现的动画
		scale_Animaition = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scale_Animaition.setDuration(600);

		Img_Refresh = (ImageButton) findViewById(R.id.refresh);
		Img_Refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击刷新时出现动画
				Img_Refresh.startAnimation(scale_Animaition);
				// 刷新
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Backs the grid with listDrawable; a position serves as both index and item id.
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		// 返回总共显示元素的数量
		public int getCount() {
			return listDrawable.size();
		}

		@Override
		public Object getItem(int position) {
			return listDrawable.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			// Inflates a fresh cell on each call and ignores the recycled view, so every call
			// decodes its image again.
			View v = inflater.inflate(R.layout.grid_item, null);
			ImageView img_grid = (ImageView) v
					.findViewById(R.id.iv_gridview_item);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = 1;

			Bitmap bitmap = BitmapFactory
					.decodeStream(
							super.getClass()
									.getClassLoader()
									.getResourceAsStream(
											"com/solderio/learn/english/alphabet/date/"
													+ listDrawable
															.get(position)),
							null, options);
			Bitmap alteredBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			img_grid.setImageBitmap(alteredBitmap);

			return v;

		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Posts the update to run on the UI thread after 1000 ms, then ends the footer spinner.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				pull_num++;
				// Example: the first pull makes pull_num 1 and appends indices 24 and 25, so the
				// list grows from 24 to 26; later pulls hit case 2 or default and add nothing.
				switch (pull_num) {
				case 1:
					for (int i = 24; i < GRID_NUM; i++) {
						listDrawable.add(GRID_IMG_NAME[i]);
					}
					break;
				case 2:
					break;
				default:
					break;

				}
				// 刷新
				adapter.notifyDataSetChanged();
				// Runs even when nothing was added, so the footer spinner always stops.
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 1000);
	}

	/**
	 * Fades from opaque to transparent while spinning two full turns about the centre; the set's
	 * duration gives both parts 3000 ms, with the fade slowing and the spin speeding up, after a 1
	 * ms start offset.
	 */
	public void animationToSmall(ImageView imageView) {
		AnimationSet animationSet = new AnimationSet(false);
		AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
		alphaAnim.setInterpolator(new DecelerateInterpolator()); // 减速
		RotateAnimation rotateAnim = new RotateAnimation(0, 720,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnim.setInterpolator(new AccelerateInterpolator()); // 加速

		animationSet.addAnimation(alphaAnim);
		animationSet.addAnimation(rotateAnim);
		animationSet.setDuration(3000);
		animationSet.setStartOffset(1);

		imageView.startAnimation(animationSet);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Mirrors onFooterRefresh through the same pull_num counter but ends the header spinner.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				pull_num++;
				switch (pull_num) {
				case 1:
					for (int i = 24; i < GRID_NUM; i++) {
						listDrawable.add(GRID_IMG_NAME[i]);
					}
					break;
				case 2:
					break;
				default:
					break;

				}
				// 刷新
				adapter.notifyDataSetChanged();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // Reports pause and resume to the Umeng analytics agent, which pairs the two calls to
	    // measure time spent in this activity.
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
	    // Stops and frees both players; mediaPlayer may by now be the second-track player created
	    // in the completion listener.
	    if(mediaPlayer != null){
	    	mediaPlayer.stop();
	    	mediaPlayer.release();
	    }
	    if(mediaPlayer1 != null){
	    	mediaPlayer1.stop();
	    	mediaPlayer1.release();
	    }
	 
	} 
}
