/*
 * Shared values for the game download broadcast, the store's own update entry, and the state and
 * reason codes that UpdateManager uses.
 */
package ralvelia.ugamestore;

public final class Constants 
{
	//广播
	public static final String DOWNLOAD_ACTION = "start_download_game";
	
	/**
	 * Sent as the download game id when the store updates itself.
	 */
	public static final int UGAME_VERSION_ID = -7;
	
	public static final int SUBTASK_STATE_IDLE = 1;
	public static final int SUBTASK_STATE_ACTIVE = 2;
	public static final int SUBTASK_STATE_COMPLETE = 5;
    
	public static final int REASON_MANUAL = 2;
	public static final int REASON_AUTO = 1;
}
