/*
 * DiscussActivity shows a game's discussion threads and lets the user post new discussions or
 * replies. On create it reads the game id and name from the launching Intent, builds the title
 * bar, main list, input row and reply-list header, and requests page 0. Server pages of up to 15
 * entries are parsed into CommentGroup objects with nested CommentItem replies and appended to one
 * shared list behind the adapter. Submissions pass a 15-second throttle before going to the
 * server. The back key first clears the input, then closes the reply view, then finishes. On pause
 * a broadcast goes out if the user's type value changed while the page was visible.
 */
package ralvelia.ugamestore.subactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.adapter.CommentGroup;
import ralvelia.ugamestore.adapter.CommentItem;
import ralvelia.ugamestore.adapter.DiscussListAdapter;
import ralvelia.ugamestore.adapter.SubDiscussListAdapter;
import ralvelia.ugamestore.network.XiaouApi;
import ralvelia.ugamestore.network.UserPrefs;

public class DiscussActivity extends UmengBaseActivity {

	/**
	 * Read from the "gameid" Intent extra in onCreate, defaulting to 0, and sent with every page
	 * request and submission.
	 */
	private int gameId;
	ListView discussList;
	EditText discussInput;
	private Button submitButton;
	DiscussListAdapter discussAdapter;
	@SuppressWarnings("rawtypes")
	List<CommentGroup> discussItems = null;
	CommentGroup currentDiscuss = null;
	CommentItem currentReply = null;
	private final int pageSize = 15;
	/**
	 * Both positions use -1 for "no selection". prepareReply indexes discussItems and the reply
	 * list with them, so they must be valid before it runs.
	 */
	int discussPosition = -1;
	int replyPosition = -1;
	/**
	 * Sender and receiver ids passed to notifyGameDiscuss. Clearing the input with the back key
	 * resets both to 0.
	 */
	int replyFromId = 0;
	int replyToId = 0;
	int currentPage;
	protected boolean loading = false;
	private final int typeDiscuss = 0;
	private final int typeReply = 1;
	// reply targets: 1 = a reply inside a discussion, 2 = the discussion itself
	private final int replyTypeItem = 1;
	private final int replyTypeGroup = 2;
	int pageStep = 1;
	View footerView;
	/**
	 * Any value above 0 makes the back key report RESULT_OK to the caller.
	 */
	int changed = 0;
	Context context;
	@SuppressWarnings("rawtypes")
	List<CommentItem> replies = null;
	boolean showingReplies = false;

	private View headerView;
	NetworkImageView userIconView;
	TextView userNameView;
	TextView dateView;
	TextView messageView;
	ListView subDiscussList;
	SubDiscussListAdapter replyAdapter;
	
	
	int lastIndex=-1;
	
	
	/**
	 * Snapshot of UserPrefs.userType, taken in onCreate and onResume and compared in onPause.
	 */
	private int lastCoins = 0;
	
