/*
 * Runs an Android service that manages game package downloads, config fetches, unzipping and
 * install tracking, and reports each change as broadcast intents, most of which are paired with a
 * status message to a handler. Two vectors hold the shared state: downloadTasks keeps
 * DownloadTask2 entries that are downloading, paused or waiting, and gameRecords keeps
 * DownloadTask entries for finished downloads. Each vector is its own lock, and most changes are
 * mirrored to DownloadDatabase. New or resumed tasks wait with state 4 while another game is in
 * state 2, and stopping, cancelling or finishing the running one starts the first waiting task. A
 * finished download moves into gameRecords, where APKs go to the installer and other packages wait
 * for an unzip that also runs one game at a time, while onPackageInstalled and onPackageRemoved
 * later mark records installed or send them back to waiting.
 */
package ralvelia.ugamestore.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParserException;

import ralvelia.ugamestore.GenericMethod;
import ralvelia.ugamestore.R;
import ralvelia.ugamestore.UgameStoreAPP;
import ralvelia.ugamestore.UgameStoreMainActivity;
import ralvelia.ugamestore.network.DeviceInfo;
import ralvelia.ugamestore.network.JsonPostRequest;
import ralvelia.ugamestore.network.UserPrefs;

// Task states: 2 downloading, 3 paused, 4 waiting to download, 6 waiting to unzip,
// 7 unzipping, 8 unzip queued, 9 waiting to install, 10 installed.
public class DownloadService extends Service
{
	/**
	 * Base address of the store server; notifyInstallUrl is built from it by plain concatenation,
	 * so the trailing slash is what separates host and path.
	 */
	public final String baseUrl = "http://www.store-host.example/";
	public final String notifyInstallUrl = baseUrl + "api/store/notify_game_install.php";

	/**
	 * Persistent copy of queued tasks and finished records; most state changes below are written
	 * here right after the in-memory change, while the unzip states 7 and 8 set in startUnzip stay
	 * in memory only.
	 */
	private DownloadDatabase database;

	/**
	 * Download queue of DownloadTask2 objects, whose states here are 2, 3 or 4; it is also the
	 * monitor that guards every scan and change of the queue.
	 */
	private Vector downloadTasks;
	/**
	 * Finished downloads held as DownloadTask objects, moving among the unzip, install and
	 * installed states; it doubles as their lock and is null until initDatabase fills it and again
	 * after onDestroy.
	 */
	private Vector gameRecords;
	/**
	 * The same binder instance is handed to every client that binds.
	 */
	private DownloadBinder binder = new DownloadBinder(this);
	/**
	 * Single unzip slot: while it is non-null, startUnzip queues further games with state 8
	 * instead of starting a second thread.
	 */
	private CancelableTask unzipThread = null;
	private IntentFilter intentFilter;
	private BroadcastReceiver receiver;
	/**
	 * Receives the messages built by sendStatusMessage; it must exist before the first task is
	 * added or restored.
	 */
	private DownloadHandler handler;
	private PowerManager powerManager;
	/**
	 * Partial lock that keeps the CPU running during a download; every acquire is guarded by
	 * isHeld, so it is held at most once no matter how many tasks start.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * Volley queue used for the install notification request; onDestroy stops it.
	 */
	private RequestQueue requestQueue;

	/**
	 * Set to this service in onCreate and passed to helpers that need a Context.
	 */
	Context context;
	private NotificationManager notificationManager;
	/**
	 * Parameter lists for the reflective lookups in initForegroundMethods: setForeground(boolean),
	 * startForeground(int, Notification) and stopForeground(boolean).
	 */
	private static final Class[] setForegroundSignature = new Class[] {
        Boolean.TYPE
    };
    private static final Class[] startForegroundSignature = new Class[] {
        Integer.TYPE, Notification.class
    };
    private static final Class[] stopForegroundSignature = new Class[] {
        Boolean.TYPE
    };

    /**
     * Filled by initForegroundMethods: the start and stop pair when both are found, otherwise
     * setForeground alone.
     */
    private Method setForegroundMethod;
    private Method startForegroundMethod;
    private Method stopForegroundMethod;
    /**
     * When true, foreground changes go through the reflected methods instead of the direct calls
     * chosen by SDK level.
     */
    private boolean legacyForeground = false;
    /**
     * Argument arrays are reused for every reflective call, so each caller writes all of their
     * slots just before invoking.
     */
    private Object[] setForegroundArgs = new Object[1];
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    /**
     * Only creates the lock; it is acquired later, when a download starts. A partial wake lock
     * keeps the CPU on while the screen may switch off.
     */
    private void initWakeLock()
    {
    	powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DownloadService_game");
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

    	context=this;
 
    	initRequestQueue(this);
        // Order matters here: the handler and downloadTasks must exist before initDatabase,
        // because loadFromDatabase synchronizes on and fills downloadTasks. The reflected
        // foreground methods are looked up before anything can call startForegroundCompat, and the
        // receiver is registered last so incoming actions only reach a fully built service.
        handler = new DownloadHandler(this);
        downloadTasks = new Vector();
        
        // Throws IllegalStateException when neither foreground API is found, which aborts creation
        // of the service.
        initForegroundMethods();
        
        initDatabase();
        initWakeLock();
        registerActions();

    }

    private void initRequestQueue(Context context2) {
    	requestQueue = Volley.newRequestQueue(context2);
	}

	@Override
    public void onDestroy()
    {
		// Running downloads are saved as paused (3) before the database is released, so they
		// reload as paused next time; the unzip thread and network queue are stopped before the
		// lists are dropped.
		stopForegroundCompat(1);
    	pauseAllTasks();
        stopUnzipTask();
        requestQueue.stop();
        DownloadDatabase.release();
        unregisterReceiver(receiver);
        downloadTasks=null;
        gameRecords=null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Returns the Service default, so a start request does no work of its own; tasks are added
        // through the other methods of this class.
        return super.onStartCommand(intent, flags, startId);
    }

