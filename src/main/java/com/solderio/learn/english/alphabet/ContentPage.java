/*
 * Shows the 26 alphabet cards in a swipeable pager, with a thumbnail strip for jumping to a card,
 * a progress bar across the top and buttons that play the current card's audio clips. onCreate
 * shows a progress dialog and starts a thread that waits three seconds and builds the page name
 * list. The thread then posts LOAD_COMPLETE to the handler, which builds the pager adapter on the
 * UI thread. currentId holds the shown page and is shared by the page listener, the buttons and
 * the nav bar. Three MediaPlayer objects hold all audio state, and each playback path resets the
 * players it does not use.
 */
package com.solderio.learn.english.alphabet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solderio.learn.english.alphabet.extra.LoseWeight;
import com.solderio.learn.english.alphabet.extra.LoseWeight_Handler;
import com.solderio.learn.english.alphabet.extra.NetworkDetector;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class ContentPage extends Activity {

	/**
	 * Number of cards. It drives the thumbnail loop, the size of the page name list and the number
	 * of cells in the nav bar.
	 */
	int count = 26;
	/**
	 * Zero-based index of the shown page. Audio and image files are one-based, so page 0 maps to
	 * names such as "page1_1cn".
	 */
	int currentId = 0;

	private Animation scale_Animaition = null;
	private List<LoseWeight> loseWeightInfo; // 存放LoseWeight对象的List
	private LoseWeight loseWeight; // LoseWeight对象
	private ImageView img_speaker, img_selectmenu; // 喇叭
	private TextView tv_title;;
	private String currentSpeankerFilename;
	String currentfilename;

	private Button btn1, btn2, btn3, btn4, btn5, btn6, btn7;

	/**
	 * mediaPlayer plays the button clips. mediaPlayer1 plays the first clip on page selection, and
	 * mediaPlayer2 plays the second clip chained after it. All three are created in onCreate and
	 * released in onDestroy.
	 */
	MediaPlayer mediaPlayer = null;
	MediaPlayer mediaPlayer1 = null;
	MediaPlayer mediaPlayer2 = null;

	LinearLayout seleceLinear;

	ViewPager mViewPager;
	ContentPageAdapter mAdapter;
	ImageView ivNavBar;
	List<String> list;
	ProgressDialog progressDialog;

	private static final int LOAD_START = 0;
	private static final int LOAD_COMPLETE = 1;

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs on the UI thread even when the loader thread sends the message.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {

			case LOAD_START:
				Log.d("moon", "LOAD_START");
				if (progressDialog != null && !progressDialog.isShowing()) {
					Log.d("moon", "progressDialogprogressDialog");
					progressDialog.show();
				}

				break;

			case LOAD_COMPLETE:
				// The adapter can only be built here because list is assigned by the loader thread
				// just before LOAD_COMPLETE is sent. screenWidth was already set in onCreate.
				mAdapter = new ContentPageAdapter(ContentPage.this, screenWidth, list,
						new ContentPageAdapter.IPageAdapterListener() {

							@Override
							public void play(String filename) {
								// The filename argument is not used. The clip is chosen from
								// currentId, so it always matches the page being shown.
								int fileindex = currentId + 1;
								String curr_file_name = "page"
										+ String.valueOf(fileindex) + "_1cn";

								try {

									AssetFileDescriptor fileDescriptor = getAssets()
											.openFd(
													"date/" + curr_file_name
															+ ".ogg");
									// All three players are reset so that no earlier clip keeps
									// playing. The reset also returns mediaPlayer1 to the idle
									// state that setDataSource requires.
									mediaPlayer1.reset();
									mediaPlayer2.reset();
									mediaPlayer.reset();
									mediaPlayer1.setDataSource(fileDescriptor
											.getFileDescriptor(),
											fileDescriptor.getStartOffset(),
											fileDescriptor.getLength());
									fileDescriptor.close();
									mediaPlayer1.prepare();
									mediaPlayer1.start();
									// When the first clip ends, the listener plays the matching
									// "_5cn" clip on mediaPlayer2. That player was reset just
									// above, so its setDataSource call is valid.
									mediaPlayer1
											.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

												@Override
												public void onCompletion(
														MediaPlayer mp) {
													// currentId is read when the first clip finishes. A
													// page change in between resets mediaPlayer1, so
													// this listener then does not fire for the old clip.
													String curr_file_name = "page"
															+ String
																	.valueOf(currentId + 1)
															+ "_5cn";
													try {
														AssetFileDescriptor fileDescriptor = getAssets()
																.openFd(
																		"date/"
																				+ curr_file_name
																				+ ".ogg");

														mediaPlayer2
																.setDataSource(
																		fileDescriptor
																				.getFileDescriptor(),
																		fileDescriptor
																				.getStartOffset(),
																		fileDescriptor
																				.getLength());
														fileDescriptor.close();
														mediaPlayer2.prepare();
														mediaPlayer2.start();

													} catch (IOException e) {
														e.printStackTrace();
													}

												}
											});

								} catch (IllegalArgumentException e) {
									e.printStackTrace();
								} catch (IllegalStateException e) {
									e.printStackTrace();
								} catch (IOException e) {
									e.printStackTrace();
								}

							}
						});
				mViewPager.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();

				// Closes the dialog opened in onCreate once the pages are attached.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();// 关闭ProgressDialog
				}

				break;

			}
		}
	};
	int screenWidth;

	// --------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contentpage);
		
		// The ad container is only built when a network is detected. It is appended to the
		// content_main layout below the existing views.
		if (NetworkDetector.detect(this)) {
			// 获取主layout
			LinearLayout main_layout = (LinearLayout) findViewById(R.id.content_main);
			//创建广告布局
			RelativeLayout rlMain=new RelativeLayout(this);
			//创建广告view
			AdView adView=new AdView(this);
			adView.setListener(new AdViewListener() {
				
				@Override
				public void onVideoStart() {
					// 视频开始
					
				}
				
				@Override
				public void onVideoFinish() {
					// 视频结束
					
				}
				
				@Override
				public void onVideoError() {
					// 视频错误回调
					
				}
				
				@Override
				public void onVideoClickReplay() {
					// 视频返回播放位置
					
				}
				
				@Override
				public void onVideoClickClose() {
					// 视频关闭
					
				}
				
				@Override
				public void onVideoClickAd() {
					// 视频中点击事件
					
				}
				
				@Override
				public void onAdSwitch() {
					// 广告切换
					
				}
				
				@Override
				public void onAdShow(JSONObject arg0) {
					// 广告展示
					
				}
				
				@Override
				public void onAdReady(AdView arg0) {
					// 广告准备好
					
				}
				
				@Override
				public void onAdFailed(String arg0) {
					// 广告请求失败
					
				}
				
				@Override
				public void onAdClick(JSONObject arg0) {
					
				}
			});
			rlMain.addView(adView);
			//广告栏大小设置
			RelativeLayout.LayoutParams mParams=new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			rlMain.setLayoutParams(mParams);
			//添加广告RelativeLayout到Main布局
			main_layout.addView(rlMain);
			
			
		}

		ivNavBar = (ImageView) this.findViewById(R.id.contentpage_nav_bar);
		// Width is captured here, before the loader thread finishes, so the adapter receives it at
		// LOAD_COMPLETE.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();

		mViewPager = (ViewPager) findViewById(R.id.contentpager);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {



			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// The modulo keeps the index inside the list. For example, position 27 with 26
				// entries gives 1. list is non-null here because the adapter, and so any page,
				// only exists after loading.
				currentId = position % list.size();
				updateNavBar();

				// Same two-clip chain as the adapter's play callback: "_1cn" on mediaPlayer1, then
				// "_5cn" on mediaPlayer2.
				int fileindex =currentId + 1;

				String curr_file_name = "page" + String.valueOf(fileindex)
						+ "_1cn";

				try {

					AssetFileDescriptor fileDescriptor = getAssets().openFd(
							"date/" + curr_file_name + ".ogg");
					mediaPlayer1.reset();
					mediaPlayer2.reset();
					mediaPlayer.reset();
					mediaPlayer1.setDataSource(
							fileDescriptor.getFileDescriptor(),
							fileDescriptor.getStartOffset(),
							fileDescriptor.getLength());
					fileDescriptor.close();
					mediaPlayer1.prepare();
					mediaPlayer1.start();

					mediaPlayer1
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {
									String curr_file_name = "page"
											+ String.valueOf(currentId + 1)
											+ "_5cn";
									try {
										AssetFileDescriptor fileDescriptor = getAssets()
												.openFd(
														"date/" + curr_file_name
																+ ".ogg");

										mediaPlayer2.setDataSource(
												fileDescriptor
														.getFileDescriptor(),
												fileDescriptor.getStartOffset(),
												fileDescriptor.getLength());
										fileDescriptor.close();
										mediaPlayer2.prepare();
										mediaPlayer2.start();

									} catch (IOException e) {
										e.printStackTrace();
									}

								}
							});

				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		});

		// initsoundbtn creates scale_Animaition, which the thumbnail click listener later starts
		// on the clicked view.
		initsoundbtn();
		initseleceMenusouce();
		// 创建一个新的进度条
		Log.d("moon", "111111111111111111");
		// The dialog is shown before the loader thread starts and is dismissed in the
		// LOAD_COMPLETE branch, or in onDestroy when the screen is left before that.
		progressDialog = new ProgressDialog(this);
		// 设定显示内容
		progressDialog.setMessage("数据加载中...");
		// 点击提示框提示框外面不消失
		progressDialog.setCanceledOnTouchOutside(false);
		// 设置进度条的形式为圆圈转动
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 显示ProgressDialog

		progressDialog.show();
		Log.d("moon", "Thread.currentThread().getId() ="
				+ Thread.currentThread().getId());
		Log.d("moon", "2222222222222222");
		// Sleeps three seconds before building the list. The players created below therefore exist
		// well before LOAD_COMPLETE makes pages and their audio callbacks reachable.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				list = getlist();

				Log.d("moon", "Thread.currentThread().getId()2 ="
						+ Thread.currentThread().getId());

				handler.sendEmptyMessage(LOAD_COMPLETE);
			}
		}).start();

		Log.d("moon", "333333333333333333333");

		// 创建一个新的audioplay对象
		mediaPlayer = new MediaPlayer();
		// 设置对象的音频类型：AudioManager.STREAM_MUSIC设备上内容（音乐、铃声、通知）的回放音量
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer1 = new MediaPlayer();
		mediaPlayer1.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer2 = new MediaPlayer();
		mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// Hints that the cards can be swiped to move to the next one.
		Toast.makeText(this, "卡片可以滑动进入下一张！", Toast.LENGTH_LONG).show();

	}

	/**
	 * 选择卡片资源
	 */
	private void initseleceMenusouce() {
		seleceLinear = (LinearLayout) findViewById(R.id.Lin_selece_menu);
		for (int i = 0; i < count; i++) {
			ImageView CarImage = new ImageView(this);
			// The view id is the zero-based card index. cardsListener passes v.getId() straight to
			// the pager as the page to show.
			CarImage.setId(i);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inSampleSize = 1;
			int imageindex = i + 1;
			String img_name = "ipage_" + imageindex;

			// Thumbnails are read as class loader resources, not assets. copy(..., true) gives
			// mutable bitmaps.
			Bitmap image = BitmapFactory.decodeStream(
					super.getClass()
							.getClassLoader()
							.getResourceAsStream(
									"com/solderio/learn/english/alphabet/date/"
											+ img_name + ".png"), null, options).copy(Bitmap.Config.RGB_565, true);

			// The mask must be a mutable ARGB_8888 copy because it becomes the Canvas target and
			// keeps the alpha channel that shapes the thumbnail.
			Bitmap maskedBitmap = BitmapFactory.decodeStream(
					this.getClass()
							.getClassLoader()
							.getResourceAsStream(
									"com/solderio/learn/english/alphabet/date/mask100.png"),
					null, options).copy(Bitmap.Config.ARGB_8888, true);

			Bitmap frameBitmap = BitmapFactory.decodeStream(
					this.getClass()
							.getClassLoader()
							
							.getResourceAsStream(
									"com/solderio/learn/english/alphabet/date/frame100.png"),
					null, options).copy(Bitmap.Config.ARGB_8888, true);		

			// Create a canvas to combine the two
			Canvas canvas = new Canvas(maskedBitmap);
			// SRC_IN keeps the card image only where the mask is opaque and takes the mask's
			// alpha, so the thumbnail comes out cut to the mask's shape.
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setFilterBitmap(false);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(image, 0, 0, paint); // image masked by paint

			// The transfer mode is cleared so the frame is drawn normally over the masked image.
			paint.setXfermode(null);
			canvas.drawBitmap(frameBitmap, 0, 0, paint);
			// 设置静态图片

			CarImage.setImageBitmap(maskedBitmap);
			seleceLinear.addView(CarImage);
			// 为控件设置监听接口
			CarImage.setOnClickListener(new cardsListener());
		}

	}

	/**
	 * 点击后设置ViewPage滑到对应卡片
	 */
	class cardsListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Pulses the tapped thumbnail with the scale animation from initsoundbtn.
			v.startAnimation(ContentPage.this.scale_Animaition);
			// 跳转到对应索引的卡片
			ViewPagerGoTo(v.getId());
			
			// Only the button player is reset here. The chained players are reset by
			// onPageSelected when the page actually changes.
			mediaPlayer.reset();
		}
	}

	private void ViewPagerGoTo(int index) {
		// setCurrentItem fires onPageSelected when the index differs from the current page, and
		// that callback updates the nav bar and plays the intro clip.
		mViewPager.setCurrentItem(index);
	}

	/**
	 * 听和读动作执行
	 */
	private void initsoundbtn() {

		// 创建缩放动画
		scale_Animaition = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		// 维持时间
		scale_Animaition.setDuration(600);
		btn1 = (Button) findViewById(R.id.sound_bnt1);
		btn2 = (Button) findViewById(R.id.sound_bnt2);
		btn3 = (Button) findViewById(R.id.sound_bnt3);
		btn4 = (Button) findViewById(R.id.sound_bnt4);

		// Each button gets its own listener instance, and clickLinstner dispatches on the view id.
		btn1.setOnClickListener(new clickLinstner());
		btn2.setOnClickListener(new clickLinstner());
		btn3.setOnClickListener(new clickLinstner());
		btn4.setOnClickListener(new clickLinstner());

		img_selectmenu = (ImageView) findViewById(R.id.select_nemu);

		img_selectmenu.setOnClickListener(new clickLinstner());

	}

	/**
	 * 为所有控件设置监听接口
	 */
	class clickLinstner implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.select_nemu:
				showselectCardMenu();
				break;

			case R.id.sound_bnt1:
				animationToSmall(btn1);
				playsound(1);

				break;

			case R.id.sound_bnt2:
				animationToSmall(btn2);
				playsound(2);

				break;
			case R.id.sound_bnt3:
				animationToSmall(btn3);
				playsound(3);

				break;
			case R.id.sound_bnt4:
				animationToSmall(btn4);
				playsound(4);
				break;

			}

		}
	}

	/**
	 * 对选择按钮设置动画
	 * 
	 * @param button
	 */
	public void animationToSmall(Button button) {
		// false lets each child keep its own interpolator. The alpha fades from 1 to 0 while
		// decelerating, and the 720-degree spin speeds up, both over 3000 ms. No fill-after is
		// set, so the button is drawn visible again after the animation.
		AnimationSet animationSet = new AnimationSet(false);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		alphaAnimation.setInterpolator(new DecelerateInterpolator());
		RotateAnimation rotateAnimation = new RotateAnimation(0, 720,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setInterpolator(new AccelerateInterpolator());
		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(rotateAnimation);
		animationSet.setDuration(3000);
		animationSet.setStartOffset(1);
		button.startAnimation(animationSet);

	}

	/**
	 * 控制选择卡片菜单的出现与消失
	 */
	private void showselectCardMenu() {
		// 选择卡片菜单的出现与消失
		if (seleceLinear.getVisibility() == View.GONE) {
			// Toggles the thumbnail strip. The arrow icon shows up while the strip is open and
			// down while it is hidden.
			img_selectmenu.setImageDrawable(getResources().getDrawable(
					R.drawable.up));
			seleceLinear.setVisibility(View.VISIBLE);
		} else {
			img_selectmenu.setImageDrawable(getResources().getDrawable(
					R.drawable.down));
			seleceLinear.setVisibility(View.GONE);
		}
	}


	/**
	 * Button number x maps to a suffix: 1 gives _1cn, 2 gives _2cn, 3 gives _4cn and 4 gives _5cn.
	 * For example, with currentId 2 and x 3 it opens "date/page3_4cn.ogg". Any other x leaves the
	 * name null, so opening "date/null.ogg" fails and the IOException is caught.
	 */
	private void playsound(int x) {
		int fileindex =currentId + 1;
		String curr_file_name = null;
		switch (x) {
		case 1:
			curr_file_name = "page" + String.valueOf(fileindex) + "_1cn";
			break;
		case 2:
			curr_file_name = "page" + String.valueOf(fileindex) + "_2cn";
			break;
		case 3:
			curr_file_name = "page" + String.valueOf(fileindex) + "_4cn";
			break;
		case 4:
			curr_file_name = "page" + String.valueOf(fileindex) + "_5cn";
			break;
		}

		// The chained page-intro players are reset first so they do not play over the button clip.
		mediaPlayer1.reset();
		mediaPlayer2.reset();

		try {

			AssetFileDescriptor fileDescriptor = getAssets().openFd(
					"date/" + curr_file_name + ".ogg");
			mediaPlayer.reset();
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
					fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			fileDescriptor.close();
			mediaPlayer.prepare();
			mediaPlayer.start();

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 播放当前喇叭音频，共播放三遍
	 */
	class speakListener implements View.OnClickListener {
		/**
		 * Plays the clip three times in all: speakernum is reset to 0, each completion increments
		 * it, and the clip restarts while the count is below 3.
		 */
		@Override
		public void onClick(View v) {
			try {

				AssetFileDescriptor fileDescriptor = getAssets().openFd(
						"date/" + currentSpeankerFilename + ".mp3");
				mediaPlayer.reset();
				mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
						fileDescriptor.getStartOffset(),
						fileDescriptor.getLength());
				mediaPlayer.prepare();
				mediaPlayer.start();
				speakernum = 0;
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mediaPlayer) {
								speakernum++;
								if (speakernum < 3) {
									mediaPlayer.start();
								}
							}
						});
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 *
	 * @return 字符串列表
	 */

	private List<String> getlist() {
		// Builds "ipage1" through "ipage26", one entry per card, used by the adapter as page
		// names.
		List<String> finalList = new ArrayList<String>();
		// 获取文字内容

		for (int i = 0; i < count; i++) {
			int img_index = i + 1;
			finalList.add("ipage" + img_index);

		}

		return finalList;
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density 2.0
	 * gives 20.5, which truncates to 20.
	 */
	public int dip2px(float dpValue) {
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Draws a bar one view-width wide and 10 dp high, split into count cells. With a width of 520,
	 * each cell is 20 px. Cells 0 through currentId are red and the rest cyan, and the minus 1
	 * leaves a one-pixel gap between cells. Pixels left over from the integer division stay
	 * transparent.
	 */
	private void updateNavBar() {
		Bitmap btpTemp = Bitmap.createBitmap(ivNavBar.getWidth(),
				dip2px(10f), Bitmap.Config.ARGB_8888);

		int gridWidth = ivNavBar.getWidth() / count;

		Canvas canvas = new Canvas(btpTemp);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.CYAN);

		for (int j = 0; j < count; j++) {

			canvas.drawRect(j * gridWidth, 0, (j + 1) * gridWidth - 1,
					dip2px(10f), paint);
		}

		for (int k = 0; k <= currentId; k++) {

			paint.setColor(Color.RED);
			canvas.drawRect(gridWidth * k, 0, (k + 1) * gridWidth - 1,
					dip2px(10f), paint);
		}

		ivNavBar.setImageBitmap(btpTemp);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);
		// The view has been laid out by the time focus changes, so this draws the first bar with
		// the real width.
		updateNavBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing covers the case where the screen is left before LOAD_COMPLETE closes the
		// dialog.
		progressDialog.dismiss();
		// Each player is stopped and then released so its native resources are freed.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}

		if (mediaPlayer1 != null) {
			mediaPlayer1.stop();
			mediaPlayer1.release();
		}

		if (mediaPlayer2 != null) {
			mediaPlayer2.stop();
			mediaPlayer2.release();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Completion counter for speakListener's three-times playback.
	 */
	int speakernum = 0;

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking is paired with onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void SetLoseWeightInfo(String filename) {
		// Replaces loseWeightInfo with the entries parsed from the named XML resource.
		loseWeightInfo = this.getData(filename);
	}

	private List<LoseWeight> getData(String filename) {
		// The resource path is the fixed package prefix plus filename as passed, with no separator
		// added between them.
		List<LoseWeight> dataList = parse("com/solderio/learn/english/alphabet/date"
				+ filename);
		return dataList;
	}

	private List<LoseWeight> parse(String filename) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		List<LoseWeight> infoIterator = new ArrayList<LoseWeight>();

		try {

			// The XML is read as a class loader resource. LoseWeight_Handler adds the parsed
			// entries to infoIterator during parsing.
			InputStream in = this.getClassLoader().getResourceAsStream(filename);

			SAXParser parser = factory.newSAXParser();
			XMLReader reader = parser.getXMLReader();
			LoseWeight_Handler loseWeightHandler = new LoseWeight_Handler(infoIterator);
			reader.setContentHandler(loseWeightHandler);
			parser.parse(in, loseWeightHandler);

		} catch (Exception e) {
			// Any failure is only printed. The list is still returned, possibly empty or partly
			// filled.
			e.printStackTrace();
		}
		return infoIterator;
	}

}
