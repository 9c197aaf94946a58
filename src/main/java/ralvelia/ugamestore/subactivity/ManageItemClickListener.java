/*
 * Opens a ManageItemDialog over a tapped row of the manage list. The dialog shows only its lower
 * button row, labels the delete button by the item's status, and is placed relative to the row's
 * position on screen.
 */
package ralvelia.ugamestore.subactivity;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.download.DownloadItem;

class ManageItemClickListener implements AdapterView.OnItemClickListener {
	
	final ManageActivity activity;

	ManageItemClickListener(ManageActivity manageactivity) {
		super();
		activity = manageactivity;
	}
	
	@Override
	public void onItemClick(AdapterView adapterview, View view, int itemindex, long itemid) {
		if(itemid >= 0L) {
			int p = (int)itemid;
			int gameId = ((DownloadItem) activity.items.get((int)itemid)).id;
			// Items whose viewType is 0 get no dialog.
			if(((DownloadItem) activity.items.get((int)itemid)).viewType != 0) {
				int location[] = new int[2];
				view.getLocationOnScreen(location);
				view.getHeight();
				int width = view.getWidth();
				Rect rect = new Rect();
				activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
				// The visible frame's top offset is stored on the activity and subtracted from the
				// row's screen y, so that y becomes relative to the window.
				activity.counter = rect.top;
				ManageItemDialog del_dialog = new ManageItemDialog(this, activity, activity.context, 1, 0, p, gameId);
				// Status 9 or 6 gives the delete label, 10 the uninstall label, and 7 and 8 the
				// two quit labels; any other status keeps the layout's default text.
				if(9 == ((DownloadItem) activity.items.get(p)).status
					|| 6 == ((DownloadItem) activity.items.get(p)).status)
					del_dialog.setButtonText(activity.getString(R.string.delmanageItem));
				else if(10 == ((DownloadItem) activity.items.get(p)).status)
					del_dialog.setButtonText(activity.getString(R.string.uninstallgame));
				else if(7 == ((DownloadItem) activity.items.get(p)).status)
					del_dialog.setButtonText(activity.getString(R.string.quitunizp));
				else if(8 == ((DownloadItem) activity.items.get(p)).status)
					del_dialog.setButtonText(activity.getString(R.string.quitquening));
				// position the dialog over the clicked item, scaled by screen density
				Window window = del_dialog.getWindow();
				WindowManager.LayoutParams layoutparams = window.getAttributes();
				window.setGravity(Gravity.TOP | Gravity.LEFT);
				// The offsets are dp values scaled by densityDpi/160. At 320 dpi, x = row centre -
				// 184, and y = row top - counter - 112 + 24, which is row top - counter - 88.
				layoutparams.x = ((location[0] + width / 2) - activity.densityDpi * 92 / 160);
				layoutparams.y = (location[1] - activity.counter) - activity.densityDpi * 56 / 160 + activity.densityDpi * 12 / 160;
				window.setAttributes(layoutparams);
				// 0x20 is FLAG_NOT_TOUCH_MODAL and 0x40000 is FLAG_WATCH_OUTSIDE_TOUCH. Together
				// they let outside touches reach the windows behind and send ACTION_OUTSIDE to the
				// dialog, which then dismisses itself.
				del_dialog.getWindow().setFlags(32, 32);
				del_dialog.getWindow().setFlags(0x40000, 0x40000);
				del_dialog.show();
			}
		}
	}

}
