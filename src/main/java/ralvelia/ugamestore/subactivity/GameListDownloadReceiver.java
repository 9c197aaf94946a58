/*
 * Turns download-service broadcasts into row updates on the game list screen. Each handled action
 * maps to a numeric state, and the game id extra is handed to a GameListActivity setter that
 * returns the row index. The download button for that row is redrawn only when that index is not
 * -1. The labelled states are 2 downloading, 3 paused, 4 queued for download, and 6, 7 and 8 for
 * unzip stages. State 1 follows uninstall or quitting a download, 9 follows a finished unzip or
 * waiting to install, and 10 follows an install.
 */
package ralvelia.ugamestore.subactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//recever class for download game
class GameListDownloadReceiver extends BroadcastReceiver 
{
    /**
     * Screen whose list items and download buttons this receiver updates; it is set once in the
     * constructor.
     */
    final GameListActivity activity;
	
	GameListDownloadReceiver(GameListActivity atvty) 
    {
		super();
		this.activity = atvty;
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		int idx;
		
		String action;
		
		// An intent with no action makes the equals calls below throw, since the string is
		// dereferenced directly.
		action = intent.getAction();
        // Uninstall uses setItemState, while the other state changes go through
        // setItemStateAndStart.
        if(action.equals("reply_one_game_uninstall"))
        {
        	// A missing "download_game_id" extra arrives as -1; the setter's result decides
        	// whether any row is touched.
        	idx = activity.setItemState(intent.getIntExtra("download_game_id", -1), 1);
        	// A result of -1 means the setter reported no matching row, so no button is redrawn.
        	if(idx != -1)
        	{
        		activity.updateDownloadButton(idx, 1);
        	}
        }
        else if(action.equals("reply_game_dling")) //start download=>2
        {
        	idx = activity.setItemStateAndStart(intent.getIntExtra("download_game_id", -1), 2);
        	if(idx != -1)
        	{
        		activity.updateDownloadButton(idx, 2);
        	}
        }
        else if(action.equals("reply_wait_dl")) //queued waiting for download=>4
        {
        	idx = activity.setItemStateAndStart(intent.getIntExtra("download_game_id", -1), 4);
        	if(idx != -1)
        	{
        		activity.updateDownloadButton(idx, 4);
        	}
        }
        else if(action.equals("reply_game_pause")) //download paused=>3
        {
        	idx = activity.setItemStateAndStart(intent.getIntExtra("download_game_id", -1), 3);
        	if(idx != -1)
        	{
        		activity.updateDownloadButton(idx, 3);        		
        	}
        }
        else if(action.equals("reply_game_quit_dl"))
        {
        	// Quitting a download records state 1 through the same setter used by the other
        	// transitions.
        	idx = activity.setItemStateAndStart(intent.getIntExtra("download_game_id", -1), 1);
        	if(idx != -1)
        	{
        		// The button is drawn from the item's stored state, not the literal 1, so it shows
        		// whatever state the setter actually recorded.
        		activity.updateDownloadButton(idx, activity.gameItems.get(idx).getState());        		
        	}
        }
        else if(action.equals("reply_game_dl_error"))
        {
        	//nothing to do
        }
        else if(action.equals("reply_game_progress"))
        {
        	//nothing to do
        }
        else if(action.equals("reply_wait_unzip_dl")) //queued waiting for unzip=>6
        {
        	idx = activity.setItemStateAndStart(intent.getIntExtra("download_game_id", -1), 6);
        	if(idx != -1)
        	{
        		activity.updateDownloadButton(idx, 6);
        	}
        }
        else if(action.equals("reply_game_unzip_ing")) //unzipping=>7
        {
        	idx = activity.setItemStateAndStart(intent.getIntExtra("download_game_id", -1), 7);
        	if(idx != -1)
        	{
        		activity.updateDownloadButton(idx, 7);
        	}
        }
        else if(action.equals("reply_game_unzip_queuing")) //queued waiting for unzip=>8
        {
        	idx = activity.setItemStateAndStart(intent.getIntExtra("download_game_id", -1), 8);
        	if(idx != -1)
        	{
        		activity.updateDownloadButton(idx, 8);
        	}
        }
        else if(action.equals("reply_game_unzip_quit")) //unzip quit, restart unzipping=>6
        {
        	idx = activity.setItemStateAndStart(intent.getIntExtra("download_game_id", -1), 6);
        	if(idx != -1)
        	{
        		activity.updateDownloadButton(idx, 6);
        	}
        }
        else if(action.equals("reply_game_unzip_quit_quening")) //quit unzip queuing, wait for unzip=>6
        {
        	idx = activity.setItemStateAndStart(intent.getIntExtra("download_game_id", -1), 6);
        	if(idx != -1)
        	{
        		activity.updateDownloadButton(idx, 6);
        	}
        }
        else if(action.equals("reply_game_unzip_progress"))
        {
        	//nothing to do
        }
        else if(action.equals("reply_game_unzip_finish"))
        {
        	// Besides state 9, the package name from "download_game_pkgname" is stored on the
        	// item, presumably for the later install step.
        	idx = activity.setItemStateAndValue(intent.getIntExtra("download_game_id", -1), 9, intent.getStringExtra("download_game_pkgname"));
        	if(idx != -1)
        	{
        		activity.updateDownloadButton(idx, 9);
        	}
        }
        else if(action.equals("reply_wait_install_dl"))
        {
        	// Waiting for install maps to the same state 9 and package name as a finished unzip,
        	// so both actions leave the row identical.
        	idx = activity.setItemStateAndValue(intent.getIntExtra("download_game_id", -1), 9, intent.getStringExtra("download_game_pkgname"));
        	if(idx != -1)
            {
            	activity.updateDownloadButton(idx, 9);        		
            }
        }
        else if(action.equals("reply_new_game_install"))
        {
        	idx = activity.setItemStateAndStart(intent.getIntExtra("download_game_id", -1), 10);
        	if(idx != -1)
        	{
        		activity.updateDownloadButton(idx, 10);
        	}
        }
        else if(action.equals("reply_game_dlcfg_finish"))
        {
        	// Only the resource path from "download_cfg_pkgrespath" is stored; no state changes
        	// and no button is redrawn for this action.
        	activity.setItemInfo(intent.getIntExtra("download_game_id", -1), intent.getStringExtra("download_cfg_pkgrespath"));
        	
        }
	}
	
}
