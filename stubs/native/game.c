/*
 * Stand-in for the cocos2d-x game's native library libgame.so (a host part that is not rebuilt):
 * the JNI functions of com.teldalio.sprite.PlatformSDKManager's natives
 *   private static native void SetPlatformType(int);
 *   private static native void SetUsername(String);
 * They keep the values in statics, which stub.game.NativeGame reads back for tests. Prints nothing.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

static jint platform_type;
static char *username;

JNIEXPORT void JNICALL
Java_com_teldalio_sprite_PlatformSDKManager_SetPlatformType(JNIEnv *env, jclass cls, jint type)
{
	(void) env;
	(void) cls;
	platform_type = type;
}

JNIEXPORT void JNICALL
Java_com_teldalio_sprite_PlatformSDKManager_SetUsername(JNIEnv *env, jclass cls, jstring name)
{
	(void) cls;
	char *copy = NULL;
	if (name != NULL) {
		const char *utf = (*env)->GetStringUTFChars(env, name, NULL);
		if (utf == NULL)
			return; /* out of memory: an exception is pending */
		copy = strdup(utf);
		(*env)->ReleaseStringUTFChars(env, name, utf);
	}
	free(username);
	username = copy;
}

JNIEXPORT jint JNICALL
Java_stub_game_NativeGame_platformType(JNIEnv *env, jclass cls)
{
	(void) env;
	(void) cls;
	return platform_type;
}

JNIEXPORT jstring JNICALL
Java_stub_game_NativeGame_username(JNIEnv *env, jclass cls)
{
	(void) cls;
	return username == NULL ? NULL : (*env)->NewStringUTF(env, username);
}
