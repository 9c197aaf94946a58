/*
 * Holds one game's catalog record, filled either with placeholder values by the no-argument
 * constructor or with every field by the full constructor. Only package name, small icon URL,
 * unzip path, download progress and state can be changed afterwards; the other fields are fixed
 * once the object is built.
 */
package ralvelia.ugamestore.adapter;

/**
 * Data holder for one game's catalog fields, plus the download progress, unzip path and state that
 * can change later.
 */
public class GameInfo  {

	private int gameId;
	private String gameName;
	private String packageName = "";
	private int versionCode;
	private String fileType;
	private String category;
	private String iconUrl;
	private String smallIconUrl;
	private String gameUrl;
	private String cfgUrl;
	private int downloadCount;
	private int score;
	private int size;
	private String lang;
	private String summary;

	private int supportJoystick;
	private int level;
	private int grade;
	private int total;
	private int position;
	
	private int libao;
	private int downloadProgress;
	private String unzipPath = "";
	/**
	 * Neither constructor assigns state, so every new object starts at 1 from this initializer.
	 */
	private int state = 1;//game state
	
	//set default values
	public GameInfo() {
	 	// These placeholder values let a row render before real data arrives. state and unzipPath
	 	// keep their initializers, 1 and "".
	 	gameId	= 0;
		gameName = "gameName";
		versionCode = 0;
		downloadProgress = 0;
		packageName	= "";
		fileType	= "apk";
		category	= "";
		iconUrl	= "";
		smallIconUrl	= "";
		gameUrl	= "";
		cfgUrl	= "";
		downloadCount	= 9999;
		score	= 100;
		size	= 888;
		lang	= "";
		summary = "Game Summary";
		
		supportJoystick = 0;
		level = 0;
		grade = 0;
		total = 0;
		position = 0;
		
		libao = 0;
	}

	/**
	 * Stores every catalog field in argument order. Many neighbouring parameters share a type (int
	 * or String), so swapped arguments still compile. downloadProgress stays 0 and unzipPath stays
	 * "" until their setters run.
	 */
	public GameInfo(int gameId, String gameName, String packageName, int versionCode, String fileType, String category, String iconUrl, String smallIconUrl, String gameUrl, 
			String cfgUrl, int downloadCount, int score, int size, String lang, String summary, int supportJoystick, int level, int grade, int total, int position, int libao) {
		super();
		this.gameId = gameId;
		this.gameName = gameName;
		// A null packageName keeps the "" initializer, and a non-null one is trimmed. The other
		// strings are stored as given and may be null.
		if ( packageName !=null )
			this.packageName = packageName.trim();
		this.versionCode = versionCode;
		this.fileType = fileType;
		this.category = category;
		this.iconUrl = iconUrl;
		this.smallIconUrl = smallIconUrl;
		this.gameUrl = gameUrl;
		this.cfgUrl = cfgUrl;
		this.downloadCount = downloadCount;
		this.score = score;
		this.size = size;
		this.lang = lang;
		this.summary = summary;
		
		this.supportJoystick = supportJoystick;
		this.level = level;
		this.grade = grade;
		this.total = total;
		this.position = position;
		
		this.libao = libao;
	}

	/**
	 * A null, empty or literal "null" argument keeps the current name, which is "" unless set
	 * before. Any other value is trimmed, so " com.example.game " is stored as "com.example.game".
	 * The "null" test runs before trimming, so " null " is stored as "null".
	 */
	public void setPackageName(String packageName) {
		if (packageName == null || packageName.equals("") || packageName.equals("null")) {
			if (this.packageName == null)
				this.packageName = "";
		} else {
			this.packageName = packageName.trim();
		}
	}
	
	public void setUnzipPath(String unzipPath) {
		// Null is stored as "", so getUnzipPath never returns null.
		if (unzipPath == null)
			this.unzipPath = "";
		else
			this.unzipPath = unzipPath;
	}
	
	public void setSmallIconUrl(String smallIconUrl) {
		this.smallIconUrl = smallIconUrl;
	}
	
	/**
	 * There is no range check; the value is stored as given.
	 */
	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}
	
	/**
	 * The state code is stored unchecked, so any int is accepted.
	 */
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

	public String getCategory() {
		return category;
	}

	public String getIconUrl() {
		return iconUrl;
	}
	
	public String getSmallIconUrl() {
		return smallIconUrl;
	}
	
	public String getCfgUrl() {
		return cfgUrl;
	}
	
	public String getLang() {
		return lang;
	}
	
	public String getSummary() {
		return summary;
	}
	
	public int getDownloadCount() {
		return downloadCount;
	}
	
	public int getScore() {
		return score;
	}

	public int getSize() {
		return size;
	}
	
	public int getState() {
		return this.state;
	}

	public String getPackageName() {
		return packageName;
	}
	
	public String getUnzipPath() {
		return unzipPath;
	}
	
	public int getSupportJoystick() {
		return supportJoystick;
	}
	
	public int getLibao() {
		return libao;
	}
	
}
