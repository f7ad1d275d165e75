/*
 * Builds the main pager's pages from a list of Card objects, one framed image per card.
 * instantiateItem decodes the card's drawable and the shared mask and frame drawables. It cuts the
 * image to the mask's shape, lays the frame on top, and shows the result in an ImageView padded by
 * five percent of the screen width. Tapping a page passes its Card, kept in the view tag, to the
 * ClickListener given at construction. The views themselves serve as page keys, and no state is
 * saved.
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

import com.solderio.learn.english.alphabet.extra.Card;

import java.util.List;

public class PageAdapter extends PagerAdapter {
	private static final String TAG = "PageAdapter.java";
	private Context mContext;
	private List<Card> cards;
	private int screenWidth;
	/**
	 * Holds the card of the most recently built page, which the pager may build ahead of the one
	 * on screen.
	 */
	Card currentCard;
	private ClickListener clickListener;

	public PageAdapter(Context context, int screenWidth, List<Card> list,
			ClickListener l) {
		super();
		mContext = context;
		this.screenWidth = screenWidth;
		cards = list;
		clickListener = l;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		Log.d(TAG, "destroyItem(View view, int arg1, Object object)  arg1: "
				+ position);
		ViewPager pViewPager = ((ViewPager) container);
		pViewPager.removeView((View) object);
	}

	/**
	 * Rounds half up for positive values: 11 dip at density 1.5 gives 16.5 + 0.5, truncated to 17
	 * px.
	 */
	public int dip2px(float dipValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		// An empty list gives zero pages, so instantiateItem's modulo by the size is never
		// reached.
		return cards.size() > 0 ? cards.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// The default answer keeps existing pages on notifyDataSetChanged, unlike
		// ContentPageAdapter, which rebuilds them.
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// With getCount equal to the list size, the modulo leaves the position unchanged.
		int pos = position % (cards.size());
		currentCard = cards.get(pos);
		ImageView iv = new ImageView(mContext);
		// Five percent of the width, already in pixels: 480 px gives 24 px.
		float padding = screenWidth * 0.05f;
		iv.setPadding((int) padding, (int) padding, (int) padding,
				(int) padding);
		iv.setTag(currentCard);
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		mOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		mOptions.inPurgeable = true;
		mOptions.inInputShareable = true;
		mOptions.inSampleSize = 1;

		Bitmap photo = null;
		Bitmap mask = null;
		Bitmap frame = null;

		// The RGB_565 copy has no alpha; the mask alone supplies the page's shape.
		photo = BitmapFactory
				.decodeResource(mContext.getResources(),
						currentCard.getImgId(), mOptions).copy(
						Bitmap.Config.RGB_565, true);
		// The mutable copy is the canvas target and ends up as the bitmap shown.
		mask = BitmapFactory
				.decodeResource(mContext.getResources(), R.drawable.mask,
						mOptions).copy(Bitmap.Config.ARGB_8888, true);
		frame = BitmapFactory
				.decodeResource(mContext.getResources(), R.drawable.frame,
						mOptions).copy(Bitmap.Config.ARGB_8888, true);

		Canvas mCanvas = new Canvas(mask);
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


		mPaint.setFilterBitmap(false);
		// SRC_IN keeps the image only where the mask is opaque; drawing at 0,0 without scaling
		// lines the bitmaps up from the top-left.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		mCanvas.drawBitmap(photo, 0, 0, mPaint);
		// Normal drawing resumes, so the frame covers the masked image.
		mPaint.setXfermode(null);
		mCanvas.drawBitmap(frame, 0, 0, mPaint);

		iv.setImageBitmap(mask);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the view's own tag, not currentCard, so each page reports its own card.
				Card selCard = (Card) v.getTag();

				clickListener.click(selCard);
			}
		});
		((ViewPager) container).addView(iv, 0);
		Log.d(TAG, "instantiateItem(View view, int position)  page count: "
				+ ((ViewPager) container).getChildCount());
		return iv;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (object);
	}

	public int px2dip(float pxValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Same rounding as dip2px: 33 px at density 1.5 gives 22 + 0.5, truncated to 22 dip.
		return (int) (pxValue / scale + 0.5f);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null keeps nothing, and restoreState ignores its input.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	public static interface ClickListener {

		public void click(Card card);
	}

}