	/**
	 * Epoch milliseconds of the last submission that was sent. The value 0 lets the first
	 * submission through.
	 */
	private long lastSubmitTime = 0;
	
@SuppressWarnings({ "unchecked", "rawtypes" })
SpannableStringBuilder buildColoredText(String name, String msg){
	int[] colorIndex = new int[3];
	colorIndex[0] = 0;
	colorIndex[1] = name.length();
	colorIndex[2] = colorIndex[1] + msg.length();
	String fullContent = name + msg;
	SpannableStringBuilder builder = new SpannableStringBuilder(fullContent);
	ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FFFF6100"));
	builder.setSpan(redSpan, colorIndex[1], colorIndex[2], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	return builder;
}

private void initTitleBar() {
	TextView mTitleContent = (TextView) findViewById(R.id.title_info);
	
	String games_name = getIntent().getStringExtra("GAMENAME");
	mTitleContent.setText(games_name);
	
	Button mReturn = (Button) findViewById(R.id.back_btn);
	mReturn.setOnClickListener(new DiscussBackClickListener(this));
}

/**
 * pageNo and this page size are handed to DiscussCallback, which receives the response for that
 * page.
 */
void loadDiscussPage(int pageNo){
	DiscussCallback callback = new DiscussCallback(this, pageNo);
	XiaouApi.getGameDiscuss("zh_CN", pageNo, pageSize, gameId, callback);
}

@SuppressWarnings("unchecked")
private String displayName(int userId, String userName){
	String defaultName = userName;
	if (null == defaultName || defaultName.trim().isEmpty() || defaultName.equals("null")) {
		defaultName = String.format(getString(R.string.default_discuss_name), "" + userId);
	}
	return defaultName;
}

@SuppressWarnings({ "unchecked", "rawtypes" })
void parseDiscussList(JSONArray jSONArray) {
	String user_name = "";
	int user_id = 0;
	int from_user_id = 0;
	String from_user_name = "";
	String msg = "";
	Random r = new Random();
	String time = "";
	int to_user_id = 0;
	String to_user_name = "";
	String reply_msg = "";
	String user_icon_url = "";
	CommentItem reply = null;
	CommentGroup discuss = null;
	int discuss_id = 0;
	// Each entry whose fields and time read cleanly becomes one CommentGroup with its date cut to
	// yyyy-MM-dd; other entries are skipped. Entries without sub_array get no reply list set here.
	for (int i = 0; i < jSONArray.length(); i++) {
		try {
			discuss_id = jSONArray.getJSONObject(i).getInt("id");
			user_id = jSONArray.getJSONObject(i).getInt("user_id");
			user_name = jSONArray.getJSONObject(i).getString("user_name");
			user_icon_url = jSONArray.getJSONObject(i).getString("user_icon_url");
			msg = jSONArray.getJSONObject(i).getString("msg");
			time = jSONArray.getJSONObject(i).getString("time");
		} catch (JSONException e) {
			e.printStackTrace();
			continue;
		}
		String display_name = displayName(user_id, user_name);
		SimpleDateFormat timeDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date discussDate = null;
		try {
			discussDate = timeDateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			continue;
		}
		SimpleDateFormat timeDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
		time = timeDateFormat1.format(discussDate);
		discuss = new CommentGroup(discuss_id, user_id, display_name, user_icon_url, msg, time);
		discussItems.add(discuss);
		JSONArray save = null;
		try {
			save = jSONArray.getJSONObject(i).getJSONArray("sub_array");
		} catch (JSONException e) {
			Log.w("DiscussActivity", "No sub_array");
		}
		// A reply missing any required field is skipped, and the rest of that discussion's replies
		// are still kept.
		if (save != null) {
			List replyList = new ArrayList<CommentItem>();
			discuss.setReplies(replyList);
			for (int j = 0; j < save.length(); j++) {
				reply = new CommentItem();
				try {
					from_user_id = save.getJSONObject(j).getInt("from_user_id");
					from_user_name = save.getJSONObject(j).getString("from_user_name");
					to_user_id = save.getJSONObject(j).getInt("to_user_id");
					to_user_name = save.getJSONObject(j).getString("to_user_name");
					reply_msg = save.getJSONObject(j).getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
					continue;
				}
				reply.fromUserId = from_user_id;
				reply.fromUserName = from_user_name;
				reply.toUserId = to_user_id;
				reply.toUserName = to_user_name;
				reply.message = reply_msg;
				reply.fromUserName = displayName(from_user_id, from_user_name);
				reply.toUserName = displayName(to_user_id, to_user_name);
				replyList.add(reply);
			}
		}

	}
	// The adapter is told to refresh once, after the whole page has been added.
	discussAdapter.notifyDataSetChanged();
}

@SuppressWarnings("unchecked")
final void prepareDiscuss(String msg){
	String userName = displayName(UserPrefs.userId, UserPrefs.userName);
	String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	currentDiscuss = new CommentGroup(0, UserPrefs.userId, userName, UserPrefs.iconUrl, msg, time);
}

/**
 * Type 1 addresses the author of the reply at replyPosition, and type 2 the author of the
 * discussion itself. Any other type leaves toUserId 0, so the target name becomes the default name
 * formatted with "0".
 */
void prepareReply(String msg, int type){
	String fromUserName = displayName(UserPrefs.userId, UserPrefs.userName);
	String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	int toUserId = 0;
	String toUserName = "";
	String toIconUrl = "";
	if (1 == type) {
		toUserId = ((CommentItem) ((CommentGroup) this.discussItems.get(discussPosition)).getReplies().get(replyPosition)).fromUserId;
		toUserName = ((CommentItem) ((CommentGroup) this.discussItems.get(discussPosition)).getReplies().get(replyPosition)).fromUserName;
		toIconUrl = ((CommentItem) ((CommentGroup) this.discussItems.get(discussPosition)).getReplies().get(replyPosition)).fromIconUrl;
	} else if (2 == type) {
		toUserId = ((CommentGroup) this.discussItems.get(discussPosition)).getUserId();
		toUserName = ((CommentGroup) this.discussItems.get(discussPosition)).getUserName();
		toIconUrl = ((CommentGroup) this.discussItems.get(discussPosition)).getUserIcon();
	}
	toUserName = displayName(toUserId, toUserName);
	this.currentReply = new CommentItem(UserPrefs.userId,fromUserName,UserPrefs.iconUrl,toUserId, toUserName,toIconUrl,msg,time);
}

private void initHeader(){
	// The header goes on sub_discuss_list, which is shown in place of the main list when a
	// thread's replies are open.
	headerView = getLayoutInflater().inflate(R.layout.subdiscuss_header, null);
	userIconView = (NetworkImageView) headerView.findViewById(R.id.user_icon);
	userNameView = (TextView) headerView.findViewById(R.id.user_name);
	dateView = (TextView) headerView.findViewById(R.id.distime);
	messageView = (TextView) headerView.findViewById(R.id.dismsg);
	subDiscussList = (ListView) findViewById(R.id.sub_discuss_list);
	subDiscussList.addHeaderView(headerView);
}

private void initListViews() {
	discussList = (ListView) findViewById(R.id.discuss_list);
	// The footer is attached before setAdapter, an order older Android ListView versions require.
	// discussItems must exist before the adapter that wraps it is created.
	footerView = getLayoutInflater().inflate(R.layout.footer, null);
	discussList.addFooterView(footerView);
	discussItems = new ArrayList();
	discussAdapter = new DiscussReplyAdapter(this, context, discussItems);
	discussList.setAdapter(discussAdapter);
	discussList.setOnItemClickListener(new DiscussItemClickListener(this));
	
	discussList.setOnScrollListener(new DiscussScrollListener(this));
	// Loading page 0 here needs context, which onCreate assigns before this method runs.
	loadDiscussPage(0);
}

final void sendReply(String content){
	long currentTime = new Date().getTime();
	long diff = currentTime - lastSubmitTime;
	// Inside 15 s the toast shows the whole seconds left. For diff 4300 ms, 15 - 4 = 11. A
	// rejected attempt does not move lastSubmitTime, so the wait is measured from the last
	// accepted send.
	if(diff < 15000){
		GenericMethod.showShortToast(context, String.format(getString(R.string.discuss_frequent), (int) (15L - diff / 1000L)));
	}else{
		lastSubmitTime = currentTime;		
		ProgressDialog pdialog = new ProgressDialog(context);
		// The progress dialog is handed to DiscussSubmitCallback together with this activity.
		DiscussSubmitCallback callback = new DiscussSubmitCallback(this, pdialog);
		XiaouApi.notifyGameDiscuss(gameId, replyFromId, replyToId, content, callback);
	}
}

private void initInputViews(){
	discussInput = (EditText) findViewById(R.id.discuss_et);
	submitButton = (Button) findViewById(R.id.submit_btn);
	submitButton.setOnClickListener(new DiscussSubmitListener(this));
}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.discusslayout);
	// context is assigned before initListViews, which passes it to the adapter and starts the
	// first page load.
	context = this;
	lastCoins = UserPrefs.userType;
	gameId = getIntent().getIntExtra("gameid", 0);
	initTitleBar();
	initListViews();
	initInputViews();
	initHeader();
	lastSubmitTime = 0;
}


