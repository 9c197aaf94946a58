/*
 * Holds one game's download details and status, and starts or stops the worker thread that
 * performs the transfer. Both start and pause first signal any current thread to stop.
 */
package ralvelia.ugamestore.download;

public class DownloadTask2 {
	DownloadThread2 thread;
	public int gameId;
	public String gameName;
	public String pkgFileName;
	public String pkgName;
	public String url;
	public int size;
	public int completedSize;
	public String cfgUrl;
	public String pkgResPath;
	
	int status;
	long startTime; // time of start download
	long pauseTime;
	int retries;

	DownloadListener listener;

	public DownloadTask2(int gameId, String gameName, String pkgFileName, String pkgName,
			String url, int size, int completedSize, String cfgUrl, String pkgResPath, int status, DownloadListener listener) {
		super();
		this.startTime = 0;
		this.pauseTime = 0;
		this.retries = 0;
		this.status = 3;
		this.gameId = gameId;
		this.gameName = gameName;
		this.pkgFileName = pkgFileName;
		this.pkgName = pkgName;
		this.url = url;
		this.size = size;
		this.completedSize = completedSize;
		this.status = status;
		this.cfgUrl = cfgUrl;
		this.pkgResPath = pkgResPath;
		this.listener = listener;
	}

	public int getGameId() {
		return gameId;
	}

	public void setStatus(int s) {
		this.status = s;
	}

	public int getStatus() {
		return status;
	}

	public void start() {
		// Status 3 makes the old thread's read loop stop after its current buffer. The reference
		// is dropped without waiting for that thread to end.
		if (thread != null) {
			thread.setStatus(3);
			thread = null;
		}

		this.startTime = System.currentTimeMillis();
		// HttpDownloadThread is a DownloadThread2, whose run replaces completedSize with the
		// length of the .part file before requesting the rest.
		thread = new HttpDownloadThread(this, gameId, gameName, pkgFileName, pkgName, url, size, completedSize, status);
		thread.start();
	}

	public void pause() {
		if (thread != null) {
			thread.setStatus(3);
			thread = null;
		}
	}
}
