/*
 * Runs a download for a game and, when it completes, passes the game id and the stored config URL
 * to the service's onCfgDownloaded; the error, pause, progress and timeout callbacks do nothing.
 */
package ralvelia.ugamestore.download;

class CfgDownloadThread extends DownloadThread {

	final DownloadService service;
	private final String cfgUrl;
	
	CfgDownloadThread(DownloadService downloadservice, int gameId, String downloadUrl, String cfgUrl) {
		super(gameId, downloadUrl);
		service = downloadservice;
		this.cfgUrl = cfgUrl;
	}

	@Override
	public void onComplete(int gameId) {
		service.onCfgDownloaded(gameId, cfgUrl);
	}

	@Override
	public void onError(int gameId, int progress) {
		
	}

	@Override
	public void onPause(int gameId) {
		
	}

	@Override
	public void onProgress(int gameId, int progress) {
		
	}

	@Override
	public void onTimeout(int gameId) {
		
	}

}
