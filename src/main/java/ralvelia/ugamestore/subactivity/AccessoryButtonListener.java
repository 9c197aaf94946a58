/*
 * Opens SubClassActivity on a click and picks the list category and title by locale. The Chinese
 * locale gets the "hack" list; any other locale gets the "joystick_hot" list. Both list arguments
 * always carry the same category, sorted by date in the first list and by download count in the
 * second.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.view.View;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;

class AccessoryButtonListener implements View.OnClickListener {
	final HomeFeaturedFragment fragment;
	
	AccessoryButtonListener(final HomeFeaturedFragment fragment) {
		
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View paramView) {
		
		final Intent intent = new Intent(fragment.context, SubClassActivity.class);
		if (GenericMethod.isChineseLocale()) {
			intent.putExtra("GameListArg1", "hack");
			intent.putExtra("GameListArg2", "hack");
			intent.putExtra("TitleArg", fragment.getString(R.string.hhpj_str));
		} else {
			intent.putExtra("GameListArg1", "joystick_hot");
			intent.putExtra("GameListArg2", "joystick_hot");
			intent.putExtra("TitleArg", fragment.getString(R.string.sbjx_str));
		}
		intent.putExtra("GameListSort1", "date");
		intent.putExtra("GameListSort2", "download_cnt");
		fragment.context.startActivity(intent);
	}
}
