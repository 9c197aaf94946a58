/*
 * Turns the forum address reply into a browser view. Success with ret 0 opens the returned
 * bbs_url, or a fixed fallback address when that field is missing. Other ret values show a failure
 * toast only. A network error shows the same toast and still opens the fallback address. Both
 * result paths first check that the main activity's context is set.
 */
package ralvelia.ugamestore;

import android.content.Intent;
import android.net.Uri;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import ralvelia.ugamestore.network.VolleyCallback;

class ForumUrlCallback implements VolleyCallback{

	final ForumClickListener forumClick;
	
	ForumUrlCallback(ForumClickListener f){
		forumClick = f;
	}
	
	@Override
	public void onComplete() {}

	@Override
	public void onSuccess(JSONObject rsp) {
		
		if(forumClick.activity.context!=null){

			try 
			{
				// A missing ret field ends silently, with neither a toast nor
				// navigation.
				int ret = rsp.getInt("ret");
				switch(ret)
				{
					case 0:
						// optString returns null only when bbs_url is absent, which selects the
						// fallback below.
						String url = rsp.optString("bbs_url", null);
						if(url==null){
							url = "http://tieba.baidu.com/f?ie=utf-8&kw=examplegames&fr=search";
						}
						Intent intent = new Intent(Intent.ACTION_VIEW) ;
				    	// Whitespace around the address is trimmed before parsing.
				    	intent.setData(Uri.parse(url.trim())); 
				    	forumClick.activity.startActivity(intent);
						break;
					default:
						GenericMethod.showShortToast(forumClick.activity.context, forumClick.activity.getString(R.string.get_forum_url_fail));
						break;
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onError(VolleyError error) {
		
		// A failed request still sends the user to the fallback forum page after the toast.
		if(forumClick.activity.context!=null){
			GenericMethod.showShortToast(forumClick.activity.context, forumClick.activity.getString(R.string.get_forum_url_fail));
			Intent intent = new Intent(Intent.ACTION_VIEW) ;
	    	intent.setData(Uri.parse("http://tieba.baidu.com/f?ie=utf-8&kw=examplegames&fr=search")); 
	    	forumClick.activity.startActivity(intent);
		}
	}

}
