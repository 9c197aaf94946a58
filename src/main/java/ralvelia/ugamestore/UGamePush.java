/*
 * Background service that polls for push messages and shows them as a custom-layout notification.
 * onCreate sets up a request queue, an image loader over a two-entry cache and the notification
 * manager, then starts a PollingTask thread. fetchPushMessages builds a GET URL from the device
 * id, locale code and user id, and the JSON response and error listeners receive the callback.
 * handlePushMessages keeps the last "img" and "text" entries, compares latestNotiId with the
 * "lastNotiID" value kept in "UserInfo" preferences, and posts a notification only for a newer id.
 * onDestroy sets stopped and stops the queue.
 */
package ralvelia.ugamestore;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

public class UGamePush extends Service {
	
	private Context context;
	
	/**
	 * Last notification id shown, reloaded from preferences before each comparison.
	 */
	private int lastNotiId = 0;
	
	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	
	public final String baseUrl = "http://www.store-api.example/";//线上
	
	public final String pushMessageUrl = baseUrl + "api/push/get_pushmsg.php";
	
	/**
	 * showNotification always posts under this id, so a new notification replaces the previous
	 * one.
	 */
	private final int notificationId = 0x1001;
	private final int secondaryNotificationId = 0x1002;
	private final int tertiaryNotificationId = 0x1003;
	
	/**
	 * Only an id greater than lastNotiId leads to a notification.
	 */
	int latestNotiId = 0;
	
	int pushGameId = 0;
	String pushTitle = "";
	String pushText = "";
	
	private String pushImageUrl = "";
	Bitmap pushBitmap = null;
	
	private String localeCode;
	private int userId = 0;
	private String deviceId = "";
	
	NotificationManager notificationManager;
	
	boolean stopped = false;
	int pendingCount = 0;
	
	private void startPolling() {
		new Thread(new PollingTask(this)).start();
	}
	
	final void showNotification(int gameid, String title, String text, Bitmap bitmap) {
		
		Intent notificationIntent = new Intent(context,UgameStoreMainActivity.class);
		
		notificationIntent.putExtra("pushGameID", gameid);
		
		// Fixed request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
		// extras, so pushGameID carries the latest game id.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				1,notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
	
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentIntent(contentIntent)
			.setTicker(title)
			.setWhen(System.currentTimeMillis())
			.setPriority(0)
			.setAutoCancel(true)
			.setOngoing(false)
			.setDefaults(3)
			.setSmallIcon(R.drawable.umidoicon)
			.setOnlyAlertOnce(true);
		
		Notification notification = builder.build();
		
		RemoteViews remoteview = new RemoteViews(this.getPackageName(), R.layout.umidopushlayout);
		remoteview.setImageViewResource(R.id.noti_image, R.drawable.umidoicon);
		remoteview.setTextViewText(R.id.noti_title, title);
		remoteview.setTextViewText(R.id.noti_text, text);
		
		// The small-icon area is shown only when a bitmap is given; handlePushMessages passes
		// null, so the first post hides it.
		if(bitmap != null) {
			remoteview.setViewVisibility(R.id.smallicon, View.VISIBLE);
			remoteview.setImageViewBitmap(R.id.noti_small_icon_1, bitmap);
		}
		else {
			remoteview.setViewVisibility(R.id.smallicon, View.GONE);
		}
		
		// The custom layout replaces the content view produced by the builder.
		notification.contentView = remoteview;
		notificationManager.notify(notificationId, notification);
	}
	
	
	private void initVolley(Context ctx) {
		
		requestQueue = Volley.newRequestQueue(ctx);
		
		// A plain LruCache counts each entry as 1, so at most two bitmaps are kept.
		LruCache cache = new LruCache(2);
		BitmapCache imgCache = new BitmapCache(this, cache);
		imageLoader = new ImageLoader(requestQueue, imgCache);
	}
	
	
	private void loadPushImage(String url) {
		if (imageLoader != null) {
			// Images are requested scaled down to at most 50x50.
			imageLoader.get(url, new ImageLoadListener(this), 50, 50);	
		}
	}
	
	
	private void sendRequest(String url, VolleyCallback callback) {
		
		callback.onComplete();
		JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET,
				url,
				(JSONObject) null,
				new JsonResponseListener(this, callback),
				new JsonErrorListener(this, callback)
		);
		
		if (requestQueue != null) {
			// Caching is off so each poll reaches the server.
			jsonRequest.setShouldCache(false);
			requestQueue.add(jsonRequest);
		}
	}
	
	
	void handlePushMessages(JSONArray messages) {

		// type and data keep the last parsed values, and malformed entries are skipped; with two
		// "img" entries the second URL wins.
		String type = "";
		String data = "";
		for (int i = 0; i < messages.length(); i++) {
			
			try {
				type = messages.getJSONObject(i).getString("type");
				data = messages.getJSONObject(i).getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
				continue;
			}
			
			if (type.equals("img")) {
				pushImageUrl = data;
			}
			if (type.equals("text")) {
				pushText = data;
			}
		}
		
		// Reloads the stored id so the comparison uses the persisted value.
		loadLastNotiId();
		if (latestNotiId > lastNotiId) {
			
			lastNotiId = latestNotiId;
			saveLastNotiId();
			
			showNotification(pushGameId, pushTitle, pushText, null);
			
			// The image is fetched only after the notification has been posted without it.
			if (pushImageUrl != null && !pushImageUrl.trim().equals("")) {
				loadPushImage(pushImageUrl);
			}
		}
	}
	
	
	final void loadUserInfo() {
		
		SharedPreferences userInfoPrefs = context.getSharedPreferences(
				"UserInfo", MODE_PRIVATE);
		try {
			userId = userInfoPrefs.getInt("userID", 0);
			deviceId = userInfoPrefs.getString("deviceID", "");
		} catch (ClassCastException e) {
			e.printStackTrace();
			userId = 0;
			deviceId = "";
		}
		
		Locale locale = Locale.getDefault();
		String lang = locale.getLanguage();
		String country = locale.getCountry();
		// Gives for example "zh_CN", or "en_" when the country is empty.
		localeCode = lang + "_" + country;
	}

	
	private void loadLastNotiId() {
		
		SharedPreferences userInfoPrefs = context.getSharedPreferences(
				"UserInfo", MODE_PRIVATE);
		try {
			lastNotiId = userInfoPrefs.getInt("lastNotiID", 0);
		} catch (ClassCastException e) {
			e.printStackTrace();
			lastNotiId = 0;
		}
	}
	
	private void saveLastNotiId() {
		
		SharedPreferences userInfoPrefs = context.getSharedPreferences(
				"UserInfo", MODE_PRIVATE);
		
		SharedPreferences.Editor editor = userInfoPrefs.edit();
		editor.putInt("lastNotiID", lastNotiId);
		editor.commit();
	}
	
	
	public void fetchPushMessages(VolleyCallback callback) {
		
		String testUrl = pushMessageUrl;
		
		// For example "?device_id=abc&lang=zh_CN&user_id=42".
		String requestCondition = "?device_id=" + deviceId + "&lang=" + localeCode + "&user_id=" + userId;
		testUrl += requestCondition;
		
		// Only spaces are escaped, after trimming.
		String resultUrl = new String(testUrl.trim().replace(" ", "%20"));
		sendRequest(resultUrl, callback);
	}

	


	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so the service only runs when started.
		return null;
	}
	
	@Override
	public void onCreate() {
		
		context = this;
		initVolley(context);
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		
		startPolling();
		
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		
		stopped = true;
		// Stopping the queue ends pending requests before the service is torn down.
		requestQueue.stop();
		super.onDestroy();
	}
}
