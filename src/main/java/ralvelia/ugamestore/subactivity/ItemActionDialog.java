/*
 * Base for a small popup with two button rows, each holding a delete button and a detail button.
 * Subclasses supply onConfirm and onDetail, which the four listener classes call after they
 * dismiss the dialog. The view is inflated and wired on each show(), and mode decides which row is
 * visible.
 */
package ralvelia.ugamestore.subactivity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import ralvelia.ugamestore.R;

public abstract class ItemActionDialog extends Dialog{
	
	final ManageActivity activity;
	
	private Button deleteUpButton = null;
	private Button detailUpButton = null;
	private Button deleteDownButton = null;
	private Button detailDownButton = null;
	
	private LinearLayout layoutUp = null;
	private LinearLayout layoutDown = null;
	/**
	 * A value of 1 hides the upper row and 2 hides the lower row; any other value shows both rows.
	 */
	private int mode = 0;
	private View view = null;
	private Context context = null;
	/**
	 * Optional label for both delete buttons. It must be set before show() to take effect, because
	 * the text is applied only there.
	 */
	private String buttonText = null;	

	public ItemActionDialog(ManageActivity manageactivity, Context context, int i, int j) {
		super(context, R.style.del_dialog_style);	
		activity = manageactivity;
		this.context = context;
		mode = i;
	}
	
	public abstract void onConfirm();
	
	public abstract void onDetail();
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
 
	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		// Action 4 is MotionEvent.ACTION_OUTSIDE, which arrives when a touch lands outside a
		// window that watches outside touches, as ManageItemClickListener sets up; the dialog then
		// closes.
		if(motionevent.getAction() == 4){
			dismiss();
		}
		return super.onTouchEvent(motionevent);
	}

	@Override
	public void show() {
		// Because inflating happens in show() and not in onCreate, each show gets a fresh view, so
		// the listeners and buttonText set here apply to it.
		view = LayoutInflater.from(activity.context).inflate(R.layout.managedelitemdailog, null);
		setContentView(view);
		layoutUp = (LinearLayout) view.findViewById(R.id.layout_up);
		layoutDown = (LinearLayout) view.findViewById(R.id.layout_down);
		deleteUpButton = (Button) view.findViewById(R.id.delbtn_up);
		detailUpButton = (Button) view.findViewById(R.id.detailbtn_up);
		deleteDownButton = (Button) view.findViewById(R.id.delbtn_down);
		detailDownButton = (Button) view.findViewById(R.id.detailbtn_down);
		if(2 == mode)
			layoutDown.setVisibility(View.GONE);
		
		if(1 == mode)
			layoutUp.setVisibility(View.GONE);
		deleteUpButton.setOnClickListener(new DeleteUpListener(this));
		detailUpButton.setOnClickListener(new DetailUpListener(this));
		deleteDownButton.setOnClickListener(new DeleteDownListener(this));
		detailDownButton.setOnClickListener(new DetailDownListener(this));
		if(buttonText != null){
			deleteUpButton.setText(buttonText);
			deleteDownButton.setText(buttonText);
		}
		super.show();
	}
	
	public void setButtonText(String k){
		buttonText = k;
	}
}
