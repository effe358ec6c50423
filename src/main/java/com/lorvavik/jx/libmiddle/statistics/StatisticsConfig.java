/*
 * Constants for the consultation-statistics report: the server base address, the endpoint path,
 * the report type, the allowed "from" codes and the JSON keys that StatisticsTask writes into its
 * request. The two annotations keep only source retention and declare no members, so they mark int
 * parameters for readers and tools and leave nothing behind at runtime.
 */
package com.lorvavik.jx.libmiddle.statistics;

import com.lorvavik.jx.libmiddle.config.Urls;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StatisticsConfig {
	/**
	 * Read once, when the class is first initialised, from the Urls singleton.
	 */
	public static final String BASE_URL = Urls.getInstance().BASE_URL;
	public static final int STATISTICS_TYPE_CONSULTATION=1;
	public static final String URL_STATISTICS = "ticketapi/statistics";
	
	public static final int CONSULTATION_FROM_MSG = 1;
	public static final int CONSULTATION_FROM_VIP = 2;
	public static final int CONSULTATION_FROM_CLASSDETAIL = 3;

	public static final String JSON_STATISTICS_PARENTPHONE = "parentPhone";
	public static final String JSON_STATISTICS_FROM = "from";
	public static final String JSON_STATISTICS_CHILDID = "childId";
	public static final String JSON_STATISTICS_UID = "uid";
	public static final String JSON_STATISTICS_TOKEN = "token";
	public static final String JSON_STATISTICS_TYPE = "type";
	public static final String JSON_STATISTICS_DATA = "data";

	@Retention(RetentionPolicy.SOURCE)
	public @interface StatisticsType{};

	@Retention(RetentionPolicy.SOURCE)
	public @interface ConsultationFrom{};
}
