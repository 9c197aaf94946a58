package ralvelia.ugamestore.adapter;

/**
 * Data holder for one game's catalog fields, plus the download progress, subtitle and state that
 * can change later.
 */
public class GameInfo  {

	private int gameId;
	private String gameName;
	private String displayName = "";
	private int versionCode;
	private String fileType;
	private String iconUrl;
	private String category;
	private String downloadUrl;
	private String tags;
	private String description;
	private int maxSize;
	private int sizeLimit;
	private int statusCode;
	private String note;
	private String summary;

	private int rank;
	private int level;
	private int score;
	private int total;
	private int position;
	
	private int flags;
	private int downloadProgress;
	private String subtitle = "";
	/**
	 * Starts at 1 in both constructors because of this initializer.
	 */
	private int state = 1;//game state
	
	//set default values
	public GameInfo() {
	 	gameId	= 0;
		gameName = "gameName";
		versionCode = 0;
		downloadProgress = 0;
		displayName	= "";
		fileType	= "apk";
		iconUrl	= "";
		category	= "";
		downloadUrl	= "";
		tags	= "";
		description	= "";
		maxSize	= 9999;
		sizeLimit	= 100;
		statusCode	= 888;
		note	= "";
		summary = "Game Summary";
		
		rank = 0;
		level = 0;
		score = 0;
		total = 0;
		position = 0;
		
		flags = 0;
	}

	public GameInfo(int gameId, String gameName, String displayName, int versionCode, String fileType, String iconUrl, String category, String downloadUrl, String tags, 
			String description, int maxSize, int sizeLimit, int statusCode, String note, String summary, int rank, int level, int score, int total, int position, int flags) {
		super();
		this.gameId = gameId;
		this.gameName = gameName;
		// A null displayName keeps the "" initializer, and a non-null one is trimmed. The other
		// strings are stored as given and may be null.
		if ( displayName !=null )
			this.displayName = displayName.trim();
		this.versionCode = versionCode;
		this.fileType = fileType;
		this.iconUrl = iconUrl;
		this.category = category;
		this.downloadUrl = downloadUrl;
		this.tags = tags;
		this.description = description;
		this.maxSize = maxSize;
		this.sizeLimit = sizeLimit;
		this.statusCode = statusCode;
		this.note = note;
		this.summary = summary;
		
		this.rank = rank;
		this.level = level;
		this.score = score;
		this.total = total;
		this.position = position;
		
		this.flags = flags;
	}

	public void setDisplayName(String displayName) {
		// Null, empty or the literal "null" keep the current name. Any other value is trimmed, so
		// a blank string becomes "".
		if (displayName == null || displayName.equals("") || displayName.equals("null")) {
			if (this.displayName == null)
				this.displayName = "";
		} else {
			this.displayName = displayName.trim();
		}
	}
	
	public void setSubtitle(String subtitle) {
		// Null is stored as "", so getSubtitle never returns null.
		if (subtitle == null)
			this.subtitle = "";
		else
			this.subtitle = subtitle;
	}
	
	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
	//get method
	public int getGameId() {
		return gameId;
	}
	
	public int getVersionCode() {
		return versionCode;
	}
	
	public String getGameName() {
		return gameName;
	}
	
	public String getFileType() {
		return fileType;
	}

	public String getIconUrl() {
		return iconUrl;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}
	
	public String getDescription() {
		return description;
	}
	
	public String getNote() {
		return note;
	}
	
	public String getSummary() {
		return summary;
	}
	
	public int getMaxSize() {
		return maxSize;
	}
	
	public int getSizeLimit() {
		return sizeLimit;
	}

	public int getStatusCode() {
		return statusCode;
	}
	
	public int getState() {
		return this.state;
	}

	public String getDisplayName() {
		return displayName;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public int getRank() {
		return rank;
	}
	
	public int getFlags() {
		return flags;
	}
	
}
