/*
 * Runnable that, when run, calls showPrizeDialog on the activity held by the given listener.
 */
package ralvelia.ugamestore.subactivity;

class ReloadRunnable implements Runnable {
	
	final AttendRefreshListener reloader;
	
	ReloadRunnable(final AttendRefreshListener reloader) {
		
		this.reloader = reloader;
	}
	
	@Override
	public void run() {
		
		// Shows what the scratched card won.
		reloader.activity.showPrizeDialog();
	}
}
