/*
 * Confirm button of the update dialog. It dismisses the dialog and broadcasts a download request
 * for the store's own package.
 */
package ralvelia.ugamestore;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class UpdateDownloadClickListener implements DialogInterface.OnClickListener{
	
    final UpdateManager owner;
	private final String appName;
	private final String packageName;
	private final int size;
	
	UpdateDownloadClickListener(UpdateManager x, String n, String p, int s){
		owner = x;
		appName = n;
		packageName = p;
		size = s;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = null;
		// Carries the fixed update id, the file name packageName plus .apk, the literal text null
		// as the url and an empty config url.
		intent = new Intent(Constants.DOWNLOAD_ACTION);
	    // Once a data URI is set, a receiver matches only if its intent filter accepts the package
	    // scheme.
	    intent.setData(Uri.parse("package://"));
	    intent.putExtra("download_game_id", Constants.UGAME_VERSION_ID);
	    intent.putExtra("download_game_name", appName);
	    intent.putExtra("download_game_pkgfilename", packageName+".apk");
	    intent.putExtra("download_game_pkgname", packageName);
	    intent.putExtra("download_game_url", "null");
	    intent.putExtra("download_game_size", size);
	    intent.putExtra("download_game_cfg_url", "");
	    owner.context.sendBroadcast(intent);
	}
}
