/*
 * Callback with no arguments for code that waits until the center is idle.
 */
package mobi.quadelia.sdk;

/**
 * Told when a DummyActivity flow has come back and the center is idle again.
 */
public interface OnCenterBackground {
	void onCenterBackground();
}
