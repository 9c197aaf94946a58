/*
 * Concrete popup for one manage-list row: onConfirm acts on the row's current status, and onDetail
 * opens the game's detail screen. position indexes the activity's items list, and gameId is
 * captured when the dialog is created.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.download.DownloadItem;

class ManageItemDialog extends ItemActionDialog {

	final ManageItemClickListener parent;
	private final int position;
	private final int gameId;

	ManageItemDialog(ManageItemClickListener manageitemclicklistener, ManageActivity manageactivity, Context context, int i, int j, int k, int l) {
		super(manageactivity, context, i, j);
		parent = manageitemclicklistener;
		position = k;
		gameId = l;
	}
 
	@Override
	public void onConfirm() {
		// The status is read when the action is confirmed, not when the dialog opens, so a change
		// in between picks the new branch. Status 10 uninstalls the package, 7 and 8 broadcast the
		// two unzip-quit requests with the game id, and any other status deletes the item's files.
		if(10 == ((DownloadItem) parent.activity.items.get(position)).status){
				GenericMethod.uninstallPackage(parent.activity.context, ((DownloadItem) parent.activity.items.get(position)).packageName);	
		} else if(7 == ((DownloadItem) parent.activity.items.get(position)).status){
			Intent intent = new Intent( "recive_game_unzip_quit");
            intent.putExtra("download_game_id", ((DownloadItem) parent.activity.items.get(position)).id);
            intent.setData(Uri.parse("package://"));
            parent.activity.context.sendBroadcast(intent);
		} else if(8 == ((DownloadItem) parent.activity.items.get(position)).status){
			Intent intent = new Intent( "recive_game_unzip_quit_queuing");
            intent.putExtra("download_game_id", ((DownloadItem) parent.activity.items.get(position)).id);
            intent.setData(Uri.parse("package://"));
            parent.activity.context.sendBroadcast(intent);
		}else	
			parent.activity.deleteItemFiles(position);
	}

	@Override
	public void onDetail() {
		Intent intent_detail = new Intent(parent.activity.context, GameDetailActivity.class);
		// The position and the fixed type string are sent to GameDetailActivity along with the
		// game id.
		intent_detail.putExtra("GameID", gameId);
		intent_detail.putExtra("Position", position);
		intent_detail.putExtra("type", "ManageGameList");
		parent.activity.startActivity(intent_detail);
	}
}
