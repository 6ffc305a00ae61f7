/* Stand-in for libdumpcrash, the native crash dumper LTBaseCrashHandler loads: the Java side declares no native method, and no native crash is caught or dumped here. */
#include <jni.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
    return JNI_VERSION_1_6;
}