    private void pauseAllTasks()
    {
    	// Marks every downloading task paused in memory, in its thread and in the database; tasks
    	// waiting (4) or already paused are left untouched.
    	synchronized(downloadTasks)
    	{
    		for (int i = 0; i < downloadTasks.size(); i++)
    		{
    			if (((DownloadTask2)downloadTasks.elementAt(i)).getStatus() == 2)
    			{
    				((DownloadTask2)downloadTasks.elementAt(i)).setStatus(3);
    				((DownloadTask2)downloadTasks.elementAt(i)).pause();
    				database.updateDownloadState(((DownloadTask2)downloadTasks.elementAt(i)).getGameId(), 3);
    			}
    		}
    		// Once nothing is downloading there is nothing to keep awake; the isHeld check also
    		// avoids releasing a lock that is not held.
    		if (wakeLock.isHeld())
    		{
    			wakeLock.release();
    			stopForegroundCompat(1);
    		}
    	}
    }

    void updateDownloadProgress(int gameId, int dlSize)
    {
    	// Persists first and then broadcasts, so receivers of reply_game_progress get the same
    	// value that is stored for the game.
    	database.updateDownloadSize(gameId, dlSize);
    	broadcastDownloadProgress(gameId, dlSize);
    }

    private void broadcastDownloadProgress(int gameId, int dlSize)
    {
        Intent intent = new Intent("reply_game_progress");
        intent.putExtra("download_game_id", gameId);
        intent.putExtra("download_game_dl_size", dlSize);
        sendBroadcast(intent);
    }

    /**
     * Carries both counts so receivers can work out a fraction, for example 30 of 120 gives 25
     * percent.
     */
    final void broadcastUnzipProgress(int gameId, int unzipSize, int totalSize)
    {
        Intent intent = new Intent("reply_game_unzip_progress");
        intent.putExtra("download_game_id", gameId);
        intent.putExtra("unzip_game_size", unzipSize);
        intent.putExtra("unzip_game_totalsize", totalSize);
        sendBroadcast(intent);
    }

    private void broadcastUnzipFinish(int gameId, String pkgname)
    {
        Intent intent = new Intent("reply_game_unzip_finish");
        intent.putExtra("download_game_id", gameId);
        intent.putExtra("download_game_pkgname", pkgname);
        sendBroadcast(intent);
    }

    final void addDownloadTask(int gameId, String gameName, String pkgFileName, String pkgName, String url, int size,
    							String cfgUrl)
    {
        // The whole add runs under the queue lock, so the duplicate check, the choice of state and
        // the insert all see one consistent queue.
        synchronized (downloadTasks) {
            // A game already queued is never added twice; the call returns without touching the
            // database or sending a broadcast.
            for (int i = 0; i < downloadTasks.size(); i++) {
                if (((DownloadTask2)downloadTasks.elementAt(i)).getGameId() == gameId) {
                    // a task that is already queued is only resumed for game -7
                    if (gameId == -7)
                        resumeDownload(gameId);
                    return;
                }
            }
            // Starts at once unless another game is already in state 2. Example: with game 5
            // downloading, adding game 8 finds game 5 and gives game 8 state 4, so it is stored
            // and announced as waiting and its thread is not started.
            int status = 2;
            for (int i = 0; i < downloadTasks.size(); i++) {
                if (((DownloadTask2)downloadTasks.elementAt(i)).getStatus() == 2 &&
                    ((DownloadTask2)downloadTasks.elementAt(i)).gameId != gameId) {
                    status = 4;
                    break;
                }
            }
            // The whitespace-stripped config address is the one stored, broadcast and fetched, so
            // all three agree.
            String taskCfgUrl = GenericMethod.removeWhitespace(cfgUrl);
            DownloadTask2 task = new DownloadTask2(gameId, gameName, pkgFileName, pkgName, url, size, 0, taskCfgUrl, "",
                                                status, new ServiceListenerAlt(this));
            // The new task is put in memory and in the database before it is announced.
            downloadTasks.add(task);
            database.insertGame(gameId, gameName, pkgFileName, pkgName, url, size, 0, taskCfgUrl, "", status);
            if (status == 2) {
                broadcastDownloading(gameId, gameName, pkgFileName, pkgName, url, size, taskCfgUrl);
                // The notification starts at 0 percent; the isHeld check keeps the wake lock from
                // being taken twice.
                task.start();
                if (!wakeLock.isHeld())
                    wakeLock.acquire();
                startForegroundCompat(1, buildProgressNotification(task.gameName, 0));
            } else {
                broadcastWaitDownload(gameId, gameName, pkgFileName, pkgName, url, size, taskCfgUrl);
            }
            // The config fetch also runs for waiting tasks, so its resource path can be stored on
            // the queued task before its download even starts.
            if (taskCfgUrl != null && !taskCfgUrl.equals(""))
                startCfgFetch(gameId, taskCfgUrl);
        }
    }

    final void addExistGame(int gameId, String gameName, String pkgFileName, String pkgName, String url, int size,
    						String cfgUrl, int status)
    {
        // Registers a game straight into the finished records without any download. An existing
        // record with the same id only gets its package name and state overwritten in memory and
        // storage; a new one is inserted with download size 0 and announced with reply_game_exist.
        // cfgUrl must not be null, since trim() is called on it.
        synchronized (gameRecords) {
            DownloadTask temp;
            for (int i = 0; i < gameRecords.size(); i++) {
                temp = (DownloadTask)gameRecords.elementAt(i);
                if (temp.gameId == gameId) {
                    temp.pkgName = pkgName;
                    temp.status = status;
                    database.updatePkgName(gameId, pkgName);
                    database.updateDownloadState(gameId, status);
                    return;
                }
            }
            DownloadTask record = new DownloadTask(gameId, gameName, pkgFileName, pkgName, url, size, 0, cfgUrl.trim(), "",
                                                status);
            gameRecords.add(record);
            database.insertGame(gameId, gameName, pkgFileName, pkgName, url, size, 0, cfgUrl.trim(), "", status);
            broadcastGameExists(gameId, gameName, pkgFileName, pkgName, url, size, cfgUrl.trim(), status);
        }
    }

