/*
 * Reacts to app-defined broadcast actions by copying the static UserPrefs fields into the main
 * activity's views and its "UserInfo" preferences, and by calling the activity's refresh methods.
 * Each action string picks one branch; any other action does nothing.
 */
package ralvelia.ugamestore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import ralvelia.ugamestore.network.UserPrefs;

class MainBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Activity whose views and methods each branch updates; each view is null-checked before use.
	 */
	final UgameStoreMainActivity mainActivity;
	
	MainBroadcastReceiver(UgameStoreMainActivity activity) {
		super();
		mainActivity = activity;
	}

	
	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		if (action.equals("login_successful"))
		{
			if (mainActivity.userNameView != null) {
				mainActivity.userNameView.setText(UserPrefs.userName);
			}
			if (mainActivity.userIdView != null) {
				mainActivity.userIdView.setText(
						mainActivity.getString(R.string.id_name) + UserPrefs.userId);
			}
			if (mainActivity.userInfoPrefs != null) {
				SharedPreferences.Editor editor = mainActivity.userInfoPrefs.edit();
				editor.putInt("userID", UserPrefs.userId);
				editor.putString("userName", UserPrefs.userName);
				editor.putString("password", UserPrefs.password);
				editor.commit();
				// Only the login branch clears the stored icon URL; registration keeps it.
				UserPrefs.removeIconUrl(mainActivity.userInfoPrefs);
			}

			mainActivity.updateUserInfoView(UserPrefs.userId, true);

		}
		else if(action.equals("reg_successful"))
		{
			if (mainActivity.userNameView != null) {
				mainActivity.userNameView.setText(UserPrefs.userName);
			}
			if (mainActivity.userIdView != null) {
				mainActivity.userIdView.setText(
						mainActivity.getString(R.string.id_name) + UserPrefs.userId);
			}
			if (mainActivity.userInfoPrefs != null) {
				SharedPreferences.Editor editor = mainActivity.userInfoPrefs.edit();
				editor.putInt("userID", UserPrefs.userId);
				editor.putString("userName", UserPrefs.userName);
				editor.putString("password", UserPrefs.password);
				editor.commit();
			}

			mainActivity.updateUserInfoView(UserPrefs.userId, true);
			
		}
		else if(action.equals("ralvelia_network_connect_ok"))
		{ 
			// After a reconnect, user info is rechecked and the tip list is loaded only when it
			// exists and is still empty, so a filled list is not reloaded.
			mainActivity.checkUserInfo(false);

			if(mainActivity.tips != null && mainActivity.tips.size() == 0)
				mainActivity.loadTipList();
		}
		else if(action.equals("ralvelia_update_user_coin"))
		{
			//更新币数
			mainActivity.setCoin(UserPrefs.userType);
		}
		else if(action.equals("ralvelia_add_new_jp"))
		{
			//更新界面
			mainActivity.setNewJpFlag();
			if(mainActivity.wdlpItemView != null)
			{
				Drawable drawable= mainActivity.getResources().getDrawable(R.drawable.menu_lipin_icon_new);
				// setCompoundDrawables draws with the drawable's own bounds, so they are set from
				// its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
				mainActivity.wdlpItemView.setCompoundDrawables(null,drawable , null, null);
			}
		}
		else if(action.equals("ralvelia_scan_all_jp"))
		{
			//更新界面
			int total = intent.getIntExtra("ralvelia_all_jp_count", 0);
			// A missing count extra is passed on as 0.
			mainActivity.clearNewJpFlag(total);
			if(mainActivity.wdlpItemView != null)
			{
				Drawable drawable= mainActivity.getResources().getDrawable(R.drawable.menu_lipin_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置边界
				mainActivity.wdlpItemView.setCompoundDrawables(null,drawable , null, null);
			}
		}
	}
}
