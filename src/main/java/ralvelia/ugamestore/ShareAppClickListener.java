/*
 * Builds a custom share chooser for the app. It finds each activity that accepts plain-text
 * ACTION_SEND, wraps each one in a LabeledIntent aimed at that exact component, and opens a
 * chooser that lists them. Two share texts are formatted from the same string resource with
 * different download links. The one package name the code tests for gets the second text, and all
 * others get the first. When no target exists, or the chooser cannot start, a short toast is shown
 * instead.
 */
package ralvelia.ugamestore;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Parcelable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class ShareAppClickListener implements View.OnClickListener {
	final UgameStoreMainActivity activity;
	
	ShareAppClickListener(UgameStoreMainActivity activity) {
		this.activity = activity;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View arg0) {
		String url = "www.appstore.example/download_app.html";
		String share_string = activity.getResources().getString(R.string.share_app_text_str);
		final String share_txt = String.format(share_string, activity.getString(R.string.app_name), url);
		String share_txt2 = String.format(share_string, activity.getString(R.string.app_name), "http://a.app.qq.com/o/simple.jsp?pkgname=ralvelia.ugamestore");
		String title = String.format(activity.getString(R.string.share_app_str), activity.getString(R.string.app_name));

		Intent intent1=new Intent(Intent.ACTION_SEND);
		intent1.setType("text/plain");   
		List<ResolveInfo> resInfo=activity.getPackageManager().queryIntentActivities(intent1,PackageManager.MATCH_DEFAULT_ONLY);
		List<LabeledIntent> targetList = new ArrayList<LabeledIntent>();  
		List<ResolveInfo> list2=null;

		// Only the first pass (i == 0) supplies a list. The second pass sets list2 to null, so the
		// inner loop runs for the query result alone.
		for(int i=0;i<=1;i++ ) {  
			if(0==i) list2=resInfo;  
			if(1==i) list2=null;
			if (list2!=null && !list2.isEmpty()) {    
				for(ResolveInfo resolveInfo :list2) {      
					// Each entry shows the target app's own label. Icon 0 means no icon is loaded
					// from this package.
					LabeledIntent label = new LabeledIntent(new Intent(Intent.ACTION_SEND),activity.getPackageName(), resolveInfo.loadLabel(activity.getPackageManager()), 0);      
					label.setType("text/plain"); 
					label.putExtra(Intent.EXTRA_TITLE, activity.getString(R.string.share_app_str));      
					label.putExtra(Intent.EXTRA_SUBJECT,"shareXUGame");
					ActivityInfo ai = resolveInfo.activityInfo;
					if (ai.packageName.contains("com.tencent.mm")) {
						// 微信
						label.putExtra(Intent.EXTRA_TEXT, share_txt2);
					} else {
						label.putExtra(Intent.EXTRA_TEXT, share_txt);
					}
					label.setPackage(ai.packageName);
					// Setting package and class pins each intent to one component, so the chooser
					// does not expand it again.
					label.setClassName(ai.packageName, ai.name);
					targetList.add(label);  
				}
			}   
		}  

		if (targetList.isEmpty()) {
			GenericMethod.showShortToast(activity.context, activity.getString(R.string.no_share_app));
			return;
		}

		// The first target becomes the chooser's main intent and is removed from the list so it is
		// not shown twice. The rest go in EXTRA_INITIAL_INTENTS.
		Intent chooser= Intent.createChooser(targetList.remove(0), title);
		if(chooser!=null) {
			chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetList.toArray(new Parcelable[]{}));
			try {
				activity.startActivity(chooser);
			} catch(ActivityNotFoundException ex ) {
				GenericMethod.showShortToast(activity.context, activity.getString(R.string.no_share_app));
			}
		} 
	}
}
