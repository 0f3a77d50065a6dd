/*
 * Carries a snapshot of device settings as plain mutable properties: each private field has a
 * matching getter and setter that read or overwrite it directly, with no checks, conversions or
 * side effects. Instances are Serializable, so the whole object, including the alarm array, can be
 * written as one serialized value. Nothing here enforces ranges or relations between fields.
 * Callers that fill an instance decide what each value holds, and a field never set keeps the Java
 * default of 0, false or null.
 */
package com.renvozo.mobile.apst.ui.entities;

import java.io.Serializable;

public class SystemSettingEntity implements Serializable {

	/**
	 * Fixed at 1, so the stream identifier stays the same when fields are added or removed; under
	 * Java serialization rules, an added field then reads back as its default and a removed one is
	 * skipped.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Stored as a raw int. It is 0 until setBluetoothState is called, and any value, including a
	 * negative one, is kept as given.
	 */
	private int bluetoothState;

	/**
	 * Null until set, so getBluetoothName returns null rather than an empty string for a fresh
	 * instance.
	 */
	private String bluetoothName;

	/**
	 * The setter's parameter differs from this name only by case, so the assignment there needs no
	 * this prefix.
	 */
	private int INSTALL_NON_MARKET_APPS;

	/**
	 * These accessors come before their fields, which are declared further down; Java resolves
	 * field names regardless of declaration order.
	 */
	public int getlIntAudioMode() {
		return lIntAudioMode;
	}

	public void setlIntAudioMode(int lIntAudioMode) {
		this.lIntAudioMode = lIntAudioMode;
	}

	public int getlIntVibrate() {
		return lIntVibrate;
	}

	public void setlIntVibrate(int lIntVibrate) {
		this.lIntVibrate = lIntVibrate;
	}

	public int getHaptic_vibrate_data() {
		return haptic_vibrate_data;
	}

	public void setHaptic_vibrate_data(int haptic_vibrate_data) {
		this.haptic_vibrate_data = haptic_vibrate_data;
	}

	public int getRingtonevalum() {
		return ringtonevalum;
	}

	public void setRingtonevalum(int ringtonevalum) {
		this.ringtonevalum = ringtonevalum;
	}

	public int getValum() {
		return valum;
	}

	public void setValum(int valum) {
		this.valum = valum;
	}

	public int getLock_sounds() {
		return lock_sounds;
	}

	public void setLock_sounds(int lock_sounds) {
		this.lock_sounds = lock_sounds;
	}

	public int getDtmf_tone() {
		return dtmf_tone;
	}

	public void setDtmf_tone(int dtmf_tone) {
		this.dtmf_tone = dtmf_tone;
	}

	public int getSound_effects() {
		return sound_effects;
	}

	public void setSound_effects(int sound_effects) {
		this.sound_effects = sound_effects;
	}

	public int getHaptic_feedbackl() {
		return haptic_feedbackl;
	}

	public void setHaptic_feedbackl(int haptic_feedbackl) {
		this.haptic_feedbackl = haptic_feedbackl;
	}

	/**
	 * Every int in this run is stored exactly as passed in, so the meaning and range of each value
	 * are set by whoever writes and reads the settings.
	 */
	private int lIntAudioMode;

	private int lIntVibrate;

	private int haptic_vibrate_data;

	private int ringtonevalum;

	private int valum;

	private int lock_sounds;

	private int dtmf_tone;

	private int sound_effects;

	private int haptic_feedbackl;

	/**
	 * Unlike the neighbouring sound values, this one is a String, so it may be null where the
	 * others default to 0.
	 */
	private String onoff_sounds;

	public String getOnoff_sounds() {
		return onoff_sounds;
	}

	public void setOnoff_sounds(String onoff_sounds) {
		this.onoff_sounds = onoff_sounds;
	}

	public int getBluetoothState() {
		return bluetoothState;
	}

	public void setBluetoothState(int bluetoothState) {
		this.bluetoothState = bluetoothState;
	}

	public String getBluetoothName() {
		return bluetoothName;
	}

	public void setBluetoothName(String bluetoothName) {
		this.bluetoothName = bluetoothName;
	}

	/**
	 * Both wallpaper locations are plain strings; nothing checks that they are well formed.
	 */
	private String desktopWallpaperURL;

	private String lockScreenWallpaperURL;

	public String getDesktopWallpaperURL() {
		return desktopWallpaperURL;
	}

	public void setDesktopWallpaperURL(String desktopWallpaperURL) {
		this.desktopWallpaperURL = desktopWallpaperURL;
	}

	public String getLockScreenWallpaperURL() {
		return lockScreenWallpaperURL;
	}

	public void setLockScreenWallpaperURL(String lockScreenWallpaperURL) {
		this.lockScreenWallpaperURL = lockScreenWallpaperURL;
	}

	/**
	 * Boolean properties use is-prefixed getters, as JavaBeans introspection expects for primitive
	 * booleans.
	 */
	private boolean gpsEnabled;