    @SuppressLint("Wakelock")
    void cancelDownload(int gameId)
    {
        // Removes one game from the queue and from the database and announces the quit; oldStatus
        // keeps the removed task's state for the decision below.
        synchronized (downloadTasks) {
            boolean removed = false;
            // The default of 2 never takes effect on its own, because the follow-up step also
            // requires removed to be true.
            int oldStatus = 2;
            for (int i = 0; i < downloadTasks.size(); i++) {
                if (((DownloadTask2)downloadTasks.elementAt(i)).getGameId() == gameId) {
                    oldStatus = ((DownloadTask2)downloadTasks.elementAt(i)).getStatus();
                    ((DownloadTask2)downloadTasks.elementAt(i)).pause();
                    downloadTasks.remove(i);
                    database.deleteGame(gameId);
                    broadcastDownloadQuit(gameId);
                    removed = true;
                    break;
                }
            }
            // Only cancelling the running download frees the slot. Example: queue [A=2, B=3, C=4];
            // cancelling A skips paused B and starts C. Cancelling B or C leaves the queue, the
            // wake lock and the notification alone.
            if (removed && oldStatus == 2) {
                // start the next waiting task
                for (int j = 0; j < downloadTasks.size(); j++) {
                    if (((DownloadTask2)downloadTasks.elementAt(j)).getStatus() == 4) {
                        ((DownloadTask2)downloadTasks.elementAt(j)).setStatus(2);
                        database.updateDownloadState(((DownloadTask2)downloadTasks.elementAt(j)).getGameId(), 2);
                        broadcastDownloadStarted(((DownloadTask2)downloadTasks.elementAt(j)).getGameId());
                        ((DownloadTask2)downloadTasks.elementAt(j)).start();
                        if (!wakeLock.isHeld())
                            wakeLock.acquire();
                        startForegroundCompat(1,
                        		buildProgressNotification(((DownloadTask2)downloadTasks.elementAt(j)).gameName, 0));
                        return;
                    }
                }
                // No waiting task was found, so nothing is downloading now and the wake lock and
                // foreground notice are dropped.
                if (wakeLock.isHeld()) {
                    wakeLock.release();
                    stopForegroundCompat(1);
                }
            }
        }
    }

    private void broadcastDownloading(int gameId, String gameTitle, String pkgFileName, String pkgName, String url, int size,
    								String cfgUrl)
    {
    	// Status 2 goes to the handler before the intent; new_dl_task marks a newly added task,
    	// unlike broadcastDownloadStarted, which sends the same action with only the id.
    	sendStatusMessage(2, 0);
        
    	Intent intent = new Intent("reply_game_dling");
        intent.putExtra("download_game_id", gameId);
        intent.putExtra("download_game_name", gameTitle);
        intent.putExtra("download_game_pkgfilename", pkgFileName);
        intent.putExtra("download_game_pkgname", pkgName);
        intent.putExtra("download_game_url", url);
        intent.putExtra("download_game_size", size);
        intent.putExtra("download_game_cfg_url", cfgUrl);
        intent.putExtra("new_dl_task", 1);//add a new downlaod task
        sendBroadcast(intent);
    }

    private void broadcastDownloadStarted(int gameId)
    {
    	// Used when a task that is already queued starts; receivers can tell it from a new task
    	// because the new_dl_task extra is missing.
    	sendStatusMessage(2, 0);
        
    	Intent intent = new Intent("reply_game_dling");
        intent.putExtra("download_game_id", gameId);
        sendBroadcast(intent);
    }

    private void broadcastDownloadQueued(int gameId)
    {
    	sendStatusMessage(4, 0);
        
    	Intent intent = new Intent("reply_wait_dl");
        intent.putExtra("download_game_id", gameId);
        sendBroadcast(intent);
    }

    private void broadcastDownloadPaused(int gameId)
    {
    	sendStatusMessage(3, 0);
        
    	Intent intent = new Intent("reply_game_pause");
        intent.putExtra("download_game_id", gameId);
        sendBroadcast(intent);
    }

    private void broadcastDownloadQuit(int gameId)
    {
    	// Handler status 1 goes with a cancelled download; broadcastDownloadCancelled below sends
    	// the same action with no handler message.
    	sendStatusMessage(1, 0);
        
    	Intent intent = new Intent("reply_game_quit_dl");
        intent.putExtra("download_game_id", gameId);
        sendBroadcast(intent);
    }
    
    private void broadcastDownloadCancelled(int gameId)
    {
    	// Used when a finished record is removed, so no handler message is sent.
    	Intent intent = new Intent("reply_game_quit_dl");
        intent.putExtra("download_game_id", gameId);
        sendBroadcast(intent);
    }

    void broadcastDownloadError(int gameId, int erroCode)
    {
    	// Status 12 carries the error code in arg2; the intent itself holds only the game id.
    	sendStatusMessage(12, erroCode);
        
    	Intent intent = new Intent("reply_game_dl_error");
        intent.putExtra("download_game_id", gameId);
        sendBroadcast(intent);
    }

    private void broadcastCfgFinish(int gameId, String pkgResPath)
    {
        Intent intent = new Intent("reply_game_dlcfg_finish");
        intent.putExtra("download_game_id", gameId);
        intent.putExtra("download_cfg_pkgrespath", pkgResPath);
        sendBroadcast(intent);
    }

    private void broadcastWaitDownload(int gameId, String gameTitle, String pkgFileName, String pkgName, String url, int size,
    										String cfgUrl)
    {
    	
    	// Same extras as broadcastDownloading, but under reply_wait_dl and with handler status 4.
    	sendStatusMessage(4, 0);
        
        Intent intent = new Intent("reply_wait_dl");
        intent.putExtra("download_game_id", gameId);
        intent.putExtra("download_game_name", gameTitle);
        intent.putExtra("download_game_pkgfilename", pkgFileName);
        intent.putExtra("download_game_pkgname", pkgName);
        intent.putExtra("download_game_url", url);
        intent.putExtra("download_game_size", size);
        intent.putExtra("download_game_cfg_url", cfgUrl);
        intent.putExtra("new_dl_task", 1);//add a new downlaod task
        sendBroadcast(intent);
    }

    private void initDatabase()
    {
    	// The database must be set before loadFromDatabase, which reads from it straight away.
    	database=DownloadDatabase.getInstance(this);
    	loadFromDatabase();
    }

    private void loadFromDatabase()
    {
        // Rebuilds both lists from storage. Pending downloads all come back paused (3), whatever
        // state was stored, so nothing downloads until a resume, and finished records are checked
        // against the device first.
        Vector vector = database.getPendingGames();
        DownloadTask task;
        gameRecords = database.getCompletedGames();
        refreshRecordStatuses(gameRecords);
        
        for (int i=0; i< vector.size(); i++) {
            task = (DownloadTask)(vector.elementAt(i));
            DownloadTask2 item = new DownloadTask2(task.gameId, task.gameName, task.pkgFileName, task.pkgName,
            						task.url, task.size, task.dlSize, task.cfgUrl, task.pkgResPath, 3,
            						new ServiceListener(this));
            synchronized (downloadTasks) {
                downloadTasks.add(item);
            }
        }
        // Both vectors are passed to the application object only after they are filled.
        UgameStoreAPP PackageManage = (UgameStoreAPP)getApplicationContext();
    	PackageManage.setItemList(downloadTasks);
        PackageManage.setHistoryList(gameRecords);
    }

