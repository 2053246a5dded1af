package unnamed;

import java.io.Serializable;

/**
 * A user's comment on a deal; expanded is the list row's shown state, not server data.
 */
public class Comment implements Serializable
{
	public String id;
	public String productId;
	public String userId;
	public String userName;
	public int score;
	public String content;
	public String reply;
	public String status;
	public long timestampUpdate;
	public String anonymous;
	public String image;
	/**
	 * Starts collapsed; it is serialized with the rest, not transient.
	 */
	public boolean expanded = false;
}
