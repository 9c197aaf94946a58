/*
 * Reports unzip events for one game to the service. On finish it sends message 4096/3, marks the
 * unzip done and starts the next queued item. Open-file, space and unzip errors send 4096 with
 * code 1 or 2, then call cancelDownloadAndResume.
 */
package ralvelia.ugamestore.download;

class UnzipThread extends CancelableTask {

	final DownloadService service;
	
	UnzipThread(DownloadService downloadservice, int gameId, String resPath, String zipFileName) {
		super(gameId, resPath, zipFileName);
		service = downloadservice;
	}

	@Override
	public void onStart(int gameId) {
		
	}

	@Override
	public void onProgress(int gameId, long uncompressedSize,
			long currentUncompressedSize) {
		// The argument order is swapped here (current size first, then total), and both longs are
		// cast to int.
		service.broadcastUnzipProgress(gameId, (int)currentUncompressedSize, (int)uncompressedSize);
	}

	@Override
	public void onFinish(int gameId) {
		service.sendStatusMessage(4096, 3);
		service.onUnzipFinished(gameId);
		service.startNextQueued();
	}

	@Override
	public void onOpenFileError(int gameId) {
		service.sendStatusMessage(4096, 1);
		service.cancelDownloadAndResume(gameId);
	}

	@Override
	public void onNoSpace(int gameId) {
		service.sendStatusMessage(4096, 2);
		service.cancelDownloadAndResume(gameId);
	}

	@Override
	public void onUnzipError(int gameId) {
		service.sendStatusMessage(4096, 1);
		service.cancelDownloadAndResume(gameId);
	}

}
