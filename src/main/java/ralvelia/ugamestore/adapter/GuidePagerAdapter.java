/*
 * Pages a fixed list of ImageViews in a ViewPager. Each page's foreground and background bitmaps
 * are decoded only when the page is instantiated and recycled when it is destroyed, so only pages
 * the pager keeps alive hold decoded images. The two bitmap arrays are indexed by position and
 * sized to the page list at construction. recycleBitmaps frees every page at once.
 */
package ralvelia.ugamestore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import ralvelia.ugamestore.R;

public class GuidePagerAdapter extends PagerAdapter{

	private Bitmap backgroundBitmaps[];
	private Bitmap imageBitmaps[];
	private List pages;
	private Context context;
	
	public GuidePagerAdapter(Context context, List pages) {
		this.context = context;
		this.pages = pages;
		
		backgroundBitmaps = new Bitmap[pages.size()];
		imageBitmaps = new Bitmap[pages.size()];
	}
	
	/**
	 * Fills both arrays at this position from that page's drawable pair. Only positions 0 to 4
	 * have images, so any further page keeps null entries and shows nothing. The method always
	 * returns null; callers read the results from the arrays.
	 */
	private Bitmap loadBitmaps(int position) {
		switch(position) {
		case 0:
			backgroundBitmaps[position] = decodeBitmap(R.drawable.tu01_bg);
			imageBitmaps[position] = decodeBitmap(R.drawable.tu01);
			break;
		case 1:
			backgroundBitmaps[position] = decodeBitmap(R.drawable.tu02_bg);
			imageBitmaps[position] = decodeBitmap(R.drawable.tu02);
			break;
		case 2:
			backgroundBitmaps[position] = decodeBitmap(R.drawable.tu03_bg);
			imageBitmaps[position] = decodeBitmap(R.drawable.tu03);
			break;
		case 3:
			backgroundBitmaps[position] = decodeBitmap(R.drawable.tu04_bg);
			imageBitmaps[position] = decodeBitmap(R.drawable.tu04);
			break;
		case 4:
			backgroundBitmaps[position] = decodeBitmap(R.drawable.tu05_bg);
			imageBitmaps[position] = decodeBitmap(R.drawable.tu05);
			break;
		}
		return null;
	}
	
	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Decodes again on every instantiation, because destroyItem has recycled and cleared the
		// previous bitmaps.
		loadBitmaps(position);
		((ImageView)pages.get(position)).setImageBitmap(imageBitmaps[position]);
		
		((ImageView)pages.get(position)).setBackgroundDrawable(new BitmapDrawable(backgroundBitmaps[position]));
		// Index 0 inserts the page at the front of the container. The view itself is returned as
		// the page key, which isViewFromObject compares by identity.
		container.addView(((View)pages.get(position)), 0);
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ImageView)pages.get(position)).setImageBitmap(null);
		((ImageView)pages.get(position)).setBackgroundDrawable(null);
		container.removeView((View)pages.get(position));	
		// The views are cleared first so no ImageView keeps drawing a recycled bitmap. The entries
		// are then set to null, so a later destroyItem or recycleBitmaps skips them.
		if(null != backgroundBitmaps[position] && !backgroundBitmaps[position].isRecycled()) {
			backgroundBitmaps[position].recycle();
			backgroundBitmaps[position] = null;
		}
		if(null != imageBitmaps[position] && !imageBitmaps[position].isRecycled()) {
			imageBitmaps[position].recycle();
			imageBitmaps[position] = null;
		}
		// Requests a garbage collection after freeing memory; the runtime treats this only as a
		// hint.
		System.gc();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	/**
	 * An OutOfMemoryError during decoding is swallowed and null is returned, so the page shows no
	 * image rather than crashing.
	 */
	public Bitmap decodeBitmap(int id) {
		Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        } catch (OutOfMemoryError e) {
            
        }
        return bitmap;
	}
	
	/**
	 * Clears every page's images and recycles any bitmaps still live. Entries already freed by
	 * destroyItem are null and are skipped.
	 */
	public void recycleBitmaps() {
		for (int i = 0; i < pages.size(); i++) {
			((ImageView)pages.get(i)).setImageBitmap(null);
			((ImageView)pages.get(i)).setBackgroundDrawable(null);
			if(null != backgroundBitmaps[i] && !backgroundBitmaps[i].isRecycled()) {
				backgroundBitmaps[i].recycle();
				backgroundBitmaps[i] = null;
			}
			if(null != imageBitmaps[i] && !imageBitmaps[i].isRecycled()) {
				imageBitmaps[i].recycle();
				imageBitmaps[i] = null;
			}
		}
	}

}