    private void refreshRecordStatuses(Vector records)
    {
        DownloadTask temp;
        File file1, file2, file;
        // The installed packages are read once, keyed by package name, and looked up for each
        // record.
        HashMap records2 = ((UgameStoreAPP)getApplicationContext()).getInstalledPackages(this);
        String opkPath;
        String apkPath;
        for (int i = 0; i < records.size(); i++) {
            temp = (DownloadTask) records.get(i);
            // opkPath is the stored package file; file1 is the download directory itself.
            opkPath = DeviceInfo.getDownloadDir() + temp.pkgFileName;
            file1 = new File(DeviceInfo.getDownloadDir());
            file2 = new File(opkPath);

            // A record whose package is installed becomes 10 whatever its files are; the text
            // "null" counts as a missing name.
            if (temp.pkgName!=null && !temp.pkgName.equals("") && !temp.pkgName.equals("null") && 
            		(PackageInfo)records2.get(temp.pkgName)!=null){
                temp.status = 10;
                database.updateDownloadState(temp.gameId, temp.status);
                continue;
            }

            // Any other record needs its files. An APK with its directory or file missing is
            // forgotten; otherwise it waits for install (9).
            if (GenericMethod.isApkFile(temp.pkgFileName)) {
            	if(file1.exists() == false || file2.exists() == false){
                    database.deleteGame(temp.gameId);
                    // Removing while scanning: i-- makes the loop revisit the same index, which
                    // now holds the next record. Example: removing index 1 of [A, B, C] moves C to
                    // index 1, and the loop checks it next.
                    records.remove(i);
                    i--;
                    continue;
                }
                temp.status = 9;
            } else {
                if (file1.exists() == false) {
                    database.deleteGame(temp.gameId);
                    records.remove(i);
                    i--;
                    continue;
                }
                Log.w("DownloadService", "OPKPath = " +opkPath);
                // For other packages, an APK already at the derived path means 9; only the
                // downloaded package present means 6, waiting to unzip; neither present means the
                // record is deleted. Example: package file kept and no derived APK gives 6.
                apkPath = GenericMethod.toApkPath(opkPath);
                Log.w("DownloadService", "APKPath = " +apkPath);
                file = new File(apkPath);
                if ( file.exists() == false){
                    if (file2.exists() == false) {
                        //remove
                        database.deleteGame(temp.gameId);
                        records.remove(i);
                        i--;
                        continue;
                    }
                    temp.status = 6;
                }
                else{
                	temp.status = 9;
                }
            }
            // Reached only by records that stay and are not installed; installed records were
            // saved earlier and skipped by continue.
            database.updateDownloadState(temp.gameId, temp.status);
        }
    }

    private void handleUnzipReady(DownloadTask temp)
    {
        // Acts only on records waiting to unzip (6). The unzip needs a resource path: a known path
        // prepares the unzip directory, a config address starts a fetch instead, and with neither
        // the fixed Android/obb/ path is used.
        if (6 == temp.status) {
            if (GenericMethod.isNotBlank(temp.pkgResPath)) {
                GenericMethod.prepareUnzipDir(context, temp.gameId, temp.pkgResPath);
            }
            else if (temp.cfgUrl != null && !temp.cfgUrl.trim().equals("")){
            	startCfgFetch(temp.gameId, temp.cfgUrl);
            }
            else {
            	GenericMethod.prepareUnzipDir(context, temp.gameId, "Android/obb/");
			}            
        }

    }

	final void startUnzip(int gameId)
    {
    	// One unzip runs at a time. If the slot is busy the game is marked 8 and waits for
    	// startNextQueued; otherwise it is marked 7 and a thread starts with its resource path and
    	// package file.
    	synchronized (gameRecords) {
    		for (int i = 0; i < gameRecords.size(); i++) {
    			if (gameId == ((DownloadTask)gameRecords.elementAt(i)).gameId) {
    				if (unzipThread != null) {
    					((DownloadTask)gameRecords.elementAt(i)).status = 8;
    					broadcastUnzipQueuing(gameId);
    				} else {
    					((DownloadTask)gameRecords.elementAt(i)).status = 7;
                        broadcastUnzipping(gameId);
                        unzipThread = new UnzipThread(this, gameId, ((DownloadTask)gameRecords.elementAt(i)).pkgResPath,
                        							((DownloadTask)gameRecords.elementAt(i)).pkgFileName);
                        unzipThread.start();
                    }
                }
            }
        }
    }

    void sendStatusMessage(int status, int arg2)
    {
    	// arg1 holds a task state, or 1 for a cancel and 12 for an error, and arg2 an extra code
    	// that is 0 except for errors; Message.obtain reuses a pooled message.
    	Message msg = Message.obtain();
        msg.arg1 = status;
        msg.arg2 = arg2;
    	handler.sendMessage(msg);
    }

    private void broadcastUnzipping(int gameId)
    {
        Intent intent = new Intent("reply_game_unzip_ing");
        intent.putExtra("download_game_id", gameId);
        sendBroadcast(intent);
    }

    private void broadcastUnzipQueuing(int gameId)
    {
        Intent intent = new Intent("reply_game_unzip_queuing");
        intent.putExtra("download_game_id", gameId);
        sendBroadcast(intent);
    }

    private void broadcastUnzipQuit(int gameId)
    {
        Intent intent = new Intent("reply_game_unzip_quit");
        intent.putExtra("download_game_id", gameId);
        sendBroadcast(intent);
    }

    private void broadcastUnzipQuitQueuing(int gameId)
    {
        Intent intent = new Intent("reply_game_unzip_quit_quening");
        intent.putExtra("download_game_id", gameId);
        sendBroadcast(intent);
    }

    private void broadcastWaitUnzip(int gameId)
    {
    	sendStatusMessage(6, 0);
        
    	Intent intent = new Intent("reply_wait_unzip_dl");
        intent.putExtra("download_game_id", gameId);
        sendBroadcast(intent);
    }

