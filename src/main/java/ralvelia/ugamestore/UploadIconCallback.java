/*
 * Shows an upload spinner in the given ProgressDialog and dismisses it when a reply or error
 * arrives. On ret 0 it saves the new icon URL, hands it to the activity, clears its cache entry
 * and shows the uploaded bitmap in the user icon and menu button views. Network errors, other ret
 * codes and parse failures each show their own toast.
 */
package ralvelia.ugamestore;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.network.VolleyCallback;

class UploadIconCallback implements VolleyCallback {
	final UgameStoreMainActivity activity;
	private final ProgressDialog dialog;
	/**
	 * This is the bitmap that was uploaded. It is shown directly on success, rather than loaded
	 * from the returned URL.
	 */
	private final Bitmap bitmap;
	UploadIconCallback(final UgameStoreMainActivity activity, final ProgressDialog dialog, final Bitmap bitmap){
		this.activity = activity;
		this.dialog = dialog;
		this.bitmap = bitmap;
	}
	@Override
	public void onComplete() {
		// A null dialog skips the spinner, and the dismiss calls below check for null as well.
		if (dialog != null) {
			dialog.setMessage(activity.context.getString(R.string.upload_icon_ing));
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new UploadCancelListener(this));
			dialog.show();
		}
	}

	@Override
	public void onError(VolleyError error) {
		if (activity.context != null) {
			if ((dialog != null) && dialog.isShowing()) {
				dialog.dismiss();
			}
			GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.upload_icon_net_error));
		}
	}

	@Override
	public void onSuccess(JSONObject response) {
		if (activity.context != null) {
			if ((dialog != null) && dialog.isShowing()) {
				dialog.dismiss();
			}
			try {
				int retVal = response.getInt("ret");
				// Both fields are read before the switch. A reply with a non-zero ret but no
				// icon_url therefore gets the parse-error toast, not the other-error toast.
				String iconUrl = response.getString("icon_url");
				switch (retVal) {
				case 0:
					if (iconUrl != null) {
						UserPrefs.saveIconUrl(iconUrl, activity.userInfoPrefs);
						activity.updateUserIcon(iconUrl);
						activity.clearCacheEntry(iconUrl);
						if (activity.userIconView != null) {
							activity.userIconView.setImageBitmap(GenericMethod.getRoundedBitmap(bitmap, 0));
						}
						if (activity.menuButtonView != null) {
							activity.menuButtonView.setBackground(new BitmapDrawable(activity.context.getResources(), bitmap));
						}
					}
					Log.w("UgameStoreMainActivity", "iconurl = " + iconUrl);
					break;
				default:
					GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.upload_icon_other_error));
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				GenericMethod.showShortToast(activity.context, activity.context.getString(R.string.parse_json_error));
			}
		}
	}


}
