/*
 * Single callback that HttpTask.start invokes once per request.
 */
package mobi.quadelia.loader;

/** Receives the body of an HttpTask request on the main thread, or null when it failed. */
public interface TextLoadListener {
	void textLoaded(String text);
}
