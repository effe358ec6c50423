/*
 * Response bean on HttpMeta: Data holds a stage and its subject list, where each Item pairs a
 * nullable subject id with a display name.
 */
package com.lorvavik.jx.libmiddle.fragments.beans;

import androidx.annotation.Keep;

import com.lorvavik.jx.core.http.HttpMeta;

import java.io.Serializable;
import java.util.List;

/**
 * 魔法镜 科目
 */
@Keep
public class MMSubjectListResp extends HttpMeta {

	public Data data;

	@Keep
	public static class Data {
		public Long stageId;
		public String stageName;
		public List<Item> list;
	}

	@Keep
	public static class Item implements Serializable {
		public Long subjectId;
		public String subjectName;

		/**
		 * Matches only an entry with no subjectId and the exact name 全部; an entry with that name
		 * and a non-null id is treated as a normal subject.
		 */
		public boolean isAllSubjectItem(){
			return subjectId == null && "全部".equals(this.subjectName);
		}
	}

}
