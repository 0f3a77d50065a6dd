/*
 * Holds integer constants whose values equal the numbers in their names, with W1306 set apart from
 * the rest. Nothing in this class reads them, and they are not declared in numeric order.
 */
package com.mediatek.apst.host.main;

public class VersionControl {
	
	public static final int W1132 = 1132;
	public static final int W1140 = 1140;
	public static final int W1145 = 1145;
	public static final int W1142 = 1142;
	public static final int W1150 = 1150;
	public static final int W1208 = 1208;
	public static final int W1209 = 1209;
	public static final int W1210 = 1210;
	public static final int W1211 = 1211;
	public static final int W1215 = 1215;
	public static final int W1216 = 1216;
	public static final int W1217 = 1217;
	public static final int W1221 = 1221;
	public static final int W1222 = 1222;
	
	public static final int W1306 = 1306;
	
}
