/*
 * Callbacks a download uses to report start, finish, progress, errors, cancellation and status
 * codes, each keyed by game id.
 */
package ralvelia.ugamestore.download;

public interface DownloadListener {
	public abstract void onStart(int gameId);

	public abstract void onFinish(int gameId);

	public abstract void onProgress(int gameId, int progress);

	public abstract void onError(int gameId, String error, int progress);

	public abstract void onCancel(int gameId);

	public abstract void onStatus(int gameId, int status);

}
