/*
 * Volley callback for the login request, reaching the activity through the click listener that
 * sent it. onComplete shows a connecting message, and each outcome hides it while the activity's
 * context is non-null. A "ret" of 0 copies the returned user id, the typed username and the hashed
 * password into the shared UserPrefs fields, then reports success to the activity. Other ret
 * values show a login error toast, and a missing or unreadable field shows a parse error toast.
 */
package ralvelia.ugamestore.subactivity;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.network.UserPrefs;
import ralvelia.ugamestore.network.VolleyCallback;

class LoginCallback implements VolleyCallback {
    final LoginClickListener clickListener;

    LoginCallback(LoginClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onComplete() {
        clickListener.activity.showProgress(clickListener.activity.getString(R.string.connect_ing));
    }

    @Override
    public void onError(VolleyError error) {
        if(clickListener.activity.context != null){
            clickListener.activity.hideProgress();
            GenericMethod.showShortToast(clickListener.activity.context, clickListener.activity.getString(R.string.get_game_data_error));
        }
    }

    @Override
    public void onSuccess(JSONObject rsp) {
        if (clickListener.activity.context != null) {
            clickListener.activity.hideProgress();

            // has() is checked first so that a reply without "ret" shows the parse error toast.
            if (rsp.has("ret")) {
                try {
                    switch (rsp.getInt("ret")) {
                        case 0:
                            // userid is read first, so if it is missing the JSONException skips
                            // the remaining assignments. UserPrefs then keeps its earlier name and
                            // password, and no success is reported.
                            UserPrefs.userId = rsp.getInt("userid");
                            UserPrefs.userName = clickListener.activity.username;
                            UserPrefs.password = clickListener.activity.passwordConfirm;
                            GenericMethod.showShortToast(clickListener.activity.context,
                                    clickListener.activity.context.getString(R.string.login_ok));
                            // onLoginSuccess runs after all three UserPrefs fields are set.
                            clickListener.activity.onLoginSuccess();
                            break;

                        default:
                            GenericMethod.showShortToast(clickListener.activity.context,
                                    clickListener.activity.context.getString(R.string.login_error));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    GenericMethod.showShortToast(clickListener.activity.context,
                            clickListener.activity.context.getString(R.string.parse_json_error));
                }
            } else {
                GenericMethod.showShortToast(clickListener.activity.context,
                        clickListener.activity.context.getString(R.string.parse_json_error));
            }
        }
    }
}
