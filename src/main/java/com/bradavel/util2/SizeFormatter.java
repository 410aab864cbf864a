/*
 * Builds short display strings for file sizes and folder item counts.
 */
package com.bradavel.util2;

public final class SizeFormatter {
	
	private static final char[] ILLEGAL_CHARS = {'/', ':', '?', '*', '|', '<', '"'};
	public static String        blank         = "";
	
	private static double KILOBYTE = 1024;
	private static double MEGABYTE = KILOBYTE * KILOBYTE;
	private static String ITEM_UNIT = "项";

	/** 格式化文件以易读的方式显示。如文件10M、7.89K等 */
	public static String formatSize(long sizes) {
		StringBuilder  sb   = new StringBuilder();
		double s = sizes;
		if (s >= MEGABYTE) { // 如果不小于1M。
			sb.append(String.format("%.2f", s / MEGABYTE) + "M");
		} else {
			sb.append(String.format("%.2f", s / KILOBYTE) + "K");
		}
		
		return sb.toString();
	}
	
	/** 格式化文件夹计数以易读的方式显示。如多少项 */
	public static String formatCount(int count) {
		StringBuilder  sb   = new StringBuilder();
		sb.append(count + ITEM_UNIT);
		return sb.toString();
	}
}
