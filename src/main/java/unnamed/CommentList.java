package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of comments; paged starts true and the counters start at zero.
 */
public class CommentList implements Serializable
{
	/**
	 * Starts empty rather than null, so an empty page iterates directly.
	 */
	public ArrayList<Comment> comments = new ArrayList<>();
	public int total = 0;
	public int pageSize = 0;
	public int pageAll = 0;
	public int page = 0;
	public boolean paged = true;
}
