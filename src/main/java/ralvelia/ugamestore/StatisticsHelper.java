/*
 * Builds event maps for download and click statistics and hands each one, with its event name, to
 * com.a.a.f.a. mapToDlCountKey turns a screen or list tag into the event name used for download
 * counts.
 */
package ralvelia.ugamestore;

import android.content.Context;

import java.util.HashMap;

public class StatisticsHelper {

	/**
	 * Maps each known tag to a fixed key, for example "poster" to "PosterDLCount"; an unknown tag
	 * is returned unchanged, and a null tag throws NullPointerException at tag.equals.
	 */
	public static String mapToDlCountKey(String tag){
		String key = tag;
		if(tag.equals("home")){
			key = "HomeFeatureDLCount";
		}else if(tag.equals("hot")){
			key = "FeatureDLCount";
		}else if(tag.equals("poster")){
			key = "PosterDLCount";
		}else if(tag.equals("joystick")){
			key = "JoystickDLCount";
		}else if(tag.equals("serach")){
			key = "SerachDLCount";
		}else if(tag.equals("collGameList9")){
			key = "QhhjDLCount";
		}else if(tag.equals("collGameList8")){
			key = "HjdtDLCount";
		}else if(tag.equals("collGameList6")){
			key = "JxydDLCount";
		}else if(tag.equals("collGameList5")){
			key = "GpzkzDLCount";
		}else if(tag.equals("collGameList4")){
			key = "JmDLCount";
		}else if(tag.equals("collGameList3")){
			key = "JsDLCount";
		}else if(tag.equals("collGameList2")){
			key = "NsawDLCount";
		}else if(tag.equals("collGameList1")){
			key = "ZyDLCount";
		}else if(tag.equals("xiuxian")){
			key = "YzxxDLCount";
		}else if(tag.equals("dongzuo")){
			key = "DzmxDLCount";
		}else if(tag.equals("wangluo")){
			key = "WlyxGameDLCount";
		}else if(tag.equals("tiyu")){
			key = "TyjsDLCount";
		}else if(tag.equals("feixing")){
			key = "FxsjDLCount";
		}else if(tag.equals("jingying")){
			key = "CljyDLCount";
		}else if(tag.equals("qipai")){
			key = "QpyxDLCount";
		}else if(tag.equals("huaijiu")){
			key = "HjyxDLCount";
		}else if(tag.equals("recent")){
			key = "ZjsxDLCount";
		}
		return key;
	}
	
	
	
	/**
	 * Records a click on the joystick ad at the given position under the postion key, spelled as
	 * the key expects.
	 */
	public static void reportJoystickAd(Context context, int postion){
		HashMap<String, String> joystick = new HashMap<String, String>();
		joystick.put("postion", String.valueOf(postion));
		com.a.a.f.a(context,"joystickAD",joystick);
	}
	
	
	/**
	 * Records one download, stored under the type key with the given feature tag.
	 */
	public static void reportGameDownload(Context context, String featureTag){
		HashMap<String, String> dl_type = new HashMap<String, String>();
		dl_type.put("type", featureTag);
		com.a.a.f.a(context,"GameDLCount",dl_type);
	}
	
	/**
	 * Records a download click with the game id and list position under the given event name.
	 */
	public static void reportGameDownloadClick(Context context,String eventName,int gameId,
			int listPosition,int detailDownload){
		HashMap<String, String> detail_dl = new HashMap<String, String>();
		detail_dl.put("gameID", String.valueOf(gameId));
		detail_dl.put("listPostion", String.valueOf(listPosition));
		// Only 1 marks a download from the detail page; any other value is recorded as a list
		// download.
		if(1 == detailDownload){
			detail_dl.put("DLFlag", "detailDL");
		}else{
			detail_dl.put("DLFlag", "listDL");
		}
		com.a.a.f.a(context, eventName,detail_dl);
	}
	
	
	public static void reportPosterClick(Context context,int postion){
		HashMap<String, String> poster = new HashMap<String, String>();
		poster.put("postion", String.valueOf(postion));
		com.a.a.f.a(context,"PosterClickCount",poster);
	}
	
}
