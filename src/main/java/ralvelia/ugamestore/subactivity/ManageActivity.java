/*
 * Shows the game download manager screen: one list holding an optional "download tasks" section
 * and an optional "download history" section, each under a title row. The list is built once from
 * the app's task and history vectors. After that it is kept in step by methods that a registered
 * ManageReceiver and ManageItemClickListener are given this activity to call; they edit the shared
 * items list in place. While the screen is in front, progress and status changes patch only the
 * visible row's views. In the background they set refreshPending, and onResume then rebuilds all
 * rows. Commands go back to the download manager as broadcasts that carry "download_game_id". On
 * its first resume the screen sends the installed non-system package names to the server, and
 * applyServerGames compares the versions that come back.
 */
package ralvelia.ugamestore.subactivity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UgameStoreAPP;
import ralvelia.ugamestore.UmengBaseActivity;
import ralvelia.ugamestore.adapter.DownloadAdapter;
import ralvelia.ugamestore.adapter.GameItem;
import ralvelia.ugamestore.download.DownloadItem;
import ralvelia.ugamestore.download.DownloadTask;
import ralvelia.ugamestore.download.DownloadTask2;
import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.XiaouApi;

public class ManageActivity extends UmengBaseActivity {
	
	/**
	 * Set to this in onCreate and cleared in onDestroy, so the list and update methods expect it
	 * between those two calls.
	 */
	Context context;
	private ListView listView;
	private DownloadAdapter adapter;
	/**
	 * Flat adapter data of DownloadItem rows. Title rows are told apart by titleType and entries
	 * by viewType. The order is always task title, tasks, history title, history entries.
	 */
	List items = null;
	private UgameStoreAPP app;
	private IntentFilter filter;
	private BroadcastReceiver receiver;
	private int screenWidth;
	private int screenHeight;
	private float density;
	int densityDpi;
	private boolean visible = false;//此activity是否在前台显示
	private boolean refreshPending = false;//是否有通知notify但未refresh
	int counter = 0;
	
	/**
	 * These two values serve both as an entry's viewType and as a title row's titleType.
	 */
	private final int typeDownloading = 1;//下载中任务
	private final int typeHistory = 2;//历史下载列表
	/**
	 * Limits the server game fetch to one per activity instance; onDestroy resets it.
	 */
	boolean dataLoaded = false;
	/**
	 * Built by collectUserPackages as "pkgA-pkgB-" with a trailing dash, and sent as-is to the
	 * server.
	 */
	private String userPackages = "";
	
	/**
	 * @Description:  初始化列表，读取本地信息
	 */
	private void setupList() {
		int i = 0;
		
		listView = (ListView) findViewById(R.id.man_list);
		items = new ArrayList();
		// A null or empty vector skips its whole section, so no title row is added without entries
		// under it.
		Vector items1 = app.getItemList();
		Vector items2 = app.getHistoryList();
		if (items1 != null && items1.size() > 0){
			DownloadItem di_title = new DownloadItem(getString(R.string.dl_task_str),typeDownloading,0,0);//“下载任务”
			items.add(di_title);
			for (i = 0; i < items1.size(); i++) {
				// Active tasks take their progress from completedSize and their status from
				// getStatus(), and are marked typeDownloading.
				DownloadItem di = new DownloadItem(((DownloadTask2)items1.elementAt(i)).gameId,
						((DownloadTask2)items1.elementAt(i)).gameName,
						((DownloadTask2)items1.elementAt(i)).pkgFileName,
						((DownloadTask2)items1.elementAt(i)).pkgName,
						((DownloadTask2)items1.elementAt(i)).url,
						((DownloadTask2)items1.elementAt(i)).size,
						((DownloadTask2)items1.elementAt(i)).completedSize,
						((DownloadTask2)items1.elementAt(i)).cfgUrl,
						((DownloadTask2)items1.elementAt(i)).pkgResPath,
						((DownloadTask2)items1.elementAt(i)).getStatus(),
						typeDownloading);
				
				items.add(di);
			}			
		}
		
		if (items2 != null && items2.size() > 0){
			DownloadItem di_title = new DownloadItem(getString(R.string.dl_history_str),typeHistory,0,0);//“下载历史”
			items.add(di_title);
			for (i = 0; i < items2.size(); i++) {
				// History entries take their progress from dlSize and read status straight from
				// the field.
				DownloadItem di = new DownloadItem(((DownloadTask)items2.elementAt(i)).gameId,
						((DownloadTask)items2.elementAt(i)).gameName,
						((DownloadTask)items2.elementAt(i)).pkgFileName,
						((DownloadTask)items2.elementAt(i)).pkgName,
						((DownloadTask)items2.elementAt(i)).url,
						((DownloadTask)items2.elementAt(i)).size,
						((DownloadTask)items2.elementAt(i)).dlSize,
						((DownloadTask)items2.elementAt(i)).cfgUrl,
						((DownloadTask)items2.elementAt(i)).pkgResPath,
						((DownloadTask)items2.elementAt(i)).status,
						typeHistory
						);
				items.add(di);
			}			
		}
		
		// The screen metrics from initScreenMetrics are passed here, so that call must come first.
		adapter = new ManageAdapter(this, context, items, screenWidth, screenHeight, densityDpi);
		listView.setAdapter(adapter);
		
		// The empty view shows once the title cleanup below has removed every row.
		listView.setEmptyView(findViewById(R.id.empty));//设置“暂无下载”等提示
		listView.setOnItemClickListener(new ManageItemClickListener(this));
	}
	
