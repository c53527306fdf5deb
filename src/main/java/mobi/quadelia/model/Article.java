/*
 * Plain holder for one article as the lists and header show it.
 */
package mobi.quadelia.model;

/** 文章（列表项与头部推荐） */
public class Article {
	public int id;
	public String title;
	/** Full image URL (IMG_URL + the server's icon path). */
	public String iconUrl;
	public String content;
	public String ctime;
	public int attention;
}
