/*
 * 替身：引擎的 native 库 libcocos2dcpp。JniHelper 的每个 native 方法只通过
 * android.util.Log（tag cocos2dcpp）写下方法名和参数。
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define JNI_NAME(name) Java_com_calrorel_paopaobingtuan_uc_JniHelper_##name

static void logText(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, text));
}

/* 写下 name(arg, arg, ...)，参数为 count 个 Java 字符串 */
static void logCall(JNIEnv *env, const char *name, int count, jstring *args)
{
	char text[2048];
	int i;
	snprintf(text, sizeof(text), "%s(", name);
	for (i = 0; i < count; i++) {
		const char *arg = args[i] ? (*env)->GetStringUTFChars(env, args[i], NULL) : NULL;
		snprintf(text + strlen(text), sizeof(text) - strlen(text), "%s%s", i ? ", " : "", arg ? arg : "null");
		if (arg) (*env)->ReleaseStringUTFChars(env, args[i], arg);
	}
	snprintf(text + strlen(text), sizeof(text) - strlen(text), ")");
	logText(env, text);
}

JNIEXPORT void JNICALL JNI_NAME(getChangBaUserInfoError)(JNIEnv *env, jclass cls)
{
	logCall(env, "getChangBaUserInfoError", 0, NULL);
}

JNIEXPORT void JNICALL JNI_NAME(setUserInfo)(JNIEnv *env, jclass cls, jstring userId, jstring nickName,
		jstring head, jstring sex, jstring lastAreaName, jstring extension)
{
	jstring args[] = { userId, nickName, head, sex, lastAreaName, extension };
	logCall(env, "setUserInfo", 6, args);
}

JNIEXPORT void JNICALL JNI_NAME(setAccessToken)(JNIEnv *env, jclass cls, jstring accessToken, jstring refreshToken)
{
	jstring args[] = { accessToken, refreshToken };
	logCall(env, "setAccessToken", 2, args);
}

JNIEXPORT void JNICALL JNI_NAME(setBackOffState)(JNIEnv *env, jclass cls)
{
	logCall(env, "setBackOffState", 0, NULL);
}

JNIEXPORT void JNICALL JNI_NAME(setUserOffLineState)(JNIEnv *env, jclass cls)
{
	logCall(env, "setUserOffLineState", 0, NULL);
}

JNIEXPORT void JNICALL JNI_NAME(setUserOffLineStateAndWait)(JNIEnv *env, jclass cls)
{
	logCall(env, "setUserOffLineStateAndWait", 0, NULL);
}

JNIEXPORT void JNICALL JNI_NAME(reloadGame)(JNIEnv *env, jclass cls, jint index)
{
	char text[64];
	snprintf(text, sizeof(text), "reloadGame(%d)", (int) index);
	logText(env, text);
}

JNIEXPORT void JNICALL JNI_NAME(updateShopWindow)(JNIEnv *env, jclass cls)
{
	logCall(env, "updateShopWindow", 0, NULL);
}

JNIEXPORT void JNICALL JNI_NAME(enterForeground)(JNIEnv *env, jclass cls)
{
	logCall(env, "enterForeground", 0, NULL);
}

JNIEXPORT void JNICALL JNI_NAME(apnsDeviceToken)(JNIEnv *env, jclass cls, jstring deviceToken)
{
	jstring args[] = { deviceToken };
	logCall(env, "apnsDeviceToken", 1, args);
}

JNIEXPORT void JNICALL JNI_NAME(setCityName)(JNIEnv *env, jclass cls, jstring cityName)
{
	jstring args[] = { cityName };
	logCall(env, "setCityName", 1, args);
}
