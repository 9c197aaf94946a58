/*
 * Turns download-service status messages into short toasts. arg1 selects the kind of event, and
 * for download and unzip errors arg2 selects the specific message.
 */
package ralvelia.ugamestore.download;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.GenericMethod;

class DownloadHandler extends Handler {
	/**
	 * Held weakly so that a pending message does not keep the service alive; once the service has
	 * been collected, incoming messages are dropped without a toast.
	 */
	private WeakReference serviceRef;

	public DownloadHandler(DownloadService service) {
		serviceRef = new WeakReference(service);
	}

	public void handleMessage(Message message) {
		DownloadService mds = (DownloadService) serviceRef.get();
		if (mds != null)
			switch (message.arg1) {
			default:
				break;

			// Codes 9 and 6 fall through to the same finished toast.
			case 9:
			case 6:
				GenericMethod.showShortToast(mds.context,
						mds.getString(R.string.tt_dl_finish));
				break;

			case 3:
				GenericMethod.showShortToast(mds.context,
						mds.getString(R.string.tt_dl_pause));
				break;

			case 1:
				GenericMethod.showShortToast(mds.context,
						mds.getString(R.string.tt_dl_quit));
				break;

			case 4:
				GenericMethod.showShortToast(mds.context,
						mds.getString(R.string.tt_dl_wait));
				break;

			case 2:
				GenericMethod.showShortToast(mds.context,
						mds.getString(R.string.tt_dling));
				break;

			// arg2 uses the codes that DownloadThread2 passes to onStatusChanged: 1 network, 2 no
			// SD card, 3 not enough space, 4 write error and 5 file size error. Any other value
			// shows nothing.
			case 12:
				switch (message.arg2) {
				case 1:
					GenericMethod.showShortToast(mds.context,
							mds.getString(R.string.dl_neteork_error));
					break;
				case 2:
					GenericMethod.showShortToast(mds.context,
							mds.getString(R.string.dl_no_sdcrad));
					break;
				case 3:
					GenericMethod.showShortToast(mds.context,
							mds.getString(R.string.dl_sdcard_not_enough));
					break;
				case 4:
					GenericMethod.showShortToast(mds.context,
							mds.getString(R.string.dl_write_file_error));
					break;
				case 5:
					GenericMethod.showShortToast(mds.context,
							mds.getString(R.string.dl_file_size_error));
					break;
				default:
					break;
				}break;

			// For unzip failures, arg2 1 shows the open-file error and 2 shows the
			// not-enough-space message; any other arg2 shows no toast.
			case 4096: {
				switch(message.arg2){
				case 1:
					GenericMethod.showShortToast(mds.context,
							mds.getString(R.string.unzip_open_file_error));
				break;
				case 2:
					GenericMethod.showShortToast(mds.context,
							mds.getString(R.string.unzip_sdcard_not_enough));
				break;
				default:
					break;
				}
			}
			}

	}
}
