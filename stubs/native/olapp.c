/*
 * Stand-in for olapp.dll, the Windows build's bridge between CalendarJni and Microsoft Outlook's
 * calendar. Built as dlls/olapp.dll in the working folder (a Linux shared object under the
 * Windows name; System.load takes it). Every native method of
 * com.mediatek.apst.host.datasync.calendar.data.layer.CalendarJni is handed on, through JNI, to
 * the static method of the same name and signature in the Java stand-in
 * com.mediatek.apst.host.datasync.outlookcom.OutlookCalendar, which keeps the appointments in a
 * folder. An exception thrown there reaches CalendarJni's caller.
 */
#include <jni.h>

#define STORE "com/mediatek/apst/host/datasync/outlookcom/OutlookCalendar"
#define APPT "Lcom/mediatek/apst/host/datasync/calendar/data/layer/VCFRawAppointment;"
#define FLAG "Lcom/mediatek/apst/host/datasync/outlookcom/FlagData;"
#define STR "Ljava/lang/String;"
#define LIST "Ljava/util/ArrayList;"

/* Finds the stand-in's method; NULL with a Java exception pending if it is missing. */
static jmethodID target(JNIEnv *env, jclass *cls, const char *name, const char *sig)
{
    *cls = (*env)->FindClass(env, STORE);
    return *cls == NULL ? NULL : (*env)->GetStaticMethodID(env, *cls, name, sig);
}

#define FORWARD(ret, call, name, sig, params, ...)                                        \
    JNIEXPORT ret JNICALL                                                                 \
    Java_com_mediatek_apst_host_datasync_calendar_data_layer_CalendarJni_##name params   \
    {                                                                                     \
        jclass c;                                                                         \
        (void) k; /* the CalendarJni class itself */                                      \
        jmethodID m = target(env, &c, #name, sig);                                        \
        return m == NULL ? 0 : (*env)->call(env, c, m, ##__VA_ARGS__);                    \
    }

FORWARD(jboolean, CallStaticBooleanMethod, begin, "()Z", (JNIEnv *env, jclass k))
FORWARD(jboolean, CallStaticBooleanMethod, beginEx, "(" STR ")Z",
        (JNIEnv *env, jclass k, jstring path), path)
FORWARD(jboolean, CallStaticBooleanMethod, end, "()Z", (JNIEnv *env, jclass k))
FORWARD(jboolean, CallStaticBooleanMethod, readNextItem, "(" APPT FLAG ")Z",
        (JNIEnv *env, jclass k, jobject evt, jobject flag), evt, flag)
FORWARD(jboolean, CallStaticBooleanMethod, addItem, "(" APPT FLAG ")Z",
        (JNIEnv *env, jclass k, jobject evt, jobject flag), evt, flag)
FORWARD(jboolean, CallStaticBooleanMethod, updateItem, "(" APPT FLAG ")Z",
        (JNIEnv *env, jclass k, jobject evt, jobject flag), evt, flag)
FORWARD(jboolean, CallStaticBooleanMethod, deleteItem, "(" STR ")Z",
        (JNIEnv *env, jclass k, jstring id), id)
FORWARD(jboolean, CallStaticBooleanMethod, readItem, "(" APPT STR ")Z",
        (JNIEnv *env, jclass k, jobject evt, jstring id), evt, id)
FORWARD(jboolean, CallStaticBooleanMethod, deleteMutipleItems, "(" LIST ")Z",
        (JNIEnv *env, jclass k, jobject ids), ids)
FORWARD(jint, CallStaticIntMethod, countItems, "()I", (JNIEnv *env, jclass k))
FORWARD(jint, CallStaticIntMethod, loadFlag, "(" FLAG ")I",
        (JNIEnv *env, jclass k, jobject flag), flag)
FORWARD(jint, CallStaticIntMethod, initLoadFlag, "()I", (JNIEnv *env, jclass k))
FORWARD(jboolean, CallStaticBooleanMethod, readMutipleItems, "(" LIST LIST ")Z",
        (JNIEnv *env, jclass k, jobject evts, jobject ids), evts, ids)
FORWARD(jboolean, CallStaticBooleanMethod, setQuitFlag, "()Z", (JNIEnv *env, jclass k))
FORWARD(jboolean, CallStaticBooleanMethod, initUpdateCalendar, "()Z", (JNIEnv *env, jclass k))
