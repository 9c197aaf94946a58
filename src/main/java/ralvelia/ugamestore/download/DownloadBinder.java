/*
 * Binder that holds the DownloadService it was created with.
 */
package ralvelia.ugamestore.download;

import android.os.Binder;

public class DownloadBinder extends Binder {
	final DownloadService service;

	public DownloadBinder(DownloadService downloadservice) {
		super();
		service = downloadservice;
	}
}
