/*
 * Stand-in for jni.dll and jni_com.dll, the Windows build's vCard/CSV libraries that ContactView
 * and JPanelOLSyncContact System.load. No class declares a native method from them any more: the
 * contact file work is done in Java (VCFInterfaceNative). So the stand-in is an empty library,
 * built under both names in dlls/ of the working folder, so that the loading succeeds.
 */
typedef int vcard_stand_in_is_empty;