	public boolean isGpsEnabled() {
		return gpsEnabled;
	}

	public void setGpsEnabled(boolean gpsEnabled) {
		this.gpsEnabled = gpsEnabled;
	}

	private boolean networkEnabled;

	public boolean isNetworkEnabled() {
		return networkEnabled;
	}

	private String desktopIconStyle;

	public String getDesktopIconStyle() {
		return desktopIconStyle;
	}

	public void setDesktopIconStyle(String desktopIconStyle) {
		this.desktopIconStyle = desktopIconStyle;
	}

	public void setNetworkEnabled(boolean networkEnabled) {
		this.networkEnabled = networkEnabled;
	}

	public int getINSTALL_NON_MARKET_APPS() {
		return INSTALL_NON_MARKET_APPS;
	}

	public void setINSTALL_NON_MARKET_APPS(int iNSTALL_NON_MARKET_APPS) {
		INSTALL_NON_MARKET_APPS = iNSTALL_NON_MARKET_APPS;
	}

	private String desktopSlippingEffect;

	public String getDesktopSlippingEffect() {
		return desktopSlippingEffect;
	}

	public void setDesktopSlippingEffect(String desktopSlippingEffect) {
		this.desktopSlippingEffect = desktopSlippingEffect;
	}

	/**
	 * Kept as an int with no clamping: setBrightness(-5) stores -5, and getBrightness then returns
	 * -5.
	 */
	private int brightness;

	public int getBrightness() {
		return brightness;
	}

	public void setBrightness(int brightness) {
		this.brightness = brightness;
	}

	public int getAuto_brightness() {
		return auto_brightness;
	}

	public void setAuto_brightness(int auto_brightness) {
		this.auto_brightness = auto_brightness;
	}

	public boolean isAccelerometer() {
		return accelerometer;
	}

	public void setAccelerometer(boolean accelerometer) {
		this.accelerometer = accelerometer;
	}

	public int getBattery_percent() {
		return battery_percent;
	}

	public void setBattery_percent(int battery_percent) {
		this.battery_percent = battery_percent;
	}

	public String getFont_size() {
		return font_size;
	}

	public void setFont_size(String font_size) {
		this.font_size = font_size;
	}

	public int getTimeoutValue() {
		return timeoutValue;
	}

	public void setTimeoutValue(int timeoutValue) {
		this.timeoutValue = timeoutValue;
	}

	/**
	 * Returns the stored array itself, not a copy, so changes a caller makes to its elements are
	 * visible through this entity, and the reverse.
	 */
	public MyAlarm[] getMyAlarm() {
		return myAlarm;
	}

	/**
	 * Keeps the caller's array reference; a null argument is stored and later returned as null.
	 */
	public void setMyAlarm(MyAlarm[] myAlarm) {
		this.myAlarm = myAlarm;
	}

	private int accessibility_display_magnification_enabled;

	private int incall_power_button_behavior;

	private int enable_accessibility_global_gesture_enabled;

	public int getAccessibility_display_magnification_enabled() {
		return accessibility_display_magnification_enabled;
	}

	public void setAccessibility_display_magnification_enabled(
			int accessibility_display_magnification_enabled) {
		this.accessibility_display_magnification_enabled = accessibility_display_magnification_enabled;
	}

	public int getIncall_power_button_behavior() {
		return incall_power_button_behavior;
	}

	public void setIncall_power_button_behavior(int incall_power_button_behavior) {
		this.incall_power_button_behavior = incall_power_button_behavior;
	}

	public int getEnable_accessibility_global_gesture_enabled() {
		return enable_accessibility_global_gesture_enabled;
	}

	public void setEnable_accessibility_global_gesture_enabled(
			int enable_accessibility_global_gesture_enabled) {
		this.enable_accessibility_global_gesture_enabled = enable_accessibility_global_gesture_enabled;
	}

	public int getLongPressTimeout() {
		return longPressTimeout;
	}

	public void setLongPressTimeout(int longPressTimeout) {
		this.longPressTimeout = longPressTimeout;
	}

	public int getAccessibility_script_injection() {
		return accessibility_script_injection;
	}

	public void setAccessibility_script_injection(
			int accessibility_script_injection) {
		this.accessibility_script_injection = accessibility_script_injection;
	}

	private int longPressTimeout;

	private int accessibility_script_injection;

	private int auto_brightness;

	private boolean accelerometer;

	private int battery_percent;

	private String font_size;

	private int timeoutValue;

	private String wifi_Config_Location;

	public String getWifi_Config_Location() {
		return wifi_Config_Location;
	}

	public void setWifi_Config_Location(String wifi_Config_Location) {
		this.wifi_Config_Location = wifi_Config_Location;
	}

	/**
	 * Arrays are serialized with their elements, so each non-null MyAlarm must itself be
	 * serializable, or writing the entity fails with NotSerializableException.
	 */
	private MyAlarm[] myAlarm;

}
