/*
 * Implements a scratch-card view: text is drawn centered, and an offscreen mask bitmap is drawn
 * over it, filled with a cover image or dark gray. Touch moves extend a path, and each redraw cuts
 * the whole path out of the mask with DST_OUT so the text shows through. onMeasure creates the
 * mask and its canvas, so it must run before onDraw draws the mask and before resetScratch can
 * repaint it. Lifting the finger starts revealTask on a new thread, and while erased is true only
 * the text is drawn.
 */
package ralvelia.ugamestore.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("DrawAllocation") public class GuaGuaKa extends View {

	/**
	 * Once eraseStroke has run, this paint keeps its DST_OUT mode, so it only ever clears mask
	 * pixels and its color has no visible effect.
	 */
	private Paint strokePaint= new Paint();
	private Paint textPaint = new Paint();
	private Rect textBounds = new Rect();
	private String text = "";
	
	Bitmap maskBitmap;
	private Canvas scratchCanvas;
	/**
	 * Holds every stroke since the last reset, and the whole path is redrawn on each frame;
	 * clearing already transparent pixels again changes nothing, so redrawing is harmless.
	 */
	private Path scratchPath;
	private Bitmap scratchLayer;
	private int lastX;
	private int lastY;
	private Runnable revealTask;
	
	boolean erased;
	
	int scratchSize = 50;
	
	public GuaGuaKa(Context context) {
		this(context, null);
	}

	public GuaGuaKa(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
 
	AutoRefreshCallback listener;

	public GuaGuaKa(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// One task instance is created here and shared by every thread started on finger lift.
		revealTask = new RevealTask(this);
		initialize();
	}

	private void initialize() {
		scratchPath = new Path();
		initStrokePaint();
		initTextPaint();
	}
	private void initTextPaint() {
		this.textPaint.setStyle(Paint.Style.FILL);
		this.textPaint.setColor(Color.DKGRAY);
		this.textPaint.setTextSize(32);
		measureText();
	}
	private void measureText() {
		// The bounds size is what onDraw uses for centering; text must be non-null, since its
		// length is read here.
		this.textPaint.getTextBounds(text, 0, text.length(), textBounds);
	}
	private void initStrokePaint() {
		this.strokePaint
				.setColor(Color.parseColor("#c0c0c0"));
		this.strokePaint.setAntiAlias(true);
		this.strokePaint.setDither(true);
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeJoin(Paint.Join.ROUND);
		this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
		this.strokePaint.setStrokeWidth(60);
	}
	
	// Cuts the scratched path out of the mask bitmap.
	private void eraseStroke() {
		this.strokePaint.setStyle(Paint.Style.STROKE);
		// With DST_OUT the mask is kept only where the stroke is transparent, so pixels under the
		// stroke become fully transparent.
		this.strokePaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_OUT));
		this.scratchCanvas.drawPath(scratchPath, strokePaint);

	}

	/**
	 * Before the first onMeasure only the text and path change. Drawing the cover over a partly
	 * cleared mask refills the holes wherever the cover is opaque. Nothing here calls invalidate,
	 * so the change shows on the next redraw.
	 */
	public void resetScratch( String str) {
		this.erased = false;
		this.text = str;
		measureText();
		if(scratchPath != null) scratchPath.reset();
		if (maskBitmap != null && scratchCanvas != null) {
			if(this.scratchLayer != null && !scratchLayer.isRecycled()) {
				Paint drawPaint = new Paint();
				drawPaint.setAntiAlias(true);
				drawPaint.setFilterBitmap(true);
				scratchCanvas.drawBitmap(
						scratchLayer,
						null,
						new RectF(0, 0, maskBitmap.getWidth(), maskBitmap
								.getHeight()), null);
			} else scratchCanvas.drawColor(Color.DKGRAY);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch(ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// While a finger is down, the parent is asked not to take over the gesture, so a
			// scrolling container cannot steal a scratch; the request is released on up or cancel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Integer math: in a 400x200 view with 120x24 text bounds, x = 200 - 60 = 140 and the
		// baseline y = 100 + 12 = 112.
		canvas.drawText(this.text, getWidth()/2 - textBounds.width()/2, getHeight()/2 + textBounds.height()/2, textPaint);
		if (!this.erased) {
			this.eraseStroke();
			// The mask is drawn after the text so it covers it, and only its transparent holes
			// show the text.
			canvas.drawBitmap(maskBitmap, 0, 0, null);
		} 
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mWidth = getMeasuredWidth();
		int mHeight = getMeasuredHeight();
		// A new ARGB_8888 mask is made on every measure pass, which discards earlier scratches;
		// the alpha channel is what lets holes be transparent.
		this.maskBitmap = Bitmap.createBitmap(mWidth, mHeight,
				Bitmap.Config.ARGB_8888);
		this.scratchCanvas = new Canvas(this.maskBitmap);
		if (this.scratchLayer != null && !scratchLayer.isRecycled() ) {
			Paint drawPaint = new Paint();
			drawPaint.setAntiAlias(true);
			drawPaint.setFilterBitmap(true);
			scratchCanvas.drawBitmap(
					this.scratchLayer,
					null,
					new RectF(0, 0, mWidth, mHeight), drawPaint);
		} else scratchCanvas.drawColor(Color.DKGRAY);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int eventAction = event.getAction();
		int X = (int)event.getX();
		int Y = (int)event.getY();
		switch (eventAction) {
		case MotionEvent.ACTION_DOWN:
			lastX = X;
			lastY = Y;
			this.scratchPath.moveTo(lastX, lastY);
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = Math.abs(X - lastX);
			int dy = Math.abs(Y - lastY);
			// A point is added once the finger is more than 3 px from the last point on an axis;
			// smaller moves add up until then.
			if (dx > 3 || dy > 3) {
				this.scratchPath.lineTo(X, Y);
				lastX = X;
				lastY = Y;
			}
			break;
		case MotionEvent.ACTION_UP:
			(new Thread(this.revealTask)).start();
			break;
		}
		// Each event, including the taps that add no point, triggers a redraw, so onDraw cuts the
		// latest path.
		invalidate();
		// Returning true claims the gesture so that MOVE and UP events keep arriving.
		return true;
	}
	public void setGGKListen(AutoRefreshCallback callback) {
		listener = callback;
	}

	/**
	 * The new cover is used only at the next onMeasure or resetScratch.
	 */
	public void setScratchLayer(Bitmap image) {
		this.scratchLayer = image;
	}
	public void setScratchText(String text) {
		this.text = text;
		measureText();
	}
	public void setScratchTextSize(int size){
		// The size is in pixels; measuring again keeps the centering in onDraw correct.
		textPaint.setTextSize( size);
		measureText();
	}
	public void setUpOutPaintStrokeWidth(int width){
		// Because the whole path is redrawn, a new width also widens strokes that were already
		// drawn.
		strokePaint.setStrokeWidth(width); 
	}

}
