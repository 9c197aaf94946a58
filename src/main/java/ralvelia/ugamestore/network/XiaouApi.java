/*
 * Builds one HTTP request per server script under a single host and queues it on VolleyClient,
 * with results handed back through the caller's VolleyCallback. Calls that change data mostly use
 * POST: their fields go into a HashMap, which is sent as a JsonPostRequest with caching off and a
 * pair of response and error listeners. The remaining calls build a query string by hand and share
 * sendGetRequest, which decides per call whether Volley may cache the reply. Identity values such
 * as user id, device id, language and device level are read from the static UserPrefs and
 * DeviceInfo fields at the moment each method runs. No method waits for the network; each returns
 * as soon as its request is queued.
 */
package ralvelia.ugamestore.network;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * [!] ALL API functions should call "callback.onComplete();" immediately
 */
public class XiaouApi {
	/**
	 * Ends with a slash, so each method only appends a script name such as startup.php, and GET
	 * calls then add "?" for the first parameter and "&" for each later one.
	 */
	private static final String URL_HOST = "http://www.appstore.example/api/app/";

	/**
	 * Reports the stored user and device identity, the device type and the caller's app version.
	 * The reply reaches the callback through StartupSuccessListener or StartupErrorListener, which
	 * log the reply and pass it on.
	 */
	public static void startup(String app_version, VolleyCallback callback) {
		// Runs synchronously before the request is even built, so onComplete means the call was
		// dispatched, not that any reply has arrived. onSuccess or onError can only follow later,
		// once Volley runs a listener.
		callback.onComplete();

		final Map params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(UserPrefs.userId));
		params.put("device_id", UserPrefs.deviceId);
		params.put("device_type", DeviceInfo.deviceType);
		params.put("app_version", app_version);

		final JsonPostRequest jsObjRequest = new JsonPostRequest(
				URL_HOST + "startup.php",
				new StartupSuccessListener(callback),
				new StartupErrorListener(callback), params);

