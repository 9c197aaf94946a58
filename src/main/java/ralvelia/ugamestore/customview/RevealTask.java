package ralvelia.ugamestore.customview;

import android.graphics.Bitmap;

/**
 * Runs after each stroke: measures how much of the card's mask is scratched away, and past
 * REVEAL_PERCENT marks the card revealed, redraws it without the mask and tells the listener.
 */
class RevealTask implements Runnable {

	static final int REVEAL_PERCENT = 60;

	final GuaGuaKa card;

	RevealTask(GuaGuaKa card) {
		this.card = card;
	}

	@Override
	public void run() {
		Bitmap mask = card.maskBitmap;
		if (card.erased || mask == null || mask.isRecycled()) {
			return;
		}
		int width = mask.getWidth();
		int height = mask.getHeight();
		int[] pixels = new int[width * height];
		mask.getPixels(pixels, 0, width, 0, 0, width, height);
		int cleared = 0;
		for (int pixel : pixels) {
			if (pixel == 0) {
				cleared++;
			}
		}
		if (pixels.length > 0 && cleared * 100L / pixels.length >= REVEAL_PERCENT) {
			card.erased = true;
			card.postInvalidate();
			if (card.listener != null) {
				card.listener.onRefresh();
			}
		}
	}
}
