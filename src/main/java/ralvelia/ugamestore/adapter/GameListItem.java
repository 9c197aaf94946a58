/*
 * Extends GameInfo with task fields so that one list can hold titles, tasks and games, told apart
 * by type. The six-argument constructor builds a task row with an empty title and empty extra. The
 * long constructor also fills the GameInfo part, passing empty strings and zeros for the GameInfo
 * values it does not take.
 */
package ralvelia.ugamestore.adapter;

public class GameListItem extends GameInfo {
	
	// info for task
    public int type = 0;
    public String title;
    public int channel;// (1朋友圈,2微博,3网站评论)
    public String name;
    public String extra;
    public String desc;
    public int points;
    public int status;// 任务完成状态：0未完成，1已完成
    
    public GameListItem(){
    	super();
    }
    
    /**
     * Builds a task row: type should be 1 for GameListAdapter to bind it as a task.
     */
    public GameListItem(int type, int channel, String name, String desc, int points, int status){
        this.type = type;
        
        this.title = "";
        
        this.channel = channel;
        this.name = name;
        this.extra = "";
        this.desc = desc;
        this.points = points;
        this.status = status;

    }

	public GameListItem(int id, String packageName, String name, int versionCode,
	                    String iconUrl, String downloadUrl, String fileType, String summary,
                        int statusCode, int rank, String updateTime,
                        int score, int state,
                        // info for task
                        int type, int channel, String ItemName,
	                    String desc, int points, int status) {
		
		// The name parameter goes to GameInfo, while ItemName becomes this class's own name field,
		// used for task rows.
		super(id, packageName, name, versionCode, iconUrl, downloadUrl,
				"", fileType, "", summary, statusCode,
				0, rank, "", updateTime,
                score, 0, 0, 0, 0, state
                );
		
        this.type = type;
        
        this.title = "";
        
        this.channel = channel;
        this.name = ItemName;
        this.extra = "";
        this.desc = desc;
        this.points = points;
        this.status = status;
		
	}
}
