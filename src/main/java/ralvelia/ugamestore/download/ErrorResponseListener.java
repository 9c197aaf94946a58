/*
 * Volley error listener that only logs the error under the DownloadService tag; it does not use
 * the stored service.
 */
package ralvelia.ugamestore.download;

import android.util.Log;

import com.android.volley.VolleyError;

class ErrorResponseListener implements com.android.volley.Response.ErrorListener {
	final DownloadService service;

	ErrorResponseListener(DownloadService downloadservice) {
		super();
		service = downloadservice;
	}

	@Override
	public void onErrorResponse(VolleyError volleyerror) {
		Log.w("DownloadService", (new StringBuilder("ERROR: ")).append(volleyerror.toString()).toString());
	}

}
