/*
 * Callback that receives a single boolean outcome from an operation.
 */
package mobi.quadelia.widget;

public interface BooleanResultListener {
    void onBooleanResult(boolean result);
}
