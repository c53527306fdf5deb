/*
 * Plain holder for one comment in the comment list.
 */
package mobi.quadelia.model;

/** 评论（评论列表的一项） */
public class CommentItem {
	public String userName;
	public String time;
	public String content;
	/** Full avatar URL. */
	public String iconUrl;
	/** 1 to 5 stars. */
	public int rating;
}