    private void broadcastWaitInstall(int gameId, String pkgname)
    {
    	sendStatusMessage(9, 0);
         
        Intent intent = new Intent("reply_wait_install_dl");
        intent.putExtra("download_game_id", gameId);
        // The package name is sent with the id.
        intent.putExtra("download_game_pkgname", pkgname);
        sendBroadcast(intent);
    }
    
    private void broadcastNewInstall(int gameId)
    {    
        Intent intent = new Intent("reply_new_game_install");
        intent.putExtra("download_game_id", gameId);
        sendBroadcast(intent);
    }
    
    private void broadcastUninstall(int gameId)
    {
        Intent intent = new Intent("reply_one_game_uninstall");
        intent.putExtra("download_game_id", gameId);
        sendBroadcast(intent);
    }

    private void notifyGameInstalled(int gameId)
    {
    	//game_id, user_id, device_id
    	Map<String, String> params = new HashMap();
        params.put("user_id", String.valueOf(UserPrefs.userId));
    	params.put("device_id", UserPrefs.deviceId);
    	params.put("game_id", String.valueOf(gameId));
        JsonPostRequest postRequest = new JsonPostRequest(notifyInstallUrl, new ServerResponseListener(this), new ErrorResponseListener(this), params);
        postRequest.setShouldCache(false);
        requestQueue.add(postRequest);
    }

    private void broadcastGameExists(int gameId, String gameTitle, String pkgFileName, String pkgName, String url, int size,
    					String cfgUrl, int status)
    {
    	Intent intent = new Intent("reply_game_exist");
    	intent.putExtra("download_game_id", gameId);
        intent.putExtra("download_game_name", gameTitle);
        intent.putExtra("download_game_pkgfilename", pkgFileName);
        intent.putExtra("download_game_pkgname", pkgName);
        intent.putExtra("download_game_url", url);
        intent.putExtra("download_game_size", size);
        intent.putExtra("download_game_cfg_url", cfgUrl);
        intent.putExtra("download_game_status", status);
        sendBroadcast(intent);
    }

    private void registerActions()
    {
        // The filter joins the custom actions with the system package-added and package-removed
        // actions and adds the package data scheme that those system intents carry; the receiver
        // is kept in a field so onDestroy can unregister it.
        intentFilter = new IntentFilter();
        intentFilter.addAction("start_download_game");
        intentFilter.addAction("pause_download_game");
        intentFilter.addAction("cancel_download_game");
        intentFilter.addAction("continue_download_game");
        intentFilter.addAction("recive_game_dlcfg_finish");
        intentFilter.addAction("recive_game_quit_dl");

        intentFilter.addAction("recive_clear_finish_game");
        intentFilter.addAction("recive_game_unzip_start");
        intentFilter.addAction("recive_game_unzip_quit");
        intentFilter.addAction("recive_game_unzip_quit_queuing");
        intentFilter.addAction("recive_game_unzip_finish");
        intentFilter.addAction("recive_add_exist_game");
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package"); 
        receiver = new DownloadReceiver(this);
        registerReceiver(receiver, intentFilter);
    }

    private void stopUnzipTask()
    {
    	// Cancels the running unzip and frees the slot; nothing happens when none is running.
    	if (unzipThread!=null)
        {
        	unzipThread.cancel();
        	unzipThread=null;
        }
    }

    final void removeGameRecord(int id)
    {
        // Forgets a finished record in memory and storage and broadcasts the quit action; files on
        // disk are kept, unlike in deleteGameFiles. Only the first match is removed.
        synchronized (gameRecords) {
            for (int i = 0; i < gameRecords.size(); i++) {
                if (((DownloadTask)gameRecords.elementAt(i)).gameId == id) {
                    gameRecords.remove(i);
                    database.deleteGame(id);
                    broadcastDownloadCancelled(id);
                    break;
                }
            }
        }
    }

    final void stopUnzipForGame(int id)
    {
    	// Cancels whatever unzip is running, then puts the given game back to 6 and announces the
    	// quit; the id is not compared with the game the thread was unzipping.
    	if (unzipThread!=null)
        {
    		unzipThread.cancel();
    		unzipThread=null;
        }

    	synchronized (gameRecords) {
            for (int i = 0; i < gameRecords.size(); i++) {
                if (id == ((DownloadTask)gameRecords.elementAt(i)).gameId) {
                    ((DownloadTask)gameRecords.elementAt(i)).status = 6;
                    broadcastUnzipQuit(id);
                    break;
                }
            }

        }
    }

    final void cancelQueuedUnzip(int id){
    	// Takes a game out of the unzip queue by moving it back to 6; the running unzip is not
    	// touched.
    	synchronized (gameRecords){
    		for (int i = 0; i< gameRecords.size(); i++){
    			if (id == ((DownloadTask)gameRecords.elementAt(i)).gameId){
    				((DownloadTask)gameRecords.elementAt(i)).status = 6;
                    broadcastUnzipQuitQueuing(id);
    				break;
    			}
    		}
    	}
    }

    final void startNextQueued(){
    	// Frees the slot first so that startUnzip finds it empty and starts the first record in
    	// state 8 as 7, while later queued games stay at 8. Calling startUnzip while holding the
    	// gameRecords lock works because Java monitors are reentrant.
    	if (unzipThread!=null){
    		unzipThread.cancel();
    		unzipThread = null;
    	}
    	synchronized (gameRecords){
    		for (int i=0; i<gameRecords.size(); i++){
    			if (8==((DownloadTask)gameRecords.elementAt(i)).status){
    				startUnzip(((DownloadTask)gameRecords.elementAt(i)).gameId);
    				break;
    			}
    		}
    	}
    }

    final void cancelDownloadAndResume(int id){
    	// Order matters: stopUnzipForGame empties the slot and resets the game before
    	// startNextQueued promotes the next queued one.
    	stopUnzipForGame(id);
    	startNextQueued();
    }
    
