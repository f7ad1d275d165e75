/*
 * Shows the guide layout and gives its ViewPager an adapter that inflates one page per entry in
 * PAGES, adding each to the pager when it is needed and removing it when swiped away. A page whose
 * layout holds a guide_start view gets a click listener that opens MainActivity and closes the
 * guide.
 */
package com.solderio.learn.english.alphabet.boot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.solderio.learn.english.alphabet.MainActivity;
import com.solderio.learn.english.alphabet.R;

/**
 * The first-launch guide: a few pages to swipe; the last one's button enters MainActivity.
 */
public class AndyViewPagerActivity extends Activity {
	/**
	 * The array order is the swipe order: position n shows PAGES[n], and getCount reads its
	 * length, so adding a layout adds a page.
	 */
	private static final int[] PAGES = { R.layout.guide_page1,
			R.layout.guide_page2, R.layout.guide_page3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		final LayoutInflater inflater = getLayoutInflater();
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				View page = inflater.inflate(PAGES[position], null);
				View start = page.findViewById(R.id.guide_start);
				if (start != null) {
					start.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(AndyViewPagerActivity.this,
									MainActivity.class));
							// Finishing takes the guide off the back stack, so Back from
							// MainActivity does not return to it.
							finish();
						}
					});
				}
				((ViewPager) container).addView(page);
				return page;
			}

			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as its key, so identity is the
				// whole test.
				return view == object;
			}
		});
	}
}