	/**
	 * position indexes items directly. The download manager is told to stop or clear the game
	 * before its files are removed, and unfinished downloads live under the ".part" suffix of
	 * fileName.
	 */
	void deleteItemFiles(int position){
		String file = "";
	   
	   	DownloadItem di = (DownloadItem)items.get(position);
    	if (di.viewType == typeDownloading){//下载任务中点删除
    		//通知下载管理器停止下载
    		Intent intent = new Intent("recive_game_quit_dl");
    		intent.putExtra("download_game_id", di.id);
    		intent.setData(Uri.parse("package://"));
    		sendBroadcast(intent);
    		file = DeviceInfo.getDownloadDir() + di.fileName + ".part";
    		
    	}
    	if (di.viewType == typeHistory){//下载历史中点删除
    		//通知下载管理器清除已完成的游戏
    		Intent intent = new Intent("recive_clear_finish_game");
			intent.putExtra("download_game_id", di.id);
			intent.setData(Uri.parse("package://"));
			sendBroadcast(intent);
			file = DeviceInfo.getDownloadDir() + di.fileName;
    	}
    	
    	GenericMethod.deleteRecursively(new File(file));
		
		// For non-apk packages the apk built from them sits at toApkPath(fileName) and is removed
		// as well.
		if (!GenericMethod.isApkFile(di.fileName)){//非apk包，同时删除对应的apk文件
	    	String file2 = "";
			file2 = DeviceInfo.getDownloadDir() + GenericMethod.toApkPath(di.fileName);
    		GenericMethod.deleteRecursively(new File(file2));
    	}
		
		// Status 9 non-apk packages also have data unpacked. A blank dataPath means the default
		// Android/obb/<package> directory. A set dataPath is joined to the package name with no
		// separator, so it must end in "/".
		if (!GenericMethod.isApkFile(di.fileName) && 9==di.status){//非apk包且处于状态9，还要删除obb文件
	    	String strObb = "";
			if (!GenericMethod.isNotBlank(di.dataPath)){//默认obb目录			
				strObb = Environment.getExternalStorageDirectory().getPath() + "/" + "Android/obb/" + di.packageName;
			} else{
				strObb = Environment.getExternalStorageDirectory().getPath() + "/" + di.dataPath + di.packageName;
			}
			GenericMethod.deleteRecursively(new File(strObb));
		}
		
	}

