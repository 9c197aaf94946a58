package ralvelia.ugamestore.adapter;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Pager adapter that shows the views of a given list, one view per page.
 */
public class ImagePagerAdapter extends PagerAdapter
{
	private List views;
	
	public ImagePagerAdapter(List al)
	{
		views = al;
	}
	
	// page count
	public int getCount()
	{
		return views.size();
	}
	
	// adds the view of the page to the container
	public Object instantiateItem(ViewGroup view, int position)
	{
		// Index 0 puts the page view before any children the container already has.
		view.addView((View)views.get(position), 0);
		return views.get(position);
	}
	
	/**
	 * Positions outside the list are ignored. The bitmap is always set, but it is scaled only when
	 * both display sizes are above zero. Otherwise the view keeps its own scale type.
	 */
	public void setScaledBitmap(int position, Bitmap bmp, int dispWidth, int dispHeight)
	{
		if (position >= 0 && position < views.size())
		{
			ImageView iv = (ImageView)views.get(position);
			iv.setImageBitmap(bmp);
			if (dispWidth > 0 && dispHeight > 0)
			{
				// scale the bitmap to fit the display size and center it
				float sw = bmp.getWidth();
				float sh = bmp.getHeight();
				float w = dispWidth;
				float h = dispHeight;
				// Uses the smaller ratio, so the whole bitmap fits and keeps its aspect. For
				// example, 200x100 into 400x400 gives r = 2, drawn at 400x200, dx = 0, dy = 100.
				float r = w/sw < h/sh ? w/sw : h/sh;
				float dx = (w - sw*r) / 2.0f;
				float dy = (h - sh*r) / 2.0f;
				Matrix mat = new Matrix();
		        mat.setScale(r, r);
		        mat.postTranslate(dx, dy);
		        iv.setScaleType(ImageView.ScaleType.MATRIX);
		        iv.setImageMatrix(mat);
			}
		}
	}
	
	// removes the view of the page from the container
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View)views.get(position));
	}
	
	/**
	 * instantiateItem(ViewGroup, int) returns the page view itself, so identity is the match test.
	 */
	public boolean isViewFromObject(View view, Object object)
	{
		return (view == object);
	}
}
