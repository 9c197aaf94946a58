package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ralvelia.ugamestore.network.XiaouApi;

class PlayClickListener implements View.OnClickListener {

	final GameDetailActivity activity;

    PlayClickListener(GameDetailActivity gameDetailActivity) {
		super();
		this.activity = gameDetailActivity;
	}

    /**
     * A libao value of 1 opens LibaoActivity, passing the package name as GamePkgName. Otherwise
     * the cached joystick URL is opened, or it is fetched first when missing.
     */
    public void onClick(View v) {
        if (1 == this.activity.gameInfo.getLibao()) {
            Intent intent = new Intent(this.activity.context, LibaoActivity.class);
            intent.putExtra("GameID", this.activity.gameId);
            intent.putExtra("GamePkgName", this.activity.gameInfo.getPackageName());
            this.activity.startActivity(intent);
        } else if (this.activity.pendingKey == null || this.activity.pendingKey.trim().equals("")) {
            XiaouApi.getJoystick(new JoystickUrlOpenCallback(this));
        } else {
            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.activity.pendingKey)));
        }
    }
}
