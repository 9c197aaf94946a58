/*
 * Collects feedback text for an app or a game and sends it through XiaouApi. onCreate reads the
 * gameid and typeflag extras, puts the APPNAME extra into the title, finds the three text fields
 * and gives the cancel and submit listeners this activity. submit, which is package-visible, picks
 * the API call from typeFlag and passes a new progress dialog to the callback.
 */
package ralvelia.ugamestore.subactivity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.network.XiaouApi;

public class FeedbackActivity extends UmengBaseActivity {

	Context context;
	EditText contentEditText;
	EditText emailEditText;
	EditText otherEditText;
	private int gameId;
	/**
	 * Defaults to 0 and is overwritten from the typeflag extra; submit only acts on 1 or 2.
	 */
	private int typeFlag = 0;

	private void initViews() {
		String appName = getIntent().getStringExtra("APPNAME");
		// The title resource is a format string; the app name fills its placeholder.
		String titleString = String.format(
				getString(R.string.feedback_title_str), appName);
		TextView title = (TextView) findViewById(R.id.feedback_title_id);
		title.setText(titleString);

		contentEditText = (EditText) findViewById(R.id.content_et);
		emailEditText = (EditText) findViewById(R.id.email_et);
		otherEditText = (EditText) findViewById(R.id.other_et);
	}

	private void bindButtons() {
		Button cancelButton = (Button) findViewById(R.id.cancel_btn);
		Button submitButton = (Button) findViewById(R.id.submit_btn);

		cancelButton.setOnClickListener(new FinishClickListener(this));
		submitButton.setOnClickListener(new SubmitFeedbackListener(this));
	}

	/**
	 * With typeFlag 2 the message goes to notifyAppMsg, and with 1 it goes to notifyGameMsg along
	 * with gameId; any other value sends nothing.
	 */
	final void submit(final String msg) {

		ProgressDialog progressDialog = new ProgressDialog(context);
		FeedbackCallback callback = new FeedbackCallback(this, progressDialog);
		if (2 == typeFlag) {
			XiaouApi.notifyAppMsg(msg, callback);
		} else {
			if (1 == typeFlag) {
				XiaouApi.notifyGameMsg(gameId, msg, callback);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		context = this;
		gameId = getIntent().getIntExtra("gameid", 0);
		// Both extras fall back to 0 when missing, and with typeFlag 0 submit makes no API call.
		typeFlag = getIntent().getIntExtra("typeflag", 0);
		initViews();
		bindButtons();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		context = null;
	}

	@Override
	protected void onPause() {
		super.onPausePage("FeedbackPage");
	}

	@Override
	protected void onResume() {
		super.onResumePage("FeedbackPage");
	}

}
