/*
 * Response bean on HttpMeta whose nested Data carries an error rate, as text, and a question
 * count.
 */
package com.lorvavik.jx.libmiddle.fragments.beans;

import androidx.annotation.Keep;

import com.lorvavik.jx.core.http.HttpMeta;

/**
 * 魔法镜 知识点
 */
@Keep
public class MMKItemDetailResp extends HttpMeta {

	public Data data;

	@Keep
	public static class Data {
		public String errorRate;
		public int questionNumber;
	}

}
