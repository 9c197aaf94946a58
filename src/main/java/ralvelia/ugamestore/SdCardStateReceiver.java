/*
 * Listens for external storage broadcasts and shows the SD card's used and total size in the main
 * activity's text view and progress bar. A mount event recomputes the sizes. Removal, eject,
 * unmount and bad removal show the no-card text and a zero bar.
 */
package ralvelia.ugamestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ralvelia.ugamestore.network.DeviceInfo;

class SdCardStateReceiver extends BroadcastReceiver {
	final UgameStoreMainActivity activity;
	/**
	 * These hold the sizes from the last mount event. Used space is derived as total minus free.
	 */
	float usedSpace = 0, freeSpace = 0, totalSpace = 0;
	SdCardStateReceiver(final UgameStoreMainActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			// A mount broadcast still rechecks isSdcardMounted and falls back to the no-card
			// display if it reports false.
			if(DeviceInfo.isSdcardMounted()){
				freeSpace = DeviceInfo.getAvailableSdcardSize()/1024;
				totalSpace = DeviceInfo.getSdcardRomSize();
				usedSpace = totalSpace - freeSpace;
				if (activity.externalStorageInfoView != null) {
					// Each value is divided by 1024 and rounded to two decimals for the G text.
					// Example: usedSpace 3584 gives 350/100.0, shown as 3.5G.
					activity.externalStorageInfoView.setText(
							(float)(Math.round(usedSpace/1024*100)/100.0) + "G" + "/" 
							+ (float)(Math.round(totalSpace/1024*100)/100.0) + "G");
				}
				if (activity.externalProgressBar != null) {
					// Progress is the used percentage truncated to an int. Example: used 3584 of
					// total 7168 gives 50.
					activity.externalProgressBar.setProgress((int)(usedSpace*100/totalSpace));
				}
			} else {
				if (activity.externalStorageInfoView != null) {
					activity.externalStorageInfoView.setText(activity.context.getString(R.string.found_no_sdcard));
				}
				if (activity.externalProgressBar != null) {
					activity.externalProgressBar.setProgress(0);
				}
			}
		} else if (action.equals(Intent.ACTION_MEDIA_REMOVED) 
				|| action.equals(Intent.ACTION_MEDIA_EJECT)
				|| action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
				|| action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL)) {
			if (activity.externalStorageInfoView != null) {
				activity.externalStorageInfoView.setText(activity.context.getString(R.string.found_no_sdcard));
			}
			if (activity.externalProgressBar != null) {
				activity.externalProgressBar.setProgress(0);
			}
		}
	}
}
