/*
 * Holds app-wide values shared between screens: the server base address, chat group keys,
 * shared-preference key prefixes, and numeric type codes with their labels. The CommonSimpleInfo
 * entries bundle a label, a type code and a drawable for the course, course-selection, exam and
 * certificate lists.
 */
package com.lormero.zyjxjy;

import com.lormero.zyjxjy.entity.CommonSimpleInfo;

/**
 * 常量类
 * 
 */
public class Constant {

	/**
	 * Read once at class load from the domain.url system property, falling back to the default.
	 * Callers append paths like "noticeinfoservlet?" directly, so the value must end with a slash.
	 */
	public static final String DOMAIN_URL = System.getProperty("domain.url", "http://203.0.113.10:9595/");
	public static String ERROR_CODE_STR = "errcode";
	public static String LZY_SPLIT_STR = "<lzy>";
	public static String PIC_DIR = "ctpic";
	
	//聊天界面和竞拍界面常量
	public static String GROUP_LIAOTIAN = "chat";
	public static String GROUP_PAIMAI = "business";
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	
	public static int CUR_NEWSID = 22;
	
	//课程学习界面常量
	public static String COURSE_LIST_STATUS = "COURSELISTSTATUS";
	/**
	 * Codes 1 to 3 tell the three course lists apart. The same numbers recur in other groups, for
	 * example 1 is also COURSESELECT_PUBLIC, so a code only has meaning within its group.
	 */
	public static int COURSE_LIST_LEARNING = 1;
	public static int COURSE_LIST_SELECT = 2;
	public static int COURSE_LIST_PASS = 3;
	public static String COURSE_LEARNING_STR = "正在学习课程";
	public static String COURSE_SELECT_STR = "可选课程";
	public static String COURSE_PASS_STR = "已经学完课程";
	/**
	 * The label and code are copied into each entry during class initialization. Reassigning
	 * COURSE_LIST_LEARNING later does not change courseLearningInfo.
	 */
	public static CommonSimpleInfo courseLearningInfo = new CommonSimpleInfo(COURSE_LEARNING_STR,COURSE_LIST_LEARNING,R.drawable.course_list_learn);
	public static CommonSimpleInfo courseSelectInfo = new CommonSimpleInfo(COURSE_SELECT_STR,COURSE_LIST_SELECT,R.drawable.course_list_unselect);
	public static CommonSimpleInfo coursePassInfo = new CommonSimpleInfo(COURSE_PASS_STR,COURSE_LIST_PASS,R.drawable.course_list_over);
	
	
	
	//课程选择界面常量
	public static String COURSESELECT_PUBLIC_STR = "继续教育公共课程";
	public static String COURSESELECT_FREE_STR = "继续教育免费课程";
	public static int COURSESELECT_PUBLIC = 1;
	public static int COURSESELECT_FREE = 2;
	public static CommonSimpleInfo courseSelectPublicInfo = new CommonSimpleInfo(COURSESELECT_PUBLIC_STR,COURSESELECT_PUBLIC,R.drawable.course_list_learn);
	public static CommonSimpleInfo courseSelectFreeInfo = new CommonSimpleInfo(COURSESELECT_FREE_STR,COURSESELECT_FREE,R.drawable.course_list_learn);

	//考试界面常量
	public static int EXAM_TEST = 1;
	public static int EXAM_RETEST = 2;
	public static int EXAM_SCORE_SEARCH = 3;
	public static String EXAM_TEST_STR = "尚未考试课程";
	public static String EXAM_RETEST_STR = "需要补考课程";
	public static String EXAM_SCORE_SEARCH_STR = "考试成绩查询";
	public static CommonSimpleInfo examTestInfo = new CommonSimpleInfo(EXAM_TEST_STR,EXAM_TEST,R.drawable.exam_test);
	public static CommonSimpleInfo examReTestInfo = new CommonSimpleInfo(EXAM_RETEST_STR,EXAM_RETEST,R.drawable.exam_retest);
	public static CommonSimpleInfo scoreSearchInfo = new CommonSimpleInfo(EXAM_SCORE_SEARCH_STR,EXAM_SCORE_SEARCH,R.drawable.exam_scoresearch);
	
	//继续学习还是重新学习
	public static String CHAPTER_START_TYPE_OVERSTR = "重新学习";
	
	//会员中心界面常量
	public static String SHARED_USERID_PREFIX = "userid";
	public static String SHARED_USERNAME_PREFIX = "username";
	public static String SHARED_PERSONID_PREFIX = "personid";
	
	//证书界面常量
	public static int CERT_UNDO = 1;
	public static int CERT_DO = 2;
	public static String EXTRA_COURSEID_STR = "course_id";
	public static String CERT_UNDO_STR = "未领取证书";
	public static String CERT_DO_STR = "已领取证书";
	public static CommonSimpleInfo certUndoInfo = new CommonSimpleInfo(CERT_UNDO_STR,CERT_UNDO,R.drawable.cert_undo);
	public static CommonSimpleInfo certDoInfo = new CommonSimpleInfo(CERT_DO_STR,CERT_DO,R.drawable.cert_do);
	
}
