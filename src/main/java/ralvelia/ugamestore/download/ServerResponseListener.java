/*
 * Volley success listener that casts each response to a JSONObject and logs it; a response of any
 * other type throws ClassCastException.
 */
package ralvelia.ugamestore.download;

import android.util.Log;

import org.json.JSONObject;

class ServerResponseListener implements com.android.volley.Response.Listener {
	final DownloadService service;

	ServerResponseListener(DownloadService downloadservice) {
		super();
		service = downloadservice;
	}

	public void logResponse(JSONObject jsonobject) {
		Log.w("DownloadService", (new StringBuilder("response = ")).append(jsonobject.toString()).toString());
	}

	@Override
	public void onResponse(Object obj) {
		logResponse((JSONObject)obj);
	}
}
