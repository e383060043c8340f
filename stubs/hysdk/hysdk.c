/*
 * Stand-in for libHYSDK_android.so, the game-platform SDK's native library, which cannot be had.
 * It implements every native of com.welvavia.HYCallCpp and hands each call to the Java stand-in
 * server hysdk.HYSDKServer (stubs/java/hysdk): requests go to
 *   static int HYSDKServer.request(String nativeName, Object[] args)
 * (int -> Integer, String -> String, int[] -> int[]), and CPPGetNetPacket returns
 *   static String[] HYSDKServer.poll()   (null when nothing is waiting).
 * Built with: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 *             -o target/native/libHYSDK_android.so stubs/hysdk/hysdk.c
 */
#include <jni.h>
#include <stdarg.h>
#include <string.h>

/* FindClass from a native method uses the loader of HYCallCpp (Robolectric's sandbox loader),
 * so the class is looked up on every call rather than cached. */
static jclass server(JNIEnv *env) {
    jclass c = (*env)->FindClass(env, "hysdk/HYSDKServer");
    if (c == NULL) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
    return c;
}

/* sig: one letter per argument: I = jint, S = jstring, A = jintArray. */
static jint call(JNIEnv *env, const char *name, const char *sig, ...) {
    jclass c = server(env);
    if (c == NULL) return -1;
    jmethodID m = (*env)->GetStaticMethodID(env, c, "request", "(Ljava/lang/String;[Ljava/lang/Object;)I");
    jclass objc = (*env)->FindClass(env, "java/lang/Object");
    jclass intc = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID box = (*env)->GetStaticMethodID(env, intc, "valueOf", "(I)Ljava/lang/Integer;");
    jsize n = (jsize) strlen(sig);
    jobjectArray args = (*env)->NewObjectArray(env, n, objc, NULL);
    va_list ap;
    va_start(ap, sig);
    for (jsize i = 0; i < n; i++) {
        jobject v;
        if (sig[i] == 'I') v = (*env)->CallStaticObjectMethod(env, intc, box, va_arg(ap, jint));
        else v = va_arg(ap, jobject);
        (*env)->SetObjectArrayElement(env, args, i, v);
    }
    va_end(ap);
    jint r = (*env)->CallStaticIntMethod(env, c, m, (*env)->NewStringUTF(env, name), args);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return -1;
    }
    return r;
}

#define NATIVE(type, name) JNIEXPORT type JNICALL Java_com_welvavia_HYCallCpp_##name

/* Lifecycle */
NATIVE(jint, CPPInitCPP)(JNIEnv *e, jobject o, jstring appid, jstring key, jint test) { return call(e, "CPPInitCPP", "SSI", appid, key, test); }
NATIVE(jstring, CPPGetPacket)(JNIEnv *e, jobject o) { return NULL; }
NATIVE(jint, CPPGetNetState)(JNIEnv *e, jobject o) { return 1; }
NATIVE(jint, CPPRelease)(JNIEnv *e, jobject o) { return call(e, "CPPRelease", ""); }

NATIVE(jobjectArray, CPPGetNetPacket)(JNIEnv *e, jobject o) {
    jclass c = server(e);
    if (c == NULL) return NULL;
    jmethodID m = (*e)->GetStaticMethodID(e, c, "poll", "()[Ljava/lang/String;");
    jobjectArray r = (jobjectArray) (*e)->CallStaticObjectMethod(e, c, m);
    if ((*e)->ExceptionCheck(e)) {
        (*e)->ExceptionDescribe(e);
        (*e)->ExceptionClear(e);
        return NULL;
    }
    return r;
}

/* Login chain and account */
NATIVE(jint, CPPGetLoginServer)(JNIEnv *e, jobject o) { return call(e, "CPPGetLoginServer", ""); }
NATIVE(jint, CPPGetGameInfo)(JNIEnv *e, jobject o) { return call(e, "CPPGetGameInfo", ""); }
NATIVE(jint, CPPLogin)(JNIEnv *e, jobject o, jstring a, jstring b) { return call(e, "CPPLogin", "SS", a, b); }
NATIVE(jint, CPPAutoRegist)(JNIEnv *e, jobject o, jstring a) { return call(e, "CPPAutoRegist", "S", a); }
NATIVE(jint, CPPRegist)(JNIEnv *e, jobject o, jstring a, jstring b, jstring c, jstring d) { return call(e, "CPPRegist", "SSSS", a, b, c, d); }
NATIVE(jint, CPPThirdthLogonRegist)(JNIEnv *e, jobject o, jstring a, jstring b) { return call(e, "CPPThirdthLogonRegist", "SS", a, b); }
NATIVE(jint, CPPGetVerifiCode)(JNIEnv *e, jobject o, jstring a, jint b) { return call(e, "CPPGetVerifiCode", "SI", a, b); }
NATIVE(jint, CPPGetPwd)(JNIEnv *e, jobject o, jstring a, jstring b, jstring c) { return call(e, "CPPGetPwd", "SSS", a, b, c); }
NATIVE(jint, CPPBindTel)(JNIEnv *e, jobject o, jint a, jstring b, jstring c) { return call(e, "CPPBindTel", "ISS", a, b, c); }
NATIVE(jint, CPPChangeNickSex)(JNIEnv *e, jobject o, jint a, jstring b, jint c) { return call(e, "CPPChangeNickSex", "ISI", a, b, c); }
NATIVE(jint, CPPChangePwd)(JNIEnv *e, jobject o, jint a, jstring b, jstring c) { return call(e, "CPPChangePwd", "ISS", a, b, c); }

