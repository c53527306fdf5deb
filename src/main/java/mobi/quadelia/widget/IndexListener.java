/*
 * Callback that receives a single int index.
 */
package mobi.quadelia.widget;

public interface IndexListener {
    void onIndex(int index);
}
