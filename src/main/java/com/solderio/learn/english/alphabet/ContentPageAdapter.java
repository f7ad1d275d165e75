/*
 * Builds the pages of a ViewPager from a list of file names, one framed picture per name. For each
 * page, instantiateItem reads a JPEG named after the file and two shared PNGs, a mask and a frame,
 * from the classpath. It cuts the photo to the mask's shape, lays the frame on top and shows the
 * result in a padded ImageView. Tapping a page hands its file name, kept in the view's tag, to the
 * IPageAdapterListener given at construction. The views themselves serve as page keys, and the
 * adapter keeps no saved state.
 */
package com.solderio.learn.english.alphabet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.List;

public class ContentPageAdapter extends PagerAdapter {
	private Context mContext;
	private List<String> FileList;
	private int screenWidth;
	/**
	 * Overwritten by every instantiateItem call, so it names the most recently built page, which
	 * the pager may build ahead of the one on screen.
	 */
	String currentFile;
	private IPageAdapterListener listener;

	public ContentPageAdapter(Context context, int screenWidth,
			List<String> oriFileList, IPageAdapterListener l) {
		super();
		mContext = context;
		this.screenWidth = screenWidth;
		FileList = oriFileList;
		listener = l;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager pViewPager = ((ViewPager) container);
		pViewPager.removeView((View) object);
	}

	/**
	 * Rounds half up for positive values: 11 dip at density 1.5 gives 16.5 + 0.5, truncated to 17
	 * px.
	 */
	public int dip2px(float dipValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5);
	}

	/**
	 * Inverse of dip2px with the same rounding: 33 px at density 1.5 gives 22 + 0.5, truncated to
	 * 22 dip.
	 */
	public int px2dip(float pxValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// Equals the list size; an empty list gives zero pages, so instantiateItem, which divides
		// by the size, is never reached.
		return FileList.size() > 0 ? FileList.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged
		// instead of keeping the existing views.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// With getCount equal to the list size, the modulo leaves the position unchanged.
		int pos = position % (FileList.size());
		currentFile = FileList.get(pos);
		ImageView iv = new ImageView(mContext);
		// Five percent of the screen width, already in pixels: 480 px gives 24 px per side.
		float padding = screenWidth * 0.05f;
		iv.setPadding((int) padding, (int) padding, (int) padding,
				(int) padding);
		// The tag carries the file name to the click handler, so each page reports its own file
		// rather than currentFile.
		iv.setTag(currentFile);
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		mOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		mOptions.inPurgeable = true;
		mOptions.inInputShareable = true;
		mOptions.inSampleSize = 1;

		String str = currentFile;
		Log.d("moon", "currentFile" + str);
		Log.d("moon", "str = " + str);

		InputStream imgInput = this
				.getClass()
				.getClassLoader()
				.getResourceAsStream(
						"com/solderio/learn/english/alphabet/date/" + str + ".jpg");
		// The photo is copied to RGB_565, which has no alpha, so the page's transparency comes
		// only from the mask.
		Bitmap photo = BitmapFactory.decodeStream(imgInput, null, mOptions)
				.copy(Bitmap.Config.RGB_565, true);
		imgInput = this
				.getClass()
				.getClassLoader()
				.getResourceAsStream(
						"com/solderio/learn/english/alphabet/date/mask960.png");
		// This copy is mutable because the canvas below draws into it, and it becomes the page's
		// final bitmap.
		Bitmap mask = BitmapFactory.decodeStream(imgInput, null, mOptions)
				.copy(Bitmap.Config.ARGB_8888, true);
		imgInput = this
				.getClass()
				.getClassLoader()
				.getResourceAsStream(
						"com/solderio/learn/english/alphabet/date/frame960.png");
		Bitmap frame = BitmapFactory.decodeStream(imgInput, null, mOptions)
				.copy(Bitmap.Config.ARGB_8888, true);

		Canvas mCanvas = new Canvas(mask);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setFilterBitmap(false);
		// SRC_IN keeps the photo's colours only where the mask is opaque; all three bitmaps are
		// drawn from the top-left without scaling.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		mCanvas.drawBitmap(photo, 0, 0, mPaint);
		// Clearing the xfermode returns to normal drawing, so the frame is painted over the masked
		// photo.
		mPaint.setXfermode(null);
		mCanvas.drawBitmap(frame, 0, 0, mPaint);

		iv.setImageBitmap(mask);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String sel = (String) v.getTag();
				listener.play(sel);
			}
		});
		((ViewPager) container).addView(iv, 0);
		return iv;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null keeps no state, and restoreState has nothing to read.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	/**
	 * Callback for taps; play receives the tapped page's file name.
	 */
	public static interface IPageAdapterListener {
		public void play(String file);
	}
}