@Override
protected void onDestroy() {
	// Cleared here, so anything that dereferences context after destruction would throw.
	this.context = null;
	Log.e("DiscussActivity", "*** onDestroy ***");
	super.onDestroy();
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back is handled in three stages: an active input is cleared along with its reply target,
	// open replies are closed, and only then does the activity exit, reporting RESULT_OK if
	// anything changed.
	if(keyCode == KeyEvent.KEYCODE_BACK)
	{
		if(discussInput.isFocused()){
			discussInput.setHint(R.string.discuss_hint);
			discussInput.setText(null);
			discussInput.clearFocus();
			discussPosition = -1;
			replyPosition = -1;
			replyFromId = 0;
			replyToId = 0;
			return true;
		}else if(showingReplies){
			showingReplies = false;
			discussList.setVisibility(View.VISIBLE);
			subDiscussList.setVisibility(View.GONE);
			return true;
		}else if(changed > 0){
			setResult(Activity.RESULT_OK, null);
		}
	}
	return super.onKeyDown(keyCode, event);
}

@Override
protected void onPause() {
	super.onPausePage("DiscussPage");
	// The update broadcast is sent only when userType differs from the value taken in onCreate or
	// onResume, and the snapshot is then refreshed so it is not sent twice.
	if(lastCoins != UserPrefs.userType){
		Intent intent = new Intent("ralvelia_update_user_coin");
		context.sendBroadcast(intent);
		lastCoins = UserPrefs.userType;
	}
}

@Override
protected void onResume() {
	super.onResumePage("DiscussPage");
	lastCoins = UserPrefs.userType;
}

}