	/**
	 * process is the total bytes done so far. speed is the byte gain since the last call, found
	 * before the stored progress is overwritten.
	 */
	void updateDownloadProgress(int id, int process) {
		int speed = 0;
		int sum = 1;//总长度，缺省1，用于被除，防止除0
		int index = 0;
		int i = 0;
		
		for (i = 0; i < items.size(); i++) {
			if (((DownloadItem)items.get(i)).id == id) {
				speed = process - ((DownloadItem)items.get(i)).progress;
				((DownloadItem)items.get(i)).progress = process;
				sum = ((DownloadItem)items.get(i)).size;
				index = i;
				break;
			}
		}
		
		// After a break, i equals index, so i only reaches items.size() when no row has the id.
		if (i >= items.size()) {
			return;
		}
		
		if (typeDownloading != ((DownloadItem)items.get(index)).viewType){//不是“下载任务”
			Log.w("ManageActivity", "updateDLProcess view type Error");
			return;
		}
		
		// Only status 2 rows get live progress; others keep the label set by updateItemButton.
		if (2 != ((DownloadItem)items.get(i)).status){//不是“下载中”状态
			Log.w("ManageActivity", "updateDLProcess status Error");
			return;
		}
		
		int visibleFisrtPosi = listView.getFirstVisiblePosition();
        int visibleLastPosi = listView.getLastVisiblePosition();

        // Adapter positions move down by the header count to become list positions. The same
        // mapping is used in each update method below.
        int indexh = listView.getHeaderViewsCount();
        listView.getFooterViewsCount();

        int pos = index + indexh;		
        
        // The model is already updated, so a hidden screen only has to note that a full redraw is
        // owed at onResume.
        if (!visible){
        	refreshPending = true;//有通知notify但未刷新界面
        	return;
        }
		if (pos < visibleFisrtPosi || pos > visibleLastPosi) {
			return;
		}
		
        // getChildAt counts only attached children, so the list position is made relative to the
        // first visible row.
        View view = listView.getChildAt(pos - visibleFisrtPosi);
        TextView process_text = (TextView) view.findViewById(R.id.process_text);
        TextView speed_pause_text = (TextView) view.findViewById(R.id.speed_pause_text);
        ProgressBar process_bar = (ProgressBar) view.findViewById(R.id.process_bar);
        
        process_text.setText(GenericMethod.formatFileSize(((DownloadItem)items.get(index)).progress) + "/" + GenericMethod.formatFileSize(((DownloadItem)items.get(index)).size));
        // Percent is worked out in KB so that *100 cannot overflow int. For example, 5,242,880 of
        // 20,971,520 bytes gives 5120*100/20480 = 25. Sizes under 1 KB show 0.
        process_bar.setProgress((sum>>10) != 0 ? (((DownloadItem)items.get(index)).progress>>10)*100/(sum>>10) : 0);	
        // The KB gain is halved, treating it as the gain over 2000 ms. For example, 400 KB gained
        // shows as 200 KB/S.
        speed_pause_text.setText(GenericMethod.formatSmallSize((speed>>10)*1000/2000) + "/S");
	}

	/**
	 * @Description: 实时更新zip解压的进度
	 */
	void updateUnzipProgress(int id, int process, int sumprocess) {

		int index = 0;
		int i = 0;
		
		for (i = 0; i < items.size(); i++) {
			if (((DownloadItem)items.get(i)).id == id) {
				index = i;
				break;
			}
		}
		
		if (i >= items.size()) {
			return;
		}
		
		if (typeHistory != ((DownloadItem)items.get(index)).viewType){//历史列表项
			Log.w("ManageActivity", "updateUnzipProcess view type Error");
			return;
		}
		
		int visibleFisrtPosi = listView.getFirstVisiblePosition();
        int visibleLastPosi = listView.getLastVisiblePosition();

        int indexh = listView.getHeaderViewsCount();
        listView.getFooterViewsCount();

        int pos = index + indexh;		
        
        if (!visible){
        	refreshPending = true;//有通知notify但未刷新界面
        	return;
        }
		if (pos < visibleFisrtPosi || pos > visibleLastPosi) {
			return;
		}
		
        View view = listView.getChildAt(pos - visibleFisrtPosi);
        ProgressBar process_bar = (ProgressBar) view.findViewById(R.id.process_bar);
        process_bar.setProgress((process>>10)*100/(sumprocess>>10));	
	}

	/**
	 * @Description: 设置列表项的存储路径
	 */
	void setItemPath(int id, String path) {
		int i = 0;
		
		Log.w("ManageActivity", "id = " + String.valueOf(id));
		
		for (i = 0; i < items.size(); i++) {
			if (((DownloadItem)items.get(i)).id == id) {
				((DownloadItem)items.get(i)).dataPath = path;
				break;
			}
		}
	}

