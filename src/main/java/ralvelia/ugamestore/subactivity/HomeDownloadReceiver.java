/*
 * Turns download-service broadcasts into game status changes on the home screen. Each handled
 * action passes the "download_game_id" extra and a numeric state to the activity. Finished unzips
 * and waiting installs also pass the package name, and a finished config passes the resource path.
 * Progress and error actions are received but do nothing.
 */
package ralvelia.ugamestore.subactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HomeDownloadReceiver extends BroadcastReceiver
{
	final HomeActivity activity;
	
	HomeDownloadReceiver(HomeActivity activity) 
	{
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		
		// The action is read before the try block; a null action makes the first equals call
		// throw, and that is caught below.
		String action = intent.getAction();
        // Any NullPointerException from the action check or the activity callbacks is caught and
        // logged, so the receiver returns normally.
        try
        {
            if(action.equals("reply_one_game_uninstall"))
            {
            	// A missing id extra arrives as -1 and is passed on unchanged.
            	activity.onGameStatusChanged(intent.getIntExtra("download_game_id", -1), 1);
            }
            else if(action.equals("reply_game_dling")) //start download=>2
            {
            	activity.onGameStatusChanged(intent.getIntExtra("download_game_id", -1), 2);
            }
            else if(action.equals("reply_wait_dl")) //queued waiting for download=>4
            {
            	activity.onGameStatusChanged(intent.getIntExtra("download_game_id", -1), 4);
            }
            else if(action.equals("reply_game_pause")) //download paused=>3
            {
            	activity.onGameStatusChanged(intent.getIntExtra("download_game_id", -1), 3);
            }
            
            
            else if(action.equals("reply_game_quit_dl"))
            {
            	// Quitting a download maps to state 1, the same state as an uninstall.
            	activity.onGameStatusChanged(intent.getIntExtra("download_game_id", -1), 1);
            }
            
            else if(action.equals("reply_game_dl_error"))//unused
            {
            	
            }
            else if(action.equals("reply_game_progress"))//not used
            {
            	
            }
            
            else if(action.equals("reply_wait_unzip_dl")) //queued waiting for unzip=>6
            {
            	activity.onGameStatusChanged(intent.getIntExtra("download_game_id", -1), 6);
            }
            else if(action.equals("reply_game_unzip_ing")) //unzipping=>7
            {
            	activity.onGameStatusChanged(intent.getIntExtra("download_game_id", -1), 7);
            }
            else if(action.equals("reply_game_unzip_queuing")) //queued waiting for unzip=>8
            {
            	activity.onGameStatusChanged(intent.getIntExtra("download_game_id", -1), 8);
            }
            else if(action.equals("reply_game_unzip_quit")) //unzip quit, restart unzipping=>6
            {
            	activity.onGameStatusChanged(intent.getIntExtra("download_game_id", -1), 6);
            }
            else if(action.equals("reply_game_unzip_quit_quening")) //quit unzip queuing, wait for unzip=>6
            {
            	activity.onGameStatusChanged(intent.getIntExtra("download_game_id", -1), 6);
            }
            else if(action.equals("reply_game_unzip_progress"))//not used
            {
            	
            }
            else if(action.equals("reply_game_unzip_finish"))//unzip complete
            {
            	// State 9 is sent along with the package name taken from "download_game_pkgname".
            	activity.onGameStatusWithMessage(intent.getIntExtra("download_game_id", -1), 
            			9, intent.getStringExtra("download_game_pkgname"));
            }
            else if(action.equals("reply_wait_install_dl"))//unzip complete, install, two state should be merged.
            {
            	activity.onGameStatusWithMessage(intent.getIntExtra("download_game_id", -1), 
            			9, intent.getStringExtra("download_game_pkgname"));
            }
            else if(action.equals("reply_new_game_install"))//install complete
            {
            	// State 10 follows a completed install.
            	activity.onGameStatusChanged(intent.getIntExtra("download_game_id", -1), 10);
            }
            else if(action.equals("reply_game_dlcfg_finish"))//game resource path received
            {
            	// No state is sent for a finished config, only the resource path from
            	// "download_cfg_pkgrespath".
            	activity.updateGameMessage(intent.getIntExtra("download_game_id", -1), intent.getStringExtra("download_cfg_pkgrespath"));
            	
            }
        }
        catch(NullPointerException e)
        {
        	e.printStackTrace();
        }
	}

}
