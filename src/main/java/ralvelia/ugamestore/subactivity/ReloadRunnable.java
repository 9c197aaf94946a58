package ralvelia.ugamestore.subactivity;

class ReloadRunnable implements Runnable {
	
	final AttendRefreshListener reloader;
	
	ReloadRunnable(final AttendRefreshListener reloader) {
		
		this.reloader = reloader;
	}
	
	@Override
	public void run() {
		
		// Only rereads screen metrics through the listener's activity.
		reloader.activity.readScreenMetrics();
	}
}
