/*
 * Test view of the native game stand-in (stubs/native/game.c, built as libgame.so, which stands in
 * for the cocos2d-x game's native library): what PlatformSDKManager's natives SetPlatformType and
 * SetUsername passed to the native side.
 */
package stub.game;

public final class NativeGame {
	static {
		System.loadLibrary("game");
	}

	private NativeGame() {
	}

	/** The last value given to SetPlatformType, 0 before any. */
	public static native int platformType();

	/** The last value given to SetUsername, null before any. */
	public static native String username();
}