		// With caching off, Volley neither stores this reply nor answers a repeat call from an
		// earlier one, so each startup call reaches the server.
		jsObjRequest.setShouldCache(false);
		// Queues the request and returns at once; the listeners, not this method, deliver the
		// outcome.
		VolleyClient.addRequest(jsObjRequest);
	}

	/**
	 * Unlike most calls, the user id and device id come from the arguments rather than from
	 * UserPrefs, so the caller controls which identity is registered.
	 */
	public static void register(int user_id, String device_id, String name,
			String password, VolleyCallback callback) {
		callback.onComplete();

		final Map params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(user_id));
		params.put("device_id", device_id);
		params.put("name", name);
		params.put("password", password);

		final JsonPostRequest jsObjRequest = new JsonPostRequest(
				URL_HOST + "register_user.php",
				new VolleyJsonHandler(callback), new VolleyErrorAdapter(
						callback), params);

		jsObjRequest.setShouldCache(false);
		VolleyClient.addRequest(jsObjRequest);
	}

	/**
	 * Sends only the name and password, with no device or user id, and hands the reply to the
	 * listener pair passed below.
	 */
	public static void login(String name, String password,
			VolleyCallback callback) {
		callback.onComplete();

		final Map params = new HashMap<String, String>();
		params.put("name", name);
		params.put("password", password);

		final JsonPostRequest jsObjRequest = new JsonPostRequest(URL_HOST + "login.php",
				new VolleyJsonForwarder(callback), new VolleyErrorHandler(
						callback), params);

		jsObjRequest.setShouldCache(false);
		VolleyClient.addRequest(jsObjRequest);
	}

	public static void getUserInfoSimple(int userId, VolleyCallback callback) {
		callback.onComplete();

		final Map params = new HashMap<String, String>();
		// The key here is spelled "userid", while every other call in this class uses "user_id".
		params.put("userid", String.valueOf(userId));

		final JsonPostRequest jsObjRequest = new JsonPostRequest(URL_HOST
				+ "user_info_simple.php", new VolleyResponseAdapter(callback),
				new UserInfoErrorListener(callback), params);

		jsObjRequest.setShouldCache(false);
		VolleyClient.addRequest(jsObjRequest);
	}

	/**
	 * Identity comes from UserPrefs, and the three ints are sent as decimal text, so gameId 7,
	 * parentId 0 and toUserId 12 become "7", "0" and "12".
	 */
	public static void notifyGameDiscuss(int gameId, int parentId, int toUserId,
			String msg, VolleyCallback callback) {
		callback.onComplete();

		final Map params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(UserPrefs.userId));
		params.put("device_id", UserPrefs.deviceId);
		params.put("msg", msg);
		params.put("game_id", String.valueOf(gameId));
		params.put("parent_id", String.valueOf(parentId));
		params.put("to_user_id", String.valueOf(toUserId));

		final JsonPostRequest jsObjRequest = new JsonPostRequest(URL_HOST
				+ "notify_game_discuss.php", new VolleyJsonRelay(callback),
				new VolleyErrorNotifier(callback), params);

		jsObjRequest.setShouldCache(false);
		VolleyClient.addRequest(jsObjRequest);
	}

	/**
	 * Uses the same identity and message fields as notifyGameDiscuss but has no reply target; the
	 * reply goes through GameMsgSuccessListener.
	 */
	public static void notifyGameMsg(int gameId, String msg,
			VolleyCallback callback) {
		callback.onComplete();

		final Map params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(UserPrefs.userId));
		params.put("device_id", UserPrefs.deviceId);
		params.put("msg", msg);
		params.put("game_id", String.valueOf(gameId));

		final JsonPostRequest jsObjRequest = new JsonPostRequest(URL_HOST
				+ "notify_game_msg.php", new GameMsgSuccessListener(callback),
				new VolleyErrorLogger(callback), params);

		jsObjRequest.setShouldCache(false);
		VolleyClient.addRequest(jsObjRequest);
	}

	/**
	 * icon_data is put into the POST fields exactly as given; this method applies no encoding of
	 * its own.
	 */
	public static void updateUserIcon(int user_id, String icon_data,
			VolleyCallback callback) {
		callback.onComplete();

		final Map params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(user_id));
		params.put("icon_data", icon_data);

		final JsonPostRequest jsObjRequest = new JsonPostRequest(URL_HOST
				+ "update_user_icon.php", new UserIconSuccessListener(callback),
				new UserIconErrorListener(callback), params);

		jsObjRequest.setShouldCache(false);
		VolleyClient.addRequest(jsObjRequest);
	}
	
	/**
	 * The coll_id argument is sent under the key task_id. The reply is never cached, so a repeated
	 * call reaches the server again.
	 */
	public static void notifyTaskComplete(int coll_id, VolleyCallback callback) {
		String url = URL_HOST + "notify_task_complete.php";
		url += "?task_id=" + coll_id;
		url += "&user_id=" + UserPrefs.userId;
	
		sendGetRequest(url, callback, false);
	}

	/**
	 * Of all the GET calls, this one and getTagGamelist are the only ones that URL-encode caller
	 * text; the other values are appended as they are.
	 */
	public static void search(String str, VolleyCallback callback) {
		String url = URL_HOST + "search.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&lang=" + DeviceInfo.lang;
		try {
			// URLEncoder turns "a b&c" into "a+b%26c". Spaces therefore become "+" before
			// sendGetRequest runs, so its space-to-%20 step leaves this value alone.
			url += "&str=" + URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			url += "&str=" + str;
		}

		// Caching is allowed for this call, so Volley may answer an identical search URL from its
		// cache.
		sendGetRequest(url, callback, true);
	}

	/**
	 * Sends app-level feedback with the stored identity. Unlike the game variants, it carries no
	 * game or reply ids.
	 */
	public static void notifyAppMsg(String msg, VolleyCallback callback) {
		callback.onComplete();

		final Map params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(UserPrefs.userId));
		params.put("device_id", UserPrefs.deviceId);
		params.put("msg", msg);

		final JsonPostRequest jsObjRequest = new JsonPostRequest(URL_HOST
				+ "notify_app_msg.php",
				new VolleyJsonLogger(callback),
				new VolleyErrorForwarder(callback), params);

		jsObjRequest.setShouldCache(false);
		VolleyClient.addRequest(jsObjRequest);
	}

	public static void getSearchList(VolleyCallback callback) {
		String url = URL_HOST + "get_search_list.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&lang=" + DeviceInfo.lang;

		sendGetRequest(url, callback, true);
	}

	public static void getSearchTip(VolleyCallback callback) {
		String url = URL_HOST + "get_search_tip.php";
		url += "?lang=" + DeviceInfo.lang;

		sendGetRequest(url, callback, true);
	}

	public static void getLibaoList(int game_id, VolleyCallback callback) {
		String url = URL_HOST + "get_libao_list.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&game_id=" + game_id;
		url += "&lang=" + DeviceInfo.lang;

		sendGetRequest(url, callback, false);
	}

	public static void getLuckyHistory(String num, VolleyCallback callback) {
		String url = URL_HOST + "get_lucky_history.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&user_id=" + UserPrefs.userId;
		
		sendGetRequest(url, callback, true);
	}

	public static void getLuckyGift(VolleyCallback callback) {
		String url = URL_HOST + "get_lucky_gift.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&user_id=" + UserPrefs.userId;
		
		sendGetRequest(url, callback, false);
	}

	public static void userAttend(String num, VolleyCallback callback) {
		String url = URL_HOST + "user_attend.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&user_id=" + UserPrefs.userId;
		
		sendGetRequest(url, callback, false);
	}

	public static void startGuajiang(String type, VolleyCallback callback) {
		String url = URL_HOST + "start_guajiang.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&user_id=" + UserPrefs.userId;
		
		sendGetRequest(url, callback, false);
	}
	
	public static void getLuckyCode(VolleyCallback callback) {
		String url = URL_HOST + "get_lucky_code.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&user_id=" + UserPrefs.userId;
		
		sendGetRequest(url, callback, false);
	}

	public static void getGiftCode(int gift_id, VolleyCallback callback) {
		String url = URL_HOST + "get_gift_code.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&user_id=" + UserPrefs.userId;
		url += "&gift_id=" + gift_id;
		
		sendGetRequest(url, callback, false);
	}

	/**
	 * The list is appended as one raw value. Apart from spaces, which sendGetRequest turns into
	 * %20, any separators in it reach the server unchanged.
	 */
	public static void getPackagesInfo(String pkg_list,
			VolleyCallback callback) {
		String url = URL_HOST + "packages_info.php";
		url += "?lang=" + DeviceInfo.lang;
		url += "&package_name_list=" + pkg_list;

		sendGetRequest(url, callback, true);
	}

	public static void getGiftList(String num, VolleyCallback callback) {
		String url = URL_HOST + "get_gift_list.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&user_id=" + UserPrefs.userId;

		sendGetRequest(url, callback, true);
	}

	public static void getAttendRule(String num, VolleyCallback callback) {
		String url = URL_HOST + "get_attend_rule.php";
		url += "?device_id=" + UserPrefs.deviceId;

		sendGetRequest(url, callback, true);
	}

	public static void getAttendInfo(String num, VolleyCallback callback) {
		String url = URL_HOST + "get_attend_info.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&user_id=" + UserPrefs.userId;
		
		sendGetRequest(url, callback, false);
	}

	public static void getLibaoDetail(int libao_id, VolleyCallback callback) {
		String url = URL_HOST + "get_libao_detail.php";
		url += "?id=" + libao_id;

		sendGetRequest(url, callback, false);
	}

	/**
	 * Claiming an item uses POST with caching off, while getLibaoDetail reads the same id over an
	 * uncached GET under the key "id".
	 */
	public static void getLibao(int libao_id, VolleyCallback callback) {
		callback.onComplete();

		final Map params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(UserPrefs.userId));
		params.put("id", String.valueOf(libao_id));

		final JsonPostRequest jsObjRequest = new JsonPostRequest(URL_HOST
				+ "get_libao.php", new VolleyJsonNotifier(callback),
				new VolleyErrorRelay(callback), params);

		jsObjRequest.setShouldCache(false);
		VolleyClient.addRequest(jsObjRequest);
	}

	/**
	 * The caller's version int goes into the query, so the server can compare it with its current
	 * ad; the reply is never cached.
	 */
	public static void getPopAd(int version, VolleyCallback callback) {
		String url = URL_HOST + "get_pop_ad.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&lang=" + DeviceInfo.lang;
		url += "&version=" + version;

		sendGetRequest(url, callback, false);
	}

	public static void userShareSuccess(String type, VolleyCallback callback) {
		String url = URL_HOST + "user_share_success.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&user_id=" + UserPrefs.userId;
		url += "&type=" + type;

		sendGetRequest(url, callback, false);
	}

	public static void getShareData(String type, VolleyCallback callback) {
		String url = URL_HOST + "get_share_data.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&user_id=" + UserPrefs.userId;
		url += "&type=" + type;

		sendGetRequest(url, callback, true);
	}

	public static void getNetgamePosterList(String num, VolleyCallback callback) {
		String url = URL_HOST + "netgame_poster_list.php";
		url += "?lang=" + DeviceInfo.lang;

		sendGetRequest(url, callback, true);
	}

	public static void getPosterListJoystick(VolleyCallback callback) {
		String url = URL_HOST + "poster_list_joystick.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&lang=" + DeviceInfo.lang;

		sendGetRequest(url, callback, true);
	}

	public static void getPosterList(String num, VolleyCallback callback) {
		String url = URL_HOST + "poster_list.php";
		url += "?lang=" + DeviceInfo.lang;

		sendGetRequest(url, callback, true);
	}

	public static void getCategory(String num, VolleyCallback callback) {
		String url = URL_HOST + "category.php";
		url += "?lang=" + DeviceInfo.lang;
		url += "&device_id=" + UserPrefs.deviceId;

		sendGetRequest(url, callback, true);
	}

	public static void getCategoryNew(String num, VolleyCallback callback) {
		String url = URL_HOST + "category_new.php";
		url += "?lang=" + DeviceInfo.lang;
		url += "&device_id=" + UserPrefs.deviceId;

		sendGetRequest(url, callback, true);
	}

	public static void getTagList(String num, VolleyCallback callback) {
		String url = URL_HOST + "get_tag_list.php";
		url += "?lang=" + DeviceInfo.lang;
		url += "&device_id=" + UserPrefs.deviceId;

		sendGetRequest(url, callback, true);
	}

	public static void getPosterList3(String num, VolleyCallback callback) {
		String url = URL_HOST + "poster_list3.php";
		url += "?lang=" + DeviceInfo.lang;
		url += "&device_id=" + UserPrefs.deviceId;

		sendGetRequest(url, callback, true);
	}

	public static void posterAttend(String num, VolleyCallback callback) {
		String url = URL_HOST + "poster_attend.php";
		url += "?lang=" + DeviceInfo.lang;
		url += "&device_id=" + UserPrefs.deviceId;

		sendGetRequest(url, callback, true);
	}

	/**
	 * start is an offset and limit is a page size, sent as "start" and "num"; for example, start
	 * 20 and limit 10 add "&start=20&num=10" for the third page of ten.
	 */
	public static void getGameDiscuss(String num, int start, int limit,
			int game_id, VolleyCallback callback) {
		String url = URL_HOST + "get_game_discuss.php";
		url += "?lang=" + DeviceInfo.lang;
		url += "&start=" + start;
		url += "&num=" + limit;
		url += "&game_id=" + game_id;
		url += "&device_id=" + UserPrefs.deviceId;

		sendGetRequest(url, callback, false);
	}

	public static void getUserMsg(int msg_id, VolleyCallback callback) {
		String url = URL_HOST + "get_user_msg.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&lang=" + DeviceInfo.lang;
		url += "&user_id=" + UserPrefs.userId;

		sendGetRequest(url, callback, false);
	}

	public static void getJoystick(VolleyCallback callback) {
		String url = URL_HOST + "get_joystick.php";
		url += "?device_id=" + UserPrefs.deviceId;

		sendGetRequest(url, callback, true);
	}

	public static void getTagGamelist(String num, int start, int limit,
			String tag, String tag2, String sort, VolleyCallback callback) {
		// A null tag or tag2 makes URLEncoder.encode throw NullPointerException, which this catch
		// does not handle, so the caller sees it.
		try {
			tag = URLEncoder.encode(tag, "UTF-8");
			tag2 = URLEncoder.encode(tag2, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String url = URL_HOST + "tag_gamelist.php";
		url += "?lang=" + DeviceInfo.lang;
		url += "&start=" + start;
		url += "&num=" + limit;
		url += "&tag=" + tag;
		url += "&tag2=" + tag2;
		// sort is appended without encoding, unlike the two tags above.
		url += "&sort=" + sort;
		// deviceLevel is sent with each game-list query (this one, getGamelistPhone and
		// getRankGamelist).
		url += "&level=" + UserPrefs.deviceLevel;

		// device_id is added only when it is non-null and non-blank. Calls that append it without
		// this check would send the literal text "null", because Java string concatenation turns a
		// null into "null".
		if (UserPrefs.deviceId != null && !UserPrefs.deviceId.trim().equals("")) {
			url += "&device_id=" + UserPrefs.deviceId;
		}

		sendGetRequest(url, callback, true);
	}

	public static void getGameDetail(String num, int gameid,
			VolleyCallback callback) {
		String url = URL_HOST + "gamedetail.php";
		url += "?lang=" + DeviceInfo.lang;
		url += "&gameid=" + gameid;

		sendGetRequest(url, callback, true);
	}

	public static void getUserLibaoList(VolleyCallback callback) {
		String url = URL_HOST + "user_libao_list.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&user_id=" + UserPrefs.userId;
		url += "&lang=" + DeviceInfo.lang;

		sendGetRequest(url, callback, false);
	}

	public static void getUserGiftcodeList(VolleyCallback callback) {
		String url = URL_HOST + "user_giftcode_list.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&user_id=" + UserPrefs.userId;

		sendGetRequest(url, callback, false);
	}

	/**
	 * The hot argument is sent under the key "arg", and sort goes out without encoding.
	 */
	public static void getGamelistPhone(String num, int start, int limit,
			String hot, String sort, VolleyCallback callback) {
		String url = URL_HOST + "gamelist_phone.php";
		url += "?lang=" + DeviceInfo.lang;
		url += "&start=" + start;
		url += "&num=" + limit;
		url += "&arg=" + hot;
		url += "&sort=" + sort;
		url += "&level=" + UserPrefs.deviceLevel;

		if (UserPrefs.deviceId != null && !UserPrefs.deviceId.trim().equals("")) {
			url += "&device_id=" + UserPrefs.deviceId;
		}

		sendGetRequest(url, callback, true);
	}

	public static void getRankGamelist(String num, int start, int limit,
			String hot, VolleyCallback callback) {
		String url = URL_HOST + "rank_gamelist.php";
		url += "?lang=" + DeviceInfo.lang;
		url += "&start=" + start;
		url += "&num=" + limit;
		url += "&arg=" + hot;
		url += "&level=" + UserPrefs.deviceLevel;

		if (UserPrefs.deviceId != null && !UserPrefs.deviceId.trim().equals("")) {
			url += "&device_id=" + UserPrefs.deviceId;
		}

		sendGetRequest(url, callback, true);
	}

	public static void getCollection(String num, int start, int limit,
			VolleyCallback callback) {
		String url = URL_HOST + "collection.php";
		url += "?lang=" + DeviceInfo.lang;
		url += "&start=" + start;
		url += "&num=" + limit;

		sendGetRequest(url, callback, true);
	}

	public static void getReviewList(String num, int start, int limit,
			VolleyCallback callback) {
		String url = URL_HOST + "review_list.php";
		url += "?lang=" + DeviceInfo.lang;
		url += "&start=" + start;
		url += "&num=" + limit;

		if (UserPrefs.deviceId != null && !UserPrefs.deviceId.trim().equals("")) {
			url += "&device_id=" + UserPrefs.deviceId;
		}

		sendGetRequest(url, callback, true);
	}

	public static void getCollGamelist(String num, int coll_id,
			VolleyCallback callback) {
		String url = URL_HOST + "coll_gamelist.php";
		url += "?lang=" + DeviceInfo.lang;
		url += "&coll_id=" + coll_id;

		if (UserPrefs.deviceId != null && !UserPrefs.deviceId.trim().equals("")) {
			url += "&device_id=" + UserPrefs.deviceId;
		}

		sendGetRequest(url, callback, true);
	}

	public static void getTaskList(VolleyCallback callback) {
		String url = URL_HOST + "get_task_list.php";
		url += "?device_id=" + UserPrefs.deviceId;
		url += "&user_id=" + UserPrefs.userId;

		sendGetRequest(url, callback, false);
	}

	/**
	 * The name parameter is fixed in the URL, so only the device id and language vary between
	 * calls. The reply is never cached, so each check asks the server again.
	 */
	public static void getVersionInfo(VolleyCallback callback) {
		String url = URL_HOST + "version_info.php";
		url += "?name=xygame";
		url += "&device_id=" + UserPrefs.deviceId;
		url += "&lang=" + DeviceInfo.lang;

		sendGetRequest(url, callback, false);
	}

	public static void getBbs(VolleyCallback callback) {
		String url = URL_HOST + "bbs.php";
		url += "?lang=" + DeviceInfo.lang;
		url += "&device_id=" + UserPrefs.deviceId;

		sendGetRequest(url, callback, true);
	}

	/**
	 * Each query key takes one DeviceInfo field: product_id comes from deviceCode and gpu comes
	 * from manufacturer. None of the values is URL-encoded here.
	 */
	public static void registerDevice(VolleyCallback callback) {
		String url = URL_HOST + "register_device.php";
		url += "?device_type=" + DeviceInfo.deviceType;
		url += "&product_id=" + DeviceInfo.deviceCode;
		url += "&resolution=" + DeviceInfo.resolution;
		url += "&cpu=" + DeviceInfo.cpuCores;
		url += "&gpu=" + DeviceInfo.manufacturer;
		url += "&ram=" + DeviceInfo.ram;
		url += "&rom=" + DeviceInfo.internalRom;

		sendGetRequest(url, callback, false);
	}

	/**
	 * Shared path for every GET call in this class: it signals onComplete, then queues a JSON GET
	 * whose success and error listeners both wrap the same callback.
	 */
	private static void sendGetRequest(String url, VolleyCallback callback,
			boolean shouldCache) {
		callback.onComplete();

		// The URL is first trimmed, then each remaining space becomes %20, so " x.php?a=b c "
		// becomes "x.php?a=b%20c"; other characters pass through unchanged. Passing a null
		// JSONObject body makes Volley send a GET with no request body.
		final JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				Method.GET,
				url.trim().replace(" ", "%20"),
				(JSONObject) null,
				new SilentVolleyJsonHandler(callback),
				new SilentVolleyErrorHandler(callback));

		// If true, Volley may store the reply and answer the same URL from its cache according to
		// its cache rules. If false, each call goes to the network.
		jsObjRequest.setShouldCache(shouldCache);

		// Queued without waiting, like the POST calls; results arrive later through the two
		// listeners.
		VolleyClient.addRequest(jsObjRequest);
	}
}
