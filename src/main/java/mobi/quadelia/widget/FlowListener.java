/*
 * Callbacks for a ViewFlow's selected page position and for onFlowAttached.
 */
package mobi.quadelia.widget;

public interface FlowListener extends FlowListenerBase {
    void onPageSelected(int position);
    void onFlowAttached(ViewFlow viewFlow);
}
