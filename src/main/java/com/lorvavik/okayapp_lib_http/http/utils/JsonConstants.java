/*
 * Holds the string keys used to build and read JSON request and response fields, grouped by the
 * comments between them. The class has only constants and no behaviour. Each is a static final
 * String literal, so the compiler copies its value into every class that reads it. A changed value
 * therefore reaches those classes only after they are recompiled too.
 */
package com.lorvavik.okayapp_lib_http.http.utils;

/**
 * 自定义的Json相关字段
 */
public class JsonConstants {
    // 基本内容
    public static final String JSON_IMEI = "imei";
    public static final String JSON_UDID = "udid";
    public static final String JSON_MAC = "mac";
    public static final String JSON_UID = "uid";
    public static final String JSON_GRADEID = "gid";
    public static final String JSON_UA = "ua";



    // 请求参数包含，或者请求参数的返回内容中包含
    public static final String JSON_META = "meta";
    public static final String JSON_DATA = "data";
    public static final String JSON_SERIAL = "serial";
    public static final String JSON_VCODE = "vcode";
    public static final String JSON_RESULT = "result";
    public static final String JSON_FORMAT = "format";
    public static final String JSON_TYPE = "type";
    /**
     * The value is timeout, without the underscore that the constant name has.
     */
    public static final String JSON_TIME_OUT = "timeout";
    public static final String JSON_PKGNAME = "pkgname";
    public static final String JSON_VN = "vn";
    public static final String JSON_VC = "vc";
    public static final String JSON_VS = "vs";
    public static final String JSON_OS = "os";
    public static final String JSON_SW = "sw";
    public static final String JSON_SH = "sh";
    public static final String JSON_XY = "xy";
    public static final String JSON_TOKEN = "token";
    public static final String JSON_URL = "url";
    public static final String JSON_FROM = "from";
    // 公共字段

    public static final String JSON_PWD = "pwd";
    /**
     * Has the same value as JSON_BOOK_SID below, so either constant produces the key sid.
     */
    public static final String JSON_SID = "sid";
    public static final String JSON_UNAME = "uname";
    // 基础数据
    public static final String JSON_BASE_URL = "baseurl";
    public static final String JSON_ICONURL = "iconurl";
    public static final String JSON_VNAME = "vname";
    public static final String JSON_CONTYPE = "contype";
    public static final String JSON_NAME = "name";
    public static final String JSON_TYPENAME = "typename";
    public static final String JSON_QID = "qid";
    public static final String JSON_SUBJECT_ID = "subject_id";
    /**
     * The value uses an underscore, page_number, unlike JSON_PAGENUMBER, which is pagenumber. The
     * two are different keys.
     */
    public static final String JSON_SUBJECT_PAGE_NUM = "page_number";
    public static final String JSON_SUBJECT_PAGE_SIZE = "page_size";

    public static final String JSON_BOOK_SID = "sid";
    /**
     * JSON_CHAPTER_BOOK_ID and JSON_BOOKID both hold bookid. Editing one does not change the
     * other, so keep them in step if the key changes.
     */
    public static final String JSON_CHAPTER_BOOK_ID = "bookid";
    public static final String JSON_BOOKID = "bookid";
    /**
     * questionanswers and the next key, qanswers, are separate keys despite their similar names.
     */
    public static final String JSON_ANSWERS = "questionanswers";
    public static final String JSON_QUESTION_ANSWERS = "qanswers";
    /**
     * Also the value of JSON_QUESTION_IDS below, so both names yield qids.
     */
    public static final String JSON_QIDS = "qids";
    public static final String JSON_VIDEO_ID = "vid";
    public static final String JSON_QUESTION_LIST = "questionlist";
    public static final String JSON_CLASS_ID = "classid";
    public static final String JSON_QUESTION_TYPE = "qtype";
    public static final String JSON_QUESTION_IDS = "qids";
    public static final String JSON_FLAG = "flag";
    public static final String JSON_ID = "id";
    public static final String JSON_DESC = "desc";

    public static final String JSON_LIST = "list";
    /**
     * The name says FROMDEX but the value is fromindex, so search by value when tracing its use.
     */
    public static final String JSON_FROMDEX = "fromindex";
    public static final String JSON_PAGESIZE = "pagesize";


    /**
     * JSON_QUESTION_ID and JSON_QUESTIONID are two names for the same key, questionid.
     */
    public static final String JSON_QUESTION_ID = "questionid";
    public static final String JSON_QUESTIONID = "questionid";
    public static final String JSON_SUBMIT = "submit";
    // 提交时间
    public static final String JSON_SUBMIT_TIME = "submittime";
    // 答题时长
    public static final String JSON_DURATION = "duration";

    // 课程包请求
    public static final String JSON_COURSES = "courses";
    public static final String JSON_ORGTYPE = "orgtype";
    public static final String JSON_DESCRIPTION = "description";
    public static final String JSON_COURSE_ID = "courseid";
    public static final String JSON_RESLIST = "reslist";
    public static final String JSON_RESOURCE_ID = "resourceid";
    public static final String JSON_CHANNEL = "channel";

    public static final String JSON_EXERCISE_ID = "exerciseid";

    // 错题记录
    public static final String JSON_EXE_ID = "exeid";
    public static final String JSON_HISTORY_ID = "historyid";

    public static final String JSON_TICKETTOKEN = "tickettoken";
    public static final String JSON_SCHOOLEYEAR_ID = "syid";
    public static final String JSON_SCHOOLID = "schoolid";
    public static final String JSON_SUBJECTID = "subjectid";
    public static final String JSON_PAGENUMBER = "pagenumber";
    /**
     * pageindex, pagenumber above and pagecount and currentpage below are distinct keys, not
     * aliases of one another.
     */
    public static final String JSON_PAGEINDEX = "pageindex";
    public static final String JSON_PID  = "pid";


    public static final String JSON_WORK_ID  = "workid";
    public static final String JSON_RID  = "rid";
    public static final String JSON_POSTIL  = "postil";
    public static final String JSON_RESURL  = "resurl";
    public static final String JSON_PAGECOUNT  = "pagecount";
    public static final String JSON_CURRENTPAGE  = "currentpage";
    public static final String JSON_LEVEL  = "level";

    public static final String JSON_KPOINT  = "kpoint";
    public static final String JSON_WRONG_ID  = "wrongid";
    public static final String JSON_WQUESTIONID  = "wquestionid";
    public static final String JSON_STYPE  = "stype";

    public static final String JSON_ECODE  = "ecode";
    public static final String JSON_EMSG  = "emsg";

    // 打点json
    public static final String JSON_LOG_BODY     = "log_body";    // 打点内容
    // 从 home 页面点击属性
    public static final String JSON_FROM_HOME = "fhome"; // from home


}
