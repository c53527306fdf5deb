/*
 * Plain holder for one recommended game: id, name and icon.
 */
package mobi.quadelia.model;

/** 推荐游戏 */
public class RecommendItem {
	/** Full icon URL. */
	public String iconUrl;
	public String name;
	public int gameId;
}
