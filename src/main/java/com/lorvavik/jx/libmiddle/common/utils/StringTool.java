/*
 * Strips whitespace, including the full-width space, either everywhere in a string or only at both
 * ends. Null and empty input both give an empty string.
 */
package com.lorvavik.jx.libmiddle.common.utils;

public class StringTool {

	/**
	 * 去除所有空格
	 */
	public static String removeAllBlank(String s) {
		if (null == s || "".equals(s))
			return "";
		return s.replaceAll("[　*| *| *|\\s*]*", "");
	}

	/**
	 * 去除两边空格、空白行、回车换行
	 */
	public static String trim(String s) {
		if (null == s || "".equals(s))
			return "";
		String result;
		result = s.replaceAll("^[　*| *|\r|\n| *|\\s*]*", "");
		result = result.replaceAll("[　*| *|\r|\n| *|\\s*]*$", "");
		return result;
	}

}