	/**
	 * @Description: 改变某一列表项的状态号，影响此列表img、tv显示
	 */
	void updateItemStatus(int id, String pkg, int status) {
		int i = 0;
		
		Log.w("ManageActivity", "id = " + String.valueOf(id));
		
		for (i = 0; i < items.size(); i++) {
			if (((DownloadItem)items.get(i)).id == id) {
				((DownloadItem)items.get(i)).status = status;
				((DownloadItem)items.get(i)).packageName = pkg;
				updateItemButton(id, status);//刷新此列表项的界面
				break;
			}
		}
	}

	/**
	 * @param: id
	 * @param: pkg
	 * @param: status
	 * @Description: 下载完成，将此项移至历史列表之中
	 */
	final void moveToHistory(int id, String pkg , int status){
		int i = 0, j = 0;
		DownloadItem di = null;
		
		//生成历史列表项
		for (i = 0; i < items.size(); i++) {
			if (((DownloadItem)items.get(i)).id == id) {
				di = new DownloadItem(((DownloadItem)items.get(i)).id,
						((DownloadItem)items.get(i)).name,
						((DownloadItem)items.get(i)).fileName,
						pkg,
						((DownloadItem)items.get(i)).url,
						((DownloadItem)items.get(i)).size,
						((DownloadItem)items.get(i)).progress,
						((DownloadItem)items.get(i)).message,
						((DownloadItem)items.get(i)).dataPath,
						(status == 1 ? 9 : 6),
						typeHistory);
				j = i;
				break;
			}
		}
		
		if (i >= items.size()) {
			Log.w("ManageActivity", "updateItemBtn index Error");
			return;
		}
		
		// A row whose id is -7 is only removed; no history entry is made for it.
		if (-7 == ((DownloadItem)items.get(i)).id){
			items.remove(j);
			adapter.notifyDataSetChanged();
			return;
		}
		
		if (null != di){
			
			//删除下载任务列表项
			items.remove(j);
			
			//- 注意若只有一个元素，需要删掉此元素！！！
			if (items.size() == 1){
				items.remove(0);
				
			} else if (items.size() > 1){
				if (typeHistory == ((DownloadItem)items.get(1)).titleType)
					items.remove(0);
			}
			
			//将历史列表项插入历史列表项开头
			for(i = 0; i < items.size(); i++){	
				// The new entry goes right under the history title, so the newest history entry
				// comes first. From the example above, this gives [history title, di, h1].
				if (typeHistory == ((DownloadItem)items.get(i)).titleType){//第一个“下载历史”
					items.add(i + 1, di);
					adapter.notifyDataSetChanged();
					return;
				}
			}
			
			//之前没有“下载历史”列表项，只能重新添加
			items.add(new DownloadItem(getString(R.string.dl_history_str),typeHistory,0,0));//“下载历史”
			items.add(di);
			adapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * @Description: 有新游戏开始下载，更新列表
	 */
	final void addDownloadItem(int id, String name, String filename, String pkg, String url, int size, String message, int status){

		removeItem(id);//如果有此列表项，删除之
		
		// If index 0 is not the task title, the list has no task section, so the title is put back
		// at the top.
		if (items.size() > 0 && typeDownloading == ((DownloadItem)items.get(0)).titleType){//将新列表项插入“下载任务”之下
			DownloadItem di = new DownloadItem(id, name, filename, pkg, url, size, 0, message, "", status, typeDownloading);
			items.add(1, di);		
		} else{//没有“下载任务”列表项
			DownloadItem di_title = new DownloadItem(getString(R.string.dl_task_str),typeDownloading,0,0);//“下载任务”
			items.add(0, di_title);
			DownloadItem di = new DownloadItem(id, name, filename, pkg, url, size, 0, message, "", status, typeDownloading);
			items.add(1, di);
		}
		adapter.notifyDataSetChanged();
		
	}

	/**
	 * @Description: 根据任务状态执行暂停、继续、解压、安装或打开
	 */
	void handleTaskClick(DownloadItem task) {
		switch (task.status) {
		case 2: {
			Intent intent = new Intent("pause_download_game");
			intent.putExtra("download_game_id", task.id);
			intent.setData(Uri.parse("package://"));
			sendBroadcast(intent);
			break;
		}
		case 3: {
			Intent intent = new Intent("continue_download_game");
			intent.putExtra("download_game_id", task.id);
			intent.setData(Uri.parse("package://"));
			sendBroadcast(intent);
			break;
		}
		case 6: {
			if (GenericMethod.fileExists(DeviceInfo.getDownloadDir() + task.fileName)) {
				// When dataPath is set the package is unzipped to that path. Otherwise the task
				// message is passed to openGameConfig.
				if (GenericMethod.isNotBlank(task.dataPath)) {
					GenericMethod.prepareUnzipDir(context, task.id, task.dataPath);
					break;
				}
				GenericMethod.openGameConfig(context, task.id, task.message);
				break;
			}
			//文件不存在，重新下载
			GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
			// Resends every stored field, with message as the config URL, so the download manager
			// can restart from scratch.
			Intent intent = new Intent("start_download_game");
			intent.setData(Uri.parse("package://"));
			intent.putExtra("download_game_id", task.id);
			intent.putExtra("download_game_name", task.name);
			intent.putExtra("download_game_pkgfilename", task.fileName);
			intent.putExtra("download_game_pkgname", task.packageName);
			intent.putExtra("download_game_url", task.url);
			intent.putExtra("download_game_size", task.size);
			intent.putExtra("download_game_cfg_url", task.message);
			sendBroadcast(intent);
			break;
		}
		case 9: {
			String file = DeviceInfo.getDownloadDir() + task.fileName;
			// For non-apk packages the existence check looks at the apk path built from them. The
			// install call still receives download dir plus fileName.
			if (GenericMethod.fileExists(!GenericMethod.isApkFile(file) ? GenericMethod.toApkPath(file) : file)) {
				GenericMethod.installApk(context, DeviceInfo.getDownloadDir() + task.fileName);
				break;
			}
			//文件不存在，重新下载
			GenericMethod.showShortToast(context, getString(R.string.filenotexistreload));
			Intent intent = new Intent("start_download_game");
			intent.setData(Uri.parse("package://"));
			intent.putExtra("download_game_id", task.id);
			intent.putExtra("download_game_name", task.name);
			intent.putExtra("download_game_pkgfilename", task.fileName);
			intent.putExtra("download_game_pkgname", task.packageName);
			intent.putExtra("download_game_url", task.url);
			intent.putExtra("download_game_size", task.size);
			intent.putExtra("download_game_cfg_url", task.message);
			sendBroadcast(intent);
			break;
		}
		case 10:
			GenericMethod.launchApp(context, task.packageName);
			break;
		default:
			break;
		}
	}
	
	/**
	 * @Description: 根据状态刷新列表项的按钮文字
	 */
	final void updateItemButton(int id, int status) {
		int i = 0;
		View view = null;
		TextView process_text = null;
        TextView speed_pause_text = null;
        ProgressBar process_bar = null;
       
		Log.w("ManageActivity", "id = " + String.valueOf(id));
		
		for (i = 0; i < items.size(); i++) {
			Log.w("ManageActivity", "list id = " + String.valueOf(((DownloadItem)items.get(i)).id));
			if (((DownloadItem)items.get(i)).id == id) {
				((DownloadItem)items.get(i)).status = status;
				break;
			}
		}
		
		if (i >= items.size()) {
			Log.w("ManageActivity", "updateItemBtn index Error");
			return;
		}
		
		int viewType = ((DownloadItem)items.get(i)).viewType;
		int visibleFisrtPosi = listView.getFirstVisiblePosition();
        int visibleLastPosi = listView.getLastVisiblePosition();
        int indexh = listView.getHeaderViewsCount();
        listView.getFooterViewsCount();
        int pos = i + indexh;	
        
        if (!visible){
        	refreshPending = true;//有通知notify但未刷新界面
        	return;
        }
        
		if (pos < visibleFisrtPosi || pos > visibleLastPosi) {
			return;
		}
		
        view = listView.getChildAt(pos - visibleFisrtPosi);
        // Task rows clear their speed text, and history rows reset and hide the progress bar.
        // Statuses 7 and 8 below show the bar again.
        if (typeDownloading == viewType){
        	process_text = (TextView) view.findViewById(R.id.game_download);//“下载中”项与“历史列表项”区别仅在于色彩
        	speed_pause_text = (TextView) view.findViewById(R.id.speed_pause_text); 
        	if (speed_pause_text != null){
        		speed_pause_text.setText("");
        	}
        } else if (typeHistory == viewType){
        	process_text = (TextView) view.findViewById(R.id.game_download);//“下载中”项与“历史列表项”区别仅在于色彩
        	process_bar = (ProgressBar) view.findViewById(R.id.process_bar);
            if (process_bar != null){
            	process_bar.setProgress(0);
            	process_bar.setVisibility(View.GONE);
            }
        } else{
        	Log.w("ManageActivity", "updateItemBtn view type Error");
			return;
        }
        
        //刷新此列表项的状态
		switch (status){
        
		case 2:
			process_text.setText(context.getString(R.string.pause_str));
			if (speed_pause_text != null){
				speed_pause_text.setText("0KB/S");
			} 	
			break;
		case 3:
			process_text.setText(context.getString(R.string.continu_str));
			if (speed_pause_text != null){
				speed_pause_text.setText(getString(R.string.pause_ing_str));
			} 
			break;
		case 4:
			process_text.setText(context.getString(R.string.wait_str));
			break;
		case 6:
			process_text.setText(context.getString(R.string.unzip_str));
			if (process_bar != null){
				process_bar.setProgress(0);
			}
			break;
		case 7:
			process_text.setText(context.getString(R.string.unzip_ing_str));
			if (process_bar != null){
				process_bar.setVisibility(View.VISIBLE);
			}
			break;
		case 8:
			process_text.setText(context.getString(R.string.unzip_queuing_str));
			if (process_bar != null){
				process_bar.setVisibility(View.VISIBLE);
			}
			break;			
		case 9:
			process_text.setText(context.getString(R.string.install_str));
			break;
		case 10:
			process_text.setText(context.getString(R.string.open_str));
			break;
		default:
			break;		        	
        }		
	}

	/**
	 * @Description: 删除此列表项并刷新界面
	 */
	final void deleteItem(int id) {
		int i = 0;
		
		for (i = 0; i < items.size(); i++) {
			if (((DownloadItem)items.get(i)).id == id) {
				items.remove(i);
				//- 注意若只有一个元素，需要删掉此元素！！！
				if (items.size() == 1){
					items.remove(0);
					
				} else if (items.size() > 1){
					if (typeHistory == ((DownloadItem)items.get(1)).titleType)//“下载任务”标题下已无任务，删除此标题
						items.remove(0);
					// Also drops a trailing history title with no entries. For example, [task
					// title, A, history title] minus A first loses the task title, then this line
					// leaves [].
					if (typeHistory == ((DownloadItem)items.get(items.size() - 1)).titleType)//“下载历史”标题下已无项，删除此标题
						items.remove(items.size() - 1);
				}
				adapter.notifyDataSetChanged();
				break;
			}
		}
		
	}

	/**
	 * @Description: 向历史列表中添加一项
	 */
	final void addHistoryItem(int id, String name, String filename, String pkg, String url, int oldsize, String path, int status){

		removeItem(id);//先删除前面的可能相同的列表项	
		
		if (items.size() > 0 && typeHistory == ((DownloadItem)items.get(items.size() - 1)).viewType){//将新列表项插入“下载历史”之中
			DownloadItem di = new DownloadItem(id, name, filename, pkg, url, oldsize, 0, path, "", status, typeHistory);
			items.add(di);			
		} else{//没有“下载历史”列表项
			DownloadItem di_title = new DownloadItem(getString(R.string.dl_history_str),typeHistory,0,0);
			items.add(di_title);
			DownloadItem di = new DownloadItem(id, name, filename, pkg, url, oldsize, 0, path, "", status, typeHistory);
			items.add(di);
		}
		adapter.notifyDataSetChanged();		
	}
	
	/**
	 * @Description: 删除此列表项，不刷新界面
	 */
	private void removeItem(int id){
		int i = 0;
		
		for(i = 0; i < items.size(); i++){
			if (id == ((DownloadItem)items.get(i)).id){
				items.remove(i);
					
				// A list of one row left after a removal can only be a title with no entries.
				if (1 == items.size()){//只剩一个标题，也要删除
					items.remove(0);
					
				} else if (1 < items.size()){
					if (typeHistory == ((DownloadItem)items.get(1)).titleType)//“下载任务”标题下已无任务，删除此标题
						items.remove(0);
					if (typeHistory == ((DownloadItem)items.get(items.size() - 1)).titleType)//“下载历史”标题下已无项，删除此标题
						items.remove(items.size() - 1);
				}
				break;
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void initScreenMetrics() {
		int apiVersion = Build.VERSION.SDK_INT;
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		densityDpi = metrics.densityDpi;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}
		
	@Override    
	protected void onCreate(Bundle savedInstanceState) {        
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage);
		
		// context, the metrics and app must be set before setupList, which reads all three.
		context = this;
		initScreenMetrics();
		app = (UgameStoreAPP)getApplicationContext();
	
		setupList();
		
		// Registered after setupList, so callbacks always find items and the adapter set.
		registerReceivers();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches registerReceivers in onCreate, so no callback reaches the activity after it is
		// destroyed.
		unregisterReceiver(receiver);	
		dataLoaded = false;
		context = null;
		Log.e("ManageActivity", "start onDestroy~~~");
	}
	
	@Override    
	protected void onPause() {        
		super.onPausePage("ManageGamePage");
		// From here on, the update methods only mark refreshPending and leave the row views alone.
		visible = false;
		Log.e("ManageActivity", "start onPause~~~");
	}  
	
	@Override    
	protected void onRestart() {        
		super.onRestart(); 
		Log.e("ManageActivity", "start onRestart~~~");
	}
	
	@Override    
	protected void onResume() {        
		super.onResumePage("ManageGamePage");
		visible = true;
		// Rows skipped while the screen was in the background are redrawn from items in one pass.
		if (refreshPending){
			refreshPending = false;
			if (adapter != null){
				adapter.notifyDataSetChanged();
			}
		}
		// The server check waits until both app vectors exist, because applyServerGames returns
		// early without them.
		if (!dataLoaded && app.getItemList() != null && app.getHistoryList() != null){
			dataLoaded = true;
			fetchServerGames();
		}
		Log.e("ManageActivity", "start onResume~~~");
	}  
	
	@Override
	protected void onStart() {        
		super.onStart();    
		Log.e("ManageActivity", "start onStart~~~");
	} 
	
	@Override    
	protected void onStop() {        
		super.onStop();    		
		Log.e("ManageActivity", "start onStop~~~");
	}
	
	private void registerReceivers(){
		
		//注册广播接收器
        filter = new IntentFilter();

        filter.addAction("reply_game_dling");
        filter.addAction("reply_wait_dl");
        filter.addAction("reply_game_progress");
        filter.addAction("reply_game_pause");
        filter.addAction("reply_game_dl_error");//下载zip错误：网络错误等
        filter.addAction("reply_wait_unzip_dl");
        filter.addAction("reply_wait_install_dl");
        filter.addAction("reply_new_game_install");//新游戏安装apk成功、apk成功覆盖掉旧有的游戏
        filter.addAction("reply_one_game_uninstall");//卸载游戏成功
        filter.addAction("reply_game_dlcfg_finish");
        filter.addAction("reply_game_quit_dl");//暂停下载后删除半成品文件成功
        filter.addAction("reply_game_unzip_finish");
        filter.addAction("reply_game_unzip_ing");
        filter.addAction("reply_game_unzip_queuing");
        filter.addAction("reply_game_unzip_quit");
        filter.addAction("reply_game_unzip_quit_quening");
        filter.addAction("reply_game_unzip_progress");
        filter.addAction("reply_game_exist");//试图继续下载已下载完成游戏
        		
        // ManageReceiver is handed this activity, and the actions above limit what it receives.
        receiver = new ManageReceiver(this);
        registerReceiver(receiver, filter);
        
	}
	
	//收集非系统应用的包名，以“-”分隔
	private void collectUserPackages()	{
		
		List<PackageInfo> pkg = context.getPackageManager().getInstalledPackages(0);
		
		userPackages = "";
	    
		for (int i=0; i<pkg.size(); i++)
		{
	        PackageInfo p = pkg.get(i);
	        // FLAG_SYSTEM is one positive bit, so the masked value is 0 exactly when the package
	        // is not a system app.
	        if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
	        {
			   	userPackages += p.packageName + "-";
	        }
	    }
	}
	
	//异步取服务器游戏列表
	private void fetchServerGames()	{
		collectUserPackages();

		GameListCallback gameListCallback = new GameListCallback(this);
		
		// The reply arrives later through GameListCallback, which holds this activity.
		XiaouApi.getPackagesInfo(userPackages, gameListCallback);
	}
	
	/**
	 * Looks at server games that are installed locally. Each one is marked 11 when the installed
	 * versionCode is below the server's version_code, and 10 otherwise.
	 */
	void applyServerGames(JSONArray d) {
		HashMap hh = app.getInstalledPackages(context);
		Vector ii = app.getItemList();
		Vector hh2 = app.getHistoryList();
		if (hh == null || ii == null || hh2 == null)
			return;
		
		int id = 0, score = 0, size = 0, support_joystick = 0;
		GameItem gi = null;
		PackageInfo p = null;
		String name="",pkg="",version="",cfg_file_type="apk",cat="",icon_url="",icon_url_s="",cfg_file_url="",game_lang="";
		int download_count = 0, ucv = 0;
		// map links a game id to the status of its active download, and map2 links a game id to
		// its history task.
		SparseIntArray map = new SparseIntArray();
		SparseArray map2 = new SparseArray();
		
		for (int i = 0; i < ii.size(); i++) {
			map.put(((DownloadTask2)ii.elementAt(i)).getGameId(), ((DownloadTask2)ii.elementAt(i)).getStatus());
		}
		
		for (int i = 0; i < hh2.size(); i++) {
			map2.put(((DownloadTask)hh2.elementAt(i)).gameId, (DownloadTask)hh2.elementAt(i));
		}
		
		for (int i=0; i< d.length(); i++) {
			try {
				id = d.getJSONObject(i).getInt("id");
				name = d.getJSONObject(i).getString("name");
				cfg_file_type = d.getJSONObject(i).getString("file_type");
				cat = d.getJSONObject(i).getString("cat");
				icon_url = d.getJSONObject(i).getString("icon_url");
				icon_url_s = d.getJSONObject(i).getString("sicon_url");
				download_count = d.getJSONObject(i).getInt("download_cnt");
				score = d.getJSONObject(i).getInt("score");
				size = d.getJSONObject(i).getInt("size");
				game_lang = d.getJSONObject(i).getString("game_lang");
				cfg_file_url = "";
				if (d.getJSONObject(i).has("cfg_file_url")){
					cfg_file_url = d.getJSONObject(i).getString("cfg_file_url");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// A game missing any required field is skipped.
				continue;
			}
			support_joystick = 0; pkg = ""; version = ""; ucv = 0;
			
			try {
				support_joystick = d.getJSONObject(i).getInt("support_joystick");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			// These three share one try, so if a later field is missing, the earlier ones keep
			// their values and the rest stay at their defaults.
			try {
				pkg = d.getJSONObject(i).getString("package_name");
				version = d.getJSONObject(i).getString("version");
				ucv = d.getJSONObject(i).getInt("version_code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
	        // Games that are not installed give a null here and are passed over.
	        p = (PackageInfo) hh.get(pkg);
	        
	        if (p != null){
	        	gi = new GameItem(id, name, pkg, ucv, cfg_file_type, cat, icon_url, icon_url_s, "", cfg_file_url, 
	        			download_count, score, size, game_lang, "", support_joystick, 0, 0, 0, 0, version, p.versionName);
	        	gi.setDownloadProgress(p.versionCode);
			    
	        	if (p.versionCode < ucv){
			    	gi.setState(11);
			    } else{
			    	gi.setState(10);
			    }
			    
			    // SparseIntArray.get returns 0 for a missing id, so only games with no active task
			    // and no history entry are checked again here.
			    if (0 == map.get(id) && null == (DownloadTask)map2.get(id)){//仅针对不正在下载且不是历史列表中的项
			    	GenericMethod.refreshGameApkStatus(gi, context);
			    	// A refreshed state of 1 is shown as 11. States above 5 are broadcast to other
			    	// screens.
			    	if (1 == gi.getState()){
			    		gi.setState(11);
			    	}
			    	
			    	if (gi.getState() > 5){
			    		GenericMethod.sendGameStatusBroadcast(gi, context);
					}	
			    }
			    
	        }	        
		}
		
	}
	
}
