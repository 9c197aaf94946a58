package ralvelia.ugamestore.download;

/**
 * A row of the manage screen: a section title (viewType 0) or a game being downloaded
 * (viewType 1) or kept in the history (viewType 2).
 */
public class DownloadItem {
	public int id;
	public int viewType;
	public int titleType;
	public int size;
	public int progress;
	public int status;
	public String title;
	public String name;
	public String fileName;
	public String packageName;
	public String url;
	public String message;
	public String dataPath;

	public DownloadItem(String title, int titleType, int progress, int size) {
		this.title = title;
		this.titleType = titleType;
		this.progress = progress;
		this.size = size;
		this.viewType = 0;
	}

	public DownloadItem(int id, String name, String fileName, String packageName, String url, int size,
			int progress, String message, String dataPath, int status, int viewType) {
		this.id = id;
		this.name = name;
		this.fileName = fileName;
		this.packageName = packageName;
		this.url = url;
		this.size = size;
		this.progress = progress;
		this.message = message;
		this.dataPath = dataPath;
		this.status = status;
		this.viewType = viewType;
	}
}
