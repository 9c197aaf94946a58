/*
 * Handles the server's reply to a scratch-card draw for AttendActivity by writing the prize into
 * the activity's fields and the scratch view. Each reply first clears prizeName, prizeExtra and
 * the scratch text. When ret is 0, the success field picks one of three outcomes: too few points,
 * a points gift, or a named gift with a code. Every failure path, and the too-few-points case,
 * shows scratchUpLayout again and hides both the wait layout and the scratch view. Only a
 * successful draw shows the scratch view.
 */
package ralvelia.ugamestore.subactivity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.network.VolleyCallback;

class AttendCallback implements VolleyCallback {
	final  AttendActivity attendActivity;

	AttendCallback(AttendActivity attendActivity) {
		super();
		this.attendActivity = attendActivity;
	}

	@Override
	public void onComplete() {
	}

	@Override
	public void onError(VolleyError volleyerror) {
		Log.w("AttendActivity", volleyerror.toString());
		// Every UI step is skipped when mContext is null, so a reply that arrives after the
		// context is cleared changes nothing.
		if (attendActivity.mContext != null) {
			GenericMethod.showShortToast(attendActivity.mContext,
					attendActivity.getString(R.string.get_game_data_error));
			// A network error drops any earlier prize and puts the three layouts back to their
			// pre-draw state.
			attendActivity.prizeName = "";
			attendActivity.prizeExtra = "";
			attendActivity.guaGuaKa.resetScratch("");
			attendActivity.guaGuaKa.invalidate();
			attendActivity.scratchUpLayout.setVisibility(View.VISIBLE);
			attendActivity.scratchWaitLayout.setVisibility(View.GONE);
			attendActivity.guaGuaKa.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSuccess(JSONObject jsonobject) {
		if (attendActivity.mContext != null) {
			int i = 0;
			int success = 0;
			try {
				i = jsonobject.getInt("ret");
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
				// A missing or non-integer ret becomes -1001. That value falls into the default
				// branch and shows "ret=-1001" in the error dialog.
				i = -1001;
			}
			// The prize is cleared before the switch so that no earlier prize can survive into any
			// branch, including the error branches.
			attendActivity.prizeName = "";
			attendActivity.prizeExtra = "";
			attendActivity.guaGuaKa.resetScratch("");
			attendActivity.guaGuaKa.invalidate();
			switch (i) {
			case 0:
				
				try {
					// If "success" cannot be read, success stays 0 and the too-few-points dialog
					// is shown. "points_left" is read after it, so in that case UserPrefs.userType
					// is left unchanged.
					success = jsonobject.getInt("success");
					UserPrefs.userType = jsonobject.getInt("points_left");
				} catch (JSONException jsonexception1) {
					jsonexception1.printStackTrace();
				}
				if (success == 0) {
					// The dialog text is the jf_not_enough string followed by the number now held
					// in UserPrefs.userType.
					String s = attendActivity.getString(R.string.jf_not_enough) + UserPrefs.userType;
					attendActivity.showNotEnoughJfDialog(s);
					attendActivity.scratchUpLayout.setVisibility(View.VISIBLE);
					attendActivity.scratchWaitLayout.setVisibility(View.GONE);
					attendActivity.guaGuaKa.setVisibility(View.GONE);
					return;
				} else if (3 == success) {
					int points_gift = 0;
					try {
						points_gift = jsonobject.getInt("points_gift");
					} catch (JSONException jsonexception2) {
						jsonexception2.printStackTrace();
					}
					// For example, success 3 with points_gift 50 gives a prizeName of "50"
					// followed by the jf_str text. A missing points_gift gives "0".
					attendActivity.prizeName = points_gift
							+ attendActivity.getString(R.string.jf_str);
					attendActivity.prizeExtra = "";
				} else {
					try {
						attendActivity.prizeName = jsonobject
								.getString("gift_name");
						attendActivity.prizeExtra = jsonobject.getString("code");
					} catch (JSONException jsonexception3) {
						jsonexception3.printStackTrace();
					}
				}
				// org.json's getString returns the text "null" for a JSON null, so both "null" and
				// an empty name fall back to the xxcy_str text on the card.
				if (attendActivity.prizeName.equals("null")
						|| attendActivity.prizeName.equals("")) {
					attendActivity.guaGuaKa.resetScratch(attendActivity
							.getString(R.string.xxcy_str));
				} else {
					attendActivity.guaGuaKa
							.resetScratch(attendActivity.prizeName);
					// ralvelia_add_new_jp is broadcast only when the prize came with a code.
					if (!attendActivity.prizeExtra.equals("null")
							&& !attendActivity.prizeExtra.equals("")) {
						Intent intent = new Intent("ralvelia_add_new_jp");
						attendActivity.mContext.sendBroadcast(intent);
					}
				}
				attendActivity.guaGuaKa.invalidate();
				// This is the only path that hides scratchUpLayout and shows the scratch view.
				attendActivity.scratchUpLayout.setVisibility(View.GONE);
				attendActivity.scratchWaitLayout.setVisibility(View.GONE);
				attendActivity.guaGuaKa.setVisibility(View.VISIBLE);
				break;
			default:
				// ret -1 with error_code 4 goes to showLoginDialog instead of the error dialog.
				if (-1 == i) {
					int error_code = 0;
					try {
						error_code = jsonobject.getInt("error_code");
					} catch (JSONException jsonexception4) {
						jsonexception4.printStackTrace();
						error_code = 0;
					}
					if (4 == error_code) {
						attendActivity.scratchUpLayout.setVisibility(View.VISIBLE);
						attendActivity.scratchWaitLayout.setVisibility(View.GONE);
						attendActivity.guaGuaKa.setVisibility(View.GONE);
						GenericMethod.showLoginDialog(attendActivity.mContext);
						break;
					}
				}
				// For example, ret 2 with msg "busy" gives the dialog text "ret=2\nmsg:busy". A
				// missing msg leaves only "msg:".
				String msg = "";
				try {
					msg = jsonobject.getString("msg");
				} catch (JSONException jsonexception5) {
					jsonexception5.printStackTrace();
				}
				String errorText = "ret=" + i + "\nmsg:" + msg;
				attendActivity.showAlertDialog(attendActivity.getString(R.string.error_notice), errorText);
				attendActivity.scratchUpLayout.setVisibility(View.VISIBLE);
				attendActivity.scratchWaitLayout.setVisibility(View.GONE);
				attendActivity.guaGuaKa.setVisibility(View.GONE);
				break;
			}
		}
	}

}
