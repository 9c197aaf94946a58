/*
 * Forwards download events to the service. Finish calls onInstallFinished, progress calls
 * updateDownloadProgress, and an error shows a foreground notification with id 1. A status code
 * pauses the game, then broadcasts the code; start and cancel do nothing.
 */
package ralvelia.ugamestore.download;

class ServiceListener implements DownloadListener {
	final DownloadService service;

	ServiceListener(DownloadService downloadservice) {
		super();
		service = downloadservice;
	}

	@Override
	public void onStart(int gameId) {

	}

	@Override
	public void onFinish(int gameId) {
		service.onInstallFinished(gameId);
	}

	@Override
	public void onProgress(int gameId, int progress) {
        service.updateDownloadProgress(gameId, progress);
	}

	@Override
	public void onError(int gameId, String error, int progress) {
        service.startForegroundCompat(1, service.buildProgressNotification(error, progress));
	}

	@Override
	public void onCancel(int gameId) {
	}

	@Override
	public void onStatus(int gameId, int status) {
        service.pauseDownload(gameId);
        service.broadcastDownloadError(gameId, status);	
	}

}