    final void onCfgDownloaded(int id, String cfgUrl){
    	// The config file is read from the download directory under the last segment of its
    	// address. Example: an address ending in /cfg/g12.xml reads the download directory plus
    	// g12.xml; an address with no slash gives index -1 plus 1, so the whole string is used.
    	String resPath = DeviceInfo.getDownloadDir() + cfgUrl.substring(cfgUrl.lastIndexOf("/") + 1);
    	ResourcePathParser pathParser;
    	// A missing or unparsable file ends the call, leaving the stored resource path as it was.
    	try {
    		pathParser = new ResourcePathParser(this, resPath);
		}
    	catch (FileNotFoundException e){
			e.printStackTrace();
			return;
		}
    	catch (XmlPullParserException e){
			e.printStackTrace();
			return;
		}
    	String pkgResPath = "";
    	if (pathParser!=null){
    		try {
    			pkgResPath = pathParser.getResPath();
    			Log.w("DownloadService", "111 pkgResPath = " +pkgResPath);
    			pkgResPath = GenericMethod.removeWhitespace(pkgResPath);
    			Log.w("DownloadService", "222 pkgResPath = " +pkgResPath);
			}
    	    catch (XmlPullParserException e){
    			e.printStackTrace();
    			return;
    		}
    	    catch (IOException e){
    	    	e.printStackTrace();
    			return;
    		}
    	}
    	// A game still in the queue only stores the path; onInstallFinished later copies it into
    	// the record, and the unzip follows from there.
    	synchronized(downloadTasks){
    		for (int i = 0; i< downloadTasks.size(); i++){
    			if (((DownloadTask2)downloadTasks.elementAt(i)).getGameId()==id){
    				//id在下载队列中
           	    	((DownloadTask2)downloadTasks.elementAt(i)).pkgResPath = pkgResPath;
           	    	//更新数据库
           	    	database.updatePkgData(id, pkgResPath);
           	    	//发送包资源通知到ui    
           	    	broadcastCfgFinish(id, pkgResPath);
           	    	return;
    			}
    		}
    	}
    	
    	// A finished record stores the path and is sent to unzipping right away.
    	synchronized(gameRecords){
    		for (int i = 0; i< gameRecords.size(); i++){
    			if (((DownloadTask)gameRecords.elementAt(i)).gameId == id){
    				((DownloadTask)gameRecords.elementAt(i)).pkgResPath = pkgResPath;
    				database.updatePkgData(id, pkgResPath);
    				broadcastCfgFinish(id, pkgResPath);
    				startUnzip(id);
    				return;
    			}
    		}	
    	}
    }
    
    private void startCfgFetch(int id, String cfg_url){
   		// Each call starts a new thread, with the same address in both string arguments.
   		new CfgDownloadThread(this, id, cfg_url, cfg_url).start();
    }

    final void onUnzipFinished(int id)
    {
        // The package name is read from the APK at the path derived by toApkPath. The record then
        // moves to 9 in memory and storage and the installer is launched; the broadcast goes out
        // before the state changes.
        synchronized (gameRecords) {
            DownloadTask temp;
            for (int i = 0; i < gameRecords.size(); i++) {
                temp = (DownloadTask)gameRecords.elementAt(i);
                if (id == temp.gameId) {
                    String apkName = GenericMethod.toApkPath(temp.pkgFileName);
                    String pkgName = GenericMethod.getApkPackageName(context, apkName);
                    broadcastUnzipFinish(id, pkgName);
                    temp.status = 9;
                    temp.pkgName = pkgName;
                    database.updateDownloadState(id, 9);
                    database.updatePkgName(id, pkgName);
                    GenericMethod.installApk(context, DeviceInfo.getDownloadDir() + apkName);
                    break;
                }
            }
        }
    }

    final void deleteGameFiles(int id)
    {
        // Removes the record, its database row, the downloaded package and the APK at its derived
        // path; nothing is broadcast.
        synchronized (gameRecords) {
            DownloadTask temp;
            for (int i = 0; i < gameRecords.size(); i++) {
                temp = (DownloadTask)gameRecords.elementAt(i);
                if (temp.gameId == id) {
                    database.deleteGame(id);
                    GenericMethod.deleteFile(DeviceInfo.getDownloadDir() + temp.pkgFileName);
                    GenericMethod.deleteFile(DeviceInfo.getDownloadDir() + GenericMethod.toApkPath(temp.pkgFileName));
                    gameRecords.remove(i);
                    break;
                }
            }
        }
    }
    
    final void onInstallFinished(int id){
    	// Takes a download out of the queue as complete: it builds a DownloadTask record with
    	// dlSize equal to size and state 9, starts the next waiting download, and then sends the
    	// package either to install or to unzip.
    	DownloadTask pFinishedTask = null;
    	
    	synchronized(downloadTasks){
    		for (int i = 0; i < downloadTasks.size(); i++){
    			if (((DownloadTask2)downloadTasks.elementAt(i)).getGameId()==id){
    				// The server is notified as soon as the game leaves the queue, before any
    				// install happens.
    				notifyGameInstalled(id);
    				pFinishedTask = new DownloadTask(((DownloadTask2)downloadTasks.elementAt(i)).gameId,
    								((DownloadTask2)downloadTasks.elementAt(i)).gameName, 
    								((DownloadTask2)downloadTasks.elementAt(i)).pkgFileName,
    								GenericMethod.getApkPackageName(context, ((DownloadTask2)downloadTasks.elementAt(i)).pkgFileName),
    								((DownloadTask2)downloadTasks.elementAt(i)).url,
    								((DownloadTask2)downloadTasks.elementAt(i)).size,
    								((DownloadTask2)downloadTasks.elementAt(i)).size,
    								((DownloadTask2)downloadTasks.elementAt(i)).cfgUrl, 
    								((DownloadTask2)downloadTasks.elementAt(i)).pkgResPath, 
    								9);
    				downloadTasks.remove(i);
    				// Every non-waiting task met before a waiting one drops the wake lock and
    				// foreground state, then the first waiting task (4) becomes 2, starts and
    				// takes them back. Example: [B=3, C=4] releases at B, starts C and reacquires;
    				// [B=3] alone ends released.
    				for(int j = 0; j < downloadTasks.size(); j++){
    					if(((DownloadTask2)downloadTasks.elementAt(j)).getStatus()!=4){
    						if (wakeLock.isHeld()){
    	    					wakeLock.release();
    	    					stopForegroundCompat(1);
    	    				}
    						continue;
    					}
    					database.updateDownloadState(((DownloadTask2)downloadTasks.elementAt(j)).gameId, 2);
    					((DownloadTask2)downloadTasks.elementAt(j)).setStatus(2);
    					
    					broadcastDownloadStarted(((DownloadTask2)downloadTasks.elementAt(j)).gameId);
    					((DownloadTask2)downloadTasks.elementAt(j)).start();
    					if (!wakeLock.isHeld())
    						wakeLock.acquire();
    					
    					startForegroundCompat(1,
    							buildProgressNotification(((DownloadTask2)downloadTasks.elementAt(j)).gameName, 0));
    					break;
    				}
    				// An empty queue has nothing to keep awake.
    				if (downloadTasks.size()==0)
    					if (wakeLock.isHeld()){
        					wakeLock.release();
        					stopForegroundCompat(1);
        				}
    				break;
    			}
    		}
    	}
    	// Routing happens outside the queue lock. An APK waits for install (9) and the installer
    	// opens now; any other file becomes 6 and waits for unzip.
    	if (pFinishedTask != null){
    		if (GenericMethod.isApkFile(pFinishedTask.pkgFileName)){
    			broadcastWaitInstall(pFinishedTask.gameId, pFinishedTask.pkgName);
    			GenericMethod.installApk(context, DeviceInfo.getDownloadDir() + pFinishedTask.pkgFileName);//install immediately
    		}
    		else{
    			 pFinishedTask.status = 6;
                 broadcastWaitUnzip(pFinishedTask.gameId);
    		}
    		// game -7 is not kept in the records
    		if (pFinishedTask.gameId == -7){
    			database.deleteGame(-7);
    			if (!GenericMethod.isApkFile(pFinishedTask.pkgFileName))
    				GenericMethod.installApk(context, DeviceInfo.getDownloadDir() + pFinishedTask.pkgFileName);
    		}
    		else{
    			// An older record with the same id is replaced by the new one before its state and
    			// package name are saved.
    			synchronized (gameRecords){
    				for (int i = 0; i < gameRecords.size(); i++){
    					if (((DownloadTask)gameRecords.elementAt(i)).gameId == id){
    						gameRecords.remove(i);
    						break;
    					}
    				}
    				if (pFinishedTask != null)
    					gameRecords.add(pFinishedTask);
    				// 更新数据库
    				database.updateDownloadState(id, pFinishedTask.status);
    				database.updatePkgName(id, pFinishedTask.pkgName);
    			}
    			//if required, prepare unzip or fetch the config
    			handleUnzipReady(pFinishedTask);
    		}
    	}
    }
    
