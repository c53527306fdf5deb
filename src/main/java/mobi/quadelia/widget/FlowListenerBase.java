/*
 * Empty marker interface that FlowListener extends; it declares no methods.
 */
package mobi.quadelia.widget;

public interface FlowListenerBase {
}
