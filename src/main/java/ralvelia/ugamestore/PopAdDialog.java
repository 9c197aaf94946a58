/*
 * Abstract dialog that shows one image and a quit button. Subclasses supply onAdClick. Callers set
 * the bitmap with setAdBitmap before show. show inflates the layout each time and wires both click
 * listeners, and dismiss recycles the bitmap, so a later show needs a new setAdBitmap call.
 */
package ralvelia.ugamestore;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public abstract class PopAdDialog extends Dialog {
	final UgameStoreMainActivity activity;
	
	private Context context;
	private View contentView = null;
	private ImageView adImage;
	private Button quitButton;
	private Bitmap adBitmap = null;
	
	public abstract void onAdClick();
	
	public PopAdDialog(UgameStoreMainActivity activity, Context context) {
		super(context, R.style.del_dialog_style);
		this.activity = activity;
		this.context = context;
	}
	
	public void setAdBitmap(Bitmap bitmap) {
		adBitmap = bitmap;
	}
	
	@Override
	public void dismiss() {
		// The bitmap is recycled only after the dialog is closed. The caller must not draw the
		// same Bitmap object after dismissal.
		super.dismiss(); 
		if(adBitmap != null && !adBitmap.isRecycled()) {
			adBitmap.recycle();
			adBitmap = null;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
	}

	@Override
	public void show() {
		contentView = LayoutInflater.from(activity.context).inflate(R.layout.popaddialog, null);
		setContentView(contentView);
		
		adImage = (ImageView) contentView.findViewById(R.id.adimg);
		if(adBitmap != null) {
			adImage.setImageBitmap(adBitmap);
		}
		adImage.setOnClickListener(new PopAdImageClickListener(this));
		quitButton = (Button) contentView.findViewById(R.id.quitbtn);
		quitButton.setOnClickListener(new PopAdQuitClickListener(this));	
		super.show();
	}
}