    void onPackageRemoved(String packageName){
    	((UgameStoreAPP)getApplicationContext()).removePackage(packageName, context);
    	synchronized (gameRecords){
    		for (int i = 0; i < gameRecords.size(); i++){
    			if (packageName.equals(((DownloadTask)gameRecords.elementAt(i)).pkgName)){
    				int id = ((DownloadTask)gameRecords.elementAt(i)).gameId;
    				File downloadDir = new File(DeviceInfo.getDownloadDir());
    				File file = new File(DeviceInfo.getDownloadDir() + ((DownloadTask)gameRecords.elementAt(i)).pkgFileName);
    				if (downloadDir.exists() && file.exists()){// check if the file exists
    					if (GenericMethod.isApkFile(((DownloadTask)gameRecords.elementAt(i)).pkgFileName)){// if apk file
    						database.updateDownloadState(id, 9);
    						((DownloadTask)gameRecords.elementAt(i)).status = 9;
        					broadcastWaitInstall(id,packageName);
    					}
    					else{
    						database.updateDownloadState(id, 6);
    						((DownloadTask)gameRecords.elementAt(i)).status = 6;
    						broadcastWaitUnzip(id);
    					}
    				}
    				else{
    					database.deleteGame(id);
    					gameRecords.remove(i);
    					broadcastUninstall(id);
    				}
    				break;
    			}
    		}
    	}
    }
    
    void onPackageInstalled(String packageName){
    	// The first record whose package name matches becomes 10 in storage and in memory, and
    	// both its downloaded package and derived APK are deleted now that the game is on the
    	// device. packageName must not be null, since equals is called on it.
    	Log.w("DownloadService", "pkgname = " +packageName);																	
    	((UgameStoreAPP)getApplicationContext()).addPackage(packageName, context);
    	
    	synchronized (gameRecords){
    		for (int i = 0; i < gameRecords.size(); i++){
    			Log.w("DownloadService", "i = " +i + "pkgname= " +((DownloadTask)gameRecords.elementAt(i)).pkgName);
    			if (packageName.equals(((DownloadTask)gameRecords.elementAt(i)).pkgName)){
    				database.updateDownloadState(((DownloadTask)gameRecords.elementAt(i)).gameId, 10);
     				database.updatePkgName(((DownloadTask)gameRecords.elementAt(i)).gameId, packageName);
     				((DownloadTask)gameRecords.elementAt(i)).status = 10;
     				broadcastNewInstall(((DownloadTask)gameRecords.elementAt(i)).gameId);
     				// delete the downloaded package files
     				GenericMethod.deleteFile(DeviceInfo.getDownloadDir()+
     								((DownloadTask)gameRecords.elementAt(i)).pkgFileName);
     				GenericMethod.deleteFile(DeviceInfo.getDownloadDir() + 
     										GenericMethod.toApkPath(((DownloadTask)gameRecords.elementAt(i)).pkgFileName));
    				break;
    			}
    		}	
    	}
    }

    final void pauseDownload(int id)
    {
        synchronized (downloadTasks) {
            int i;
            int oldStatus = 0;
            // After the loop, i still points at the paused task, or equals size when the id is not
            // queued, which skips the follow-up below.
            for (i = 0; i < downloadTasks.size(); i++) {
                if (((DownloadTask2)downloadTasks.elementAt(i)).getGameId() == id) {
                    oldStatus = ((DownloadTask2)downloadTasks.elementAt(i)).getStatus();
                    ((DownloadTask2)downloadTasks.elementAt(i)).setStatus(3);
                    ((DownloadTask2)downloadTasks.elementAt(i)).pause();
                    database.updateDownloadState(id, 3);
                    broadcastDownloadPaused(id);
                    break;
                }
            }

            // Only pausing the running task (2) hands its slot to the first waiting one; pausing a
            // waiting task just stops it. Example: with [A=2, B=4], pausing A makes B 2, while
            // pausing B leaves A running.
            if (i < downloadTasks.size() && oldStatus == 2) {
                int j;
                for (j = 0; j < downloadTasks.size(); j++){
                    if (((DownloadTask2)downloadTasks.elementAt(j)).getStatus()==4){
                        ((DownloadTask2)downloadTasks.elementAt(j)).setStatus(2);
                        database.updateDownloadState(((DownloadTask2)downloadTasks.elementAt(j)).getGameId(), 2);

                        broadcastDownloadStarted(((DownloadTask2)downloadTasks.elementAt(j)).getGameId());
                        ((DownloadTask2)downloadTasks.elementAt(j)).start();
                        if (!wakeLock.isHeld())
                            wakeLock.acquire();
                        startForegroundCompat(1,
                        		buildProgressNotification(((DownloadTask2)downloadTasks.elementAt(j)).gameName, 0));
                        break;
                    }
                }
               	// j reaching size means no waiting task was found to take over.
               	if (j >= downloadTasks.size()){
	               	if (wakeLock.isHeld()){
	    				wakeLock.release();
	    				stopForegroundCompat(1);
	    			}
                }
            }
        }
    }
    