/* Scores, recharge, exchange, rank */
NATIVE(jint, CPPGetPlayerScore)(JNIEnv *e, jobject o, jint a) { return call(e, "CPPGetPlayerScore", "I", a); }
NATIVE(jint, CPPGetAllRecharge)(JNIEnv *e, jobject o, jint a, jstring b) { return call(e, "CPPGetAllRecharge", "IS", a, b); }
NATIVE(jint, CPPGetAllExchange)(JNIEnv *e, jobject o, jint a) { return call(e, "CPPGetAllExchange", "I", a); }
NATIVE(jint, GetAllExchangeByTab)(JNIEnv *e, jobject o, jint a) { return call(e, "GetAllExchangeByTab", "I", a); }
NATIVE(jint, ExchangeGift)(JNIEnv *e, jobject o, jint a, jstring b, jint c, jint d, jint f, jint g) { return call(e, "ExchangeGift", "ISIIII", a, b, c, d, f, g); }
NATIVE(jint, CPPExchangeHuafei)(JNIEnv *e, jobject o, jint a, jint b, jstring c, jint d, jstring f) { return call(e, "CPPExchangeHuafei", "IISIS", a, b, c, d, f); }
NATIVE(jint, CPPExchangeToCoin)(JNIEnv *e, jobject o, jint a, jint b, jint c) { return call(e, "CPPExchangeToCoin", "III", a, b, c); }
NATIVE(jint, CPPGetRank)(JNIEnv *e, jobject o, jint a, jint b, jint c, jint d, jint f, jint g) { return call(e, "CPPGetRank", "IIIIII", a, b, c, d, f, g); }

/* Mail */
NATIVE(jint, CPPGetEmails)(JNIEnv *e, jobject o, jint a, jint b, jint c, jint d, jint f) { return call(e, "CPPGetEmails", "IIIII", a, b, c, d, f); }
NATIVE(jint, CPPEmailDel)(JNIEnv *e, jobject o, jint a, jint b, jintArray c) { return call(e, "CPPEmailDel", "IIA", a, b, c); }
NATIVE(jint, CPPEmailReceive)(JNIEnv *e, jobject o, jint a, jint b, jint c) { return call(e, "CPPEmailReceive", "III", a, b, c); }
NATIVE(jint, CPPEmailGetHaveNewEmail)(JNIEnv *e, jobject o, jint a) { return call(e, "CPPEmailGetHaveNewEmail", "I", a); }

/* Bag */
NATIVE(jint, CPPGetPlayerGoods)(JNIEnv *e, jobject o, jint a, jint b, jint c, jint d, jint f) { return call(e, "CPPGetPlayerGoods", "IIIII", a, b, c, d, f); }
NATIVE(jint, CPPBagGetHuaFei)(JNIEnv *e, jobject o, jint a, jstring b, jint c, jint d, jstring f) { return call(e, "CPPBagGetHuaFei", "ISIIS", a, b, c, d, f); }
NATIVE(jint, CPPBagGetGiftNeedAddr)(JNIEnv *e, jobject o, jint a, jstring b, jint c, jstring d, jstring f, jstring g, jstring h, jstring i, jstring j) { return call(e, "CPPBagGetGiftNeedAddr", "ISISSSSSS", a, b, c, d, f, g, h, i, j); }
NATIVE(jint, CPPBagGetAutoSendGift)(JNIEnv *e, jobject o, jint a, jstring b, jint c) { return call(e, "CPPBagGetAutoSendGift", "ISI", a, b, c); }
NATIVE(jint, CPPGiftToPoint)(JNIEnv *e, jobject o, jint a, jstring b, jint c, jint d) { return call(e, "CPPGiftToPoint", "ISII", a, b, c, d); }

/* Game-facing services */
NATIVE(jint, CPPGetAllRoom)(JNIEnv *e, jobject o, jstring a) { return call(e, "CPPGetAllRoom", "S", a); }
NATIVE(jint, CPPPlayerCost)(JNIEnv *e, jobject o, jint a, jint b, jint c, jstring d) { return call(e, "CPPPlayerCost", "IIIS", a, b, c, d); }
NATIVE(jint, CPPSaveUserDefineData)(JNIEnv *e, jobject o, jint a, jint b, jstring c) { return call(e, "CPPSaveUserDefineData", "IIS", a, b, c); }
NATIVE(jint, CPPRequestUserDefineData)(JNIEnv *e, jobject o, jint a, jint b) { return call(e, "CPPRequestUserDefineData", "II", a, b); }
