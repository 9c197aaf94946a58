package ralvelia.ugamestore.download;

/**
 * A game's download record as download.db keeps it: the fields follow the table's columns, and
 * url holds the small icon URL (column sicon_url).
 */
public class DownloadTask {
	public int gameId;
	public String gameName;
	public String pkgFileName;
	public String pkgName;
	public String url;
	public int size;
	public int dlSize;
	public String cfgUrl;
	public String pkgResPath;
	public int status;

	public DownloadTask(int gameId, String gameName, String pkgFileName, String pkgName, String url,
			int size, int dlSize, String cfgUrl, String pkgResPath, int status) {
		this.gameId = gameId;
		this.gameName = gameName;
		this.pkgFileName = pkgFileName;
		this.pkgName = pkgName;
		this.url = url;
		this.size = size;
		this.dlSize = dlSize;
		this.cfgUrl = cfgUrl;
		this.pkgResPath = pkgResPath;
		this.status = status;
	}
}
