/*
 * Holds one reply as public mutable fields: the sender and the receiver, each with an id, a name
 * and an icon URL, plus the message and its time. The no-argument constructor leaves every field
 * at its default so callers can fill them one by one.
 */
package ralvelia.ugamestore.adapter;

/**
 * A reply under a comment, from one user to another.
 */
public class CommentItem {
	public int fromUserId;
	public String fromUserName;
	public String fromIconUrl;
	public int toUserId;
	public String toUserName;
	public String toIconUrl;
	public String message;
	public String time;

	public CommentItem() {
	}

	public CommentItem(int fromUserId, String fromUserName, String fromIconUrl, int toUserId,
			String toUserName, String toIconUrl, String message, String time) {
		this.fromUserId = fromUserId;
		this.fromUserName = fromUserName;
		this.fromIconUrl = fromIconUrl;
		this.toUserId = toUserId;
		this.toUserName = toUserName;
		this.toIconUrl = toIconUrl;
		this.message = message;
		this.time = time;
	}
}
