package ralvelia.ugamestore.download;

/**
 * The download thread of one DownloadTask2: passes the thread's events to the task's listener
 * (the service). Progress reaches the listener on every chunk, the notification only when the
 * percentage changes.
 */
class HttpDownloadThread extends DownloadThread2 {

	final DownloadTask2 task;
	private int lastPercent = -1;

	HttpDownloadThread(DownloadTask2 task, int gameId, String gameName, String fileName, String pkgName,
			String url, int size, int completedSize, int status) {
		super(gameId, gameName, fileName, pkgName, url, size, completedSize, status);
		this.task = task;
	}

	@Override
	public void onProgress(int gameId, int size) {
		task.completedSize = size;
		task.listener.onProgress(gameId, size);
		int percent = task.size > 0 ? (int) (size * 100L / task.size) : 0;
		if (percent != lastPercent) {
			lastPercent = percent;
			task.listener.onError(gameId, task.gameName, percent);
		}
	}

	@Override
	public void onComplete(int gameId) {
		task.listener.onFinish(gameId);
	}

	@Override
	public void onStatusChanged(int gameId, int code) {
		task.listener.onStatus(gameId, code);
	}

	// A timed-out connection is reported as a network error.
	@Override
	public void onTimeout(int gameId) {
		task.listener.onStatus(gameId, 1);
	}

	@Override
	public void onPaused(int gameId) {
		task.listener.onCancel(gameId);
	}
}