    final void resumeDownload(int gameId)
    {
        synchronized (downloadTasks) {
            DownloadTask2 pTaskToResume = null;
    	    int i = 0;
    	    for (i = 0; i < downloadTasks.size(); i++){
    	    	if (((DownloadTask2)downloadTasks.elementAt(i)).getGameId() == gameId){
    	    		pTaskToResume = ((DownloadTask2)downloadTasks.elementAt(i));
    	    		break;
    	    	}
    	    }
    	    // Resumes at 2 unless another game is downloading, in which case at 4. Example: A
    	    // paused and B at 2, so resuming A gives 4 and reply_wait_dl; with B also paused, A
    	    // gets 2, starts and takes the wake lock.
    	    if (i < downloadTasks.size()){
    	    	int status = 2;
    	    	int j;
    	    	for (j = 0; j < downloadTasks.size(); j++){
    	    		if (((DownloadTask2)downloadTasks.elementAt(j)).getStatus() == 2 &&
            			((DownloadTask2)downloadTasks.elementAt(j)).gameId != gameId){
    	    			status = 4;
    	    			break;
    	    		}
    	    	}
    	    	if (pTaskToResume != null){
    	    		pTaskToResume.setStatus(status);
    	    		database.updateDownloadState(gameId, status);
    	    		if (status == 2){
    	    			broadcastDownloadStarted(gameId);
    	    			pTaskToResume.start();
    	    			if (!wakeLock.isHeld())
    	    				wakeLock.acquire();
    	    			startForegroundCompat(1,
                    			buildProgressNotification(pTaskToResume.gameName, 0));
    	    		}
    	    		else{
    	    			broadcastDownloadQueued(gameId);
    	    		}
    	    	}
    	    }
        }
    }

    Notification buildProgressNotification(String title, int progress)
    {
        // progress is a percentage of 100, shown both as the bar and as text; 0 gives an empty bar
        // and "0%". Tapping opens the main activity with initCurTab 4, and FLAG_UPDATE_CURRENT
        // makes an existing pending intent take the new extras. setOnlyAlertOnce keeps later
        // updates from alerting again.
        Intent intent = new Intent(context, UgameStoreMainActivity.class);
        intent.putExtra("initCurTab", 4);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.umidoicon);
        builder.setTicker(title);
        builder.setContentTitle(title);
        builder.setContentText(getString(R.string.game_dling));
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(false);
        builder.setOnlyAlertOnce(true);
        builder.setOngoing(false);
        builder.setProgress(100, progress, false);
        builder.setContentInfo(progress + "%");
        return builder.build();
    }

    void initForegroundMethods()
    {
        // Reflection keeps the class working where startForeground and stopForeground are absent.
        // getMethod finds only public methods; once both are found, the lookup ends. Otherwise
        // setForeground(boolean) must exist, or an IllegalStateException is thrown.
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        try {
            startForegroundMethod = DownloadService.class.getMethod("startForeground", startForegroundSignature);
            stopForegroundMethod = DownloadService.class.getMethod("stopForeground", stopForegroundSignature);
            return;
        } catch (NoSuchMethodException e) {
            stopForegroundMethod = null;
            startForegroundMethod = null;
        }
        // setForeground is only needed where startForeground is missing
        try {
            setForegroundMethod = getClass().getMethod("setForeground", setForegroundSignature);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
        }
    }

    void stopForegroundCompat(int id)
    {
        // Three routes: reflected calls when legacyForeground is set, the direct
        // stopForeground(true) on SDK 5 and above, or cancelling the notification and calling
        // setForeground(false). Passing true removes the notification along with the foreground
        // state.
        if (legacyForeground) {
            if (stopForegroundMethod != null) {
                stopForegroundArgs[0] = Boolean.TRUE;
                invokeMethod(stopForegroundMethod, stopForegroundArgs);
            } else {
                notificationManager.cancel(id);
                setForegroundArgs[0] = Boolean.FALSE;
                invokeMethod(setForegroundMethod, setForegroundArgs);
            }
        } else if (Build.VERSION.SDK_INT >= 5) {
            stopForeground(true);
        } else {
            notificationManager.cancel(id);
            setForegroundArgs[0] = Boolean.FALSE;
            invokeMethod(setForegroundMethod, setForegroundArgs);
        }
    }

    void startForegroundCompat(int id, Notification notification)
    {
        // Mirrors stopForegroundCompat. On the setForeground route the notification is posted
        // through NotificationManager after entering the foreground, since setForeground takes
        // only a boolean and shows nothing itself.
        if (legacyForeground) {
            if (startForegroundMethod != null) {
                startForegroundArgs[0] = id;
                startForegroundArgs[1] = notification;
                invokeMethod(startForegroundMethod, startForegroundArgs);
            } else {
                setForegroundArgs[0] = Boolean.TRUE;
                invokeMethod(setForegroundMethod, setForegroundArgs);
                notificationManager.notify(id, notification);
            }
        } else if (Build.VERSION.SDK_INT >= 5) {
            startForeground(id, notification);
        } else {
            setForegroundArgs[0] = Boolean.TRUE;
            invokeMethod(setForegroundMethod, setForegroundArgs);
            notificationManager.notify(id, notification);
        }
    }

    void invokeMethod(Method method, Object[] args)
    {
        // Failures inside the invoked method and denied access are only logged, so callers get no
        // sign that the foreground state did not change.
        try {
            method.invoke(this, args);
        } catch (InvocationTargetException e) {
            Log.w("DownloadService", "Unable to invoke method", e);
        } catch (IllegalAccessException e) {
            Log.w("DownloadService", "Unable to invoke method", e);
        }
    }
}
