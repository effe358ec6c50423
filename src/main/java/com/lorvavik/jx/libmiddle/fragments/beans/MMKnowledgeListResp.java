/*
 * Paged response bean on HttpMeta: Data holds the total count, the current page and a list of Item
 * entries. Each Item is Serializable and can nest further Items through relateList, so the list
 * can form a tree.
 */
package com.lorvavik.jx.libmiddle.fragments.beans;

import androidx.annotation.Keep;

import com.lorvavik.jx.core.http.HttpMeta;

import java.io.Serializable;
import java.util.List;

/**
 * 魔法镜 知识点
 */
@Keep
public class MMKnowledgeListResp extends HttpMeta {

	public Data data;

	@Keep
	public static class Data {
		public int count;
		public int currentPage;
		public List<Item> list;
	}

	@Keep
	public static class Item implements Serializable{
		public String kType;
		public String kName;
		public String kId;
		public String degree;
		public List<Item> relateList ;

		/**
		 * Prints every field; relateList is printed through the list's own toString, so nested
		 * items are printed the same way.
		 */
		@Override
		public String toString() {
			return "Item{" +
					"kType='" + kType + '\'' +
					", kName='" + kName + '\'' +
					", kId='" + kId + '\'' +
					", degree='" + degree + '\'' +
					", relateList=" + relateList +
					'}';
		}
	}

}
