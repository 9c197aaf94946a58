/*
 * Holds one comment as values fixed at construction, plus an id that can change and a list of
 * replies. The list starts empty, and getReplies returns that same list object rather than a copy,
 * so callers can add replies to it directly.
 */
package ralvelia.ugamestore.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a game with the replies under it.
 */
public class CommentGroup {
	/**
	 * Unlike the other fields, the id is not final and can be replaced later through setId.
	 */
	private int id;
	private final int userId;
	private final String userName;
	private final String userIcon;
	private final String message;
	private final String time;
	private List<CommentItem> replies = new ArrayList<CommentItem>();

	public CommentGroup(int id, int userId, String userName, String userIcon, String message, String time) {
		this.id = id;
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.message = message;
		this.time = time;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getMessage() {
		return message;
	}

	public String getTime() {
		return time;
	}

	public List<CommentItem> getReplies() {
		return replies;
	}

	public void setReplies(List<CommentItem> replies) {
		this.replies = replies;
	}
}
