/*
 * Single shared checker for store updates. requestUpdateOnce starts the automatic check once per
 * instance, and requestForcedUpdate starts a manual one. Both ask XiaouApi for version info. The
 * caller's callback is expected to pass the reply to checkUpdate. That method compares the server
 * version with the installed versionCode, shows the update dialog when newer, and marks the
 * automatic prompt or manual update state complete. reset drops the instance so the next
 * getInstance binds a new context.
 */
package ralvelia.ugamestore;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.XiaouApi;
import ralvelia.ugamestore.network.VolleyCallback;

public class UpdateManager 
{
	/**
	 * Used for dialogs, toasts and the download broadcast; reset sets it to null, after which
	 * checkUpdate does nothing.
	 */
	Context context;
	private static UpdateManager instance = null;
	/**
	 * Cleared by the first requestUpdateOnce call, so later automatic requests are ignored until
	 * reset.
	 */
	private boolean firstCheck = true;
	private int updateStatus = Constants.SUBTASK_STATE_IDLE;
	private int promptStatus = Constants.SUBTASK_STATE_IDLE;
	
	private UpdateManager(Context ctx){
		context = ctx;
		firstCheck = true;
	}
	
	/**
	 * The first caller's context is kept; later contexts are ignored while the instance exists.
	 */
	public static synchronized UpdateManager getInstance(Context ctx){
		if(instance == null){
			instance = new UpdateManager(ctx);
		}
		return instance;
	}
	    
    private void showUpdateDialog(String appName, String packageName, int size, String info){
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(info);
		builder.setTitle(context.getString(R.string.update_title_str));
		builder.setPositiveButton(R.string.confirm_str, new UpdateDownloadClickListener(this,appName,packageName,size));
		builder.setNegativeButton(R.string.cancel_str, new UpdateCancelClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(R.drawable.update_ok_btn);
    	dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FFFFFFFF"));
    	dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundResource(R.drawable.update_cancel_btn);
    	dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FFC9C9C9"));
    }
	
	
	/**
	 * Clears the shared instance, whichever object it is called on, and sets its context to null.
	 */
	public void reset(){
		synchronized(UpdateManager.class){
			if(instance!=null){
				instance.context = null;
				instance.firstCheck = true;
				instance = null;
			}
		}
	}
	
	
	public  void setPromptStatus(int state){
		promptStatus = state;
	}
	
    /**
     * reason selects the bookkeeping: REASON_AUTO sets promptStatus to complete and REASON_MANUAL
     * sets updateStatus to complete; any other value changes neither.
     */
    public void checkUpdate(JSONObject rsp, int reason){
    	
    	if(context != null){
    		
    		int appVersion = 100;
    		String appUrl = "";
    		String appInfo = "";
    		String appName = context.getString(R.string.app_name);
    		int appSize = 0;
    		
    		// A missing field stops parsing there, leaving later fields at their defaults; with no
    		// app_version, the default 100 is compared.
    		try {
				appVersion = rsp.getInt("app_version");
				appUrl = rsp.getString("app_url");
				rsp.getInt("key_version");
				appSize = rsp.getInt("size");
				appInfo = rsp.getString("info");
			} catch (JSONException e) {
				e.printStackTrace();
			}
    		
    		PackageInfo pi = null;
			try {
				pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
    		
    		if(pi!=null){
    			int versionCode = pi.versionCode;
        		String packageName = pi.packageName;
        		
        		// The app_url value is stored globally in DeviceInfo.platform.
        		DeviceInfo.platform = appUrl;
        		
        		// Installed 98 against app_version 101 shows the dialog; 101 against 101 shows it
        		// only as a toast for a manual check.
        		if(versionCode < appVersion){
        			showUpdateDialog(appName,packageName,appSize,appInfo);
        		}else{
        			if(Constants.REASON_MANUAL == reason){
        				GenericMethod.showShortToast(context, context.getString(R.string.version_info_str));
        			}
        		}
        		
        		if(Constants.REASON_AUTO == reason){
        			promptStatus = Constants.SUBTASK_STATE_COMPLETE;
        		}else if(Constants.REASON_MANUAL == reason){
        			updateStatus = Constants.SUBTASK_STATE_COMPLETE;
        		}
    		}
    	}
    }
	
	
  
	/**
	 * Marks a manual check active, which also stops a first automatic check from starting.
	 */
	public void requestForcedUpdate(VolleyCallback callback){
		updateStatus = Constants.SUBTASK_STATE_ACTIVE;
		XiaouApi.getVersionInfo(callback);
	}
    
	public  int getPromptStatus(){
		return promptStatus;
	}
	
	public  void setUpdateStatus(int state){
		updateStatus = state;
	}
	
	public  void requestUpdateOnce(VolleyCallback callback){
    	if(firstCheck){
    		firstCheck = false;
    		// firstCheck is cleared even when skipped here, so an automatic check pre-empted by a
    		// manual one is never retried.
    		if(updateStatus != Constants.SUBTASK_STATE_ACTIVE){
    			promptStatus = Constants.SUBTASK_STATE_ACTIVE;
    			XiaouApi.getVersionInfo(callback);
    		}
    	}
	}
	
	public  int getUpdateStatus(){
		return updateStatus;
	}
}
