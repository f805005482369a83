/*
 * Public static String fields name the keys used for process variables. The fields are not final,
 * and keys built on TEMP_VARIABLES_PREFIX are computed once when the class initializes, so
 * reassigning the prefix at runtime leaves those keys unchanged.
 */
package ixrano.platform6.bpmconsole.api;

/**
 * 流程处理过程中定义的变量key
 *
 */
public class BpmVariableKey {
	
	
	/**
	 * Every key built on this prefix changes with it; MESSAGE, for example, is "temp_" +
	 * "ixrano_bpm_message" = "temp_ixrano_bpm_message".
	 */
	public static String TEMP_VARIABLES_PREFIX = "temp_";
	
	/**
	 * START, STARTER and STARTER_ID hold distinct values ("ixrano_bpm_start",
	 * "ixrano_bpm_starter", "ixrano_bpm_start_id"), so each names a separate variable.
	 */
	public static String START = "ixrano_bpm_start";
	public static String STARTER = "ixrano_bpm_starter";//流程发起人
	public static String STARTERDEPT = "ixrano_bpm_starterdept";//发起人部门
	public static String USER = "ixrano_bpm_user";
	public static String DEPT = "ixrano_bpm_dept";
	
	/**
	 * The ID keys differ in value from STARTER and STARTERDEPT, so names and ids are stored under
	 * separate variables.
	 */
	public static String STARTER_ID = "ixrano_bpm_start_id";//流程发起人ID
	public static String STARTERDEPT_ID = "ixrano_bpm_starterdept_id";//流程发起部门ID
	
	public static String STARTFORM_CODE = "ixrano_bpm_formCode";// 启动form表单code
	public static String STARTFORM_ID = "ixrano_bpm_form_id";// 启动form表单id
	
	/**
	 * FORMID and ID both hold "id", so they address the same variable.
	 */
	public static String FORMID = "id";// 启动form表单id for eform
	/**
	 * 流程发起意见
	 */
	public static String MESSAGE = TEMP_VARIABLES_PREFIX + "ixrano_bpm_message";
	
	/**
	 * 流程当前环节审批人
	 */
	public static String TRANSACTOR = TEMP_VARIABLES_PREFIX + "ixrano_bpm_transactor";

	/**
	 * 流程当前办理人，用于多部门多用户加签等功能
	 */
	public static String WORKHAND_LIST = TEMP_VARIABLES_PREFIX + "ixrano_bpm_workhand_list";

	/**
	 * 流程当前办理人，用于多部门多用户加签等功能，环节id、环节办理人
	 */
	public static String WORKHAND_MAP = TEMP_VARIABLES_PREFIX + "ixrano_bpm_workhand_map";

	public static String PD_ID = "ixrano_bpm_pd_id";
	
	//判断是否通过启动节点启动的流程
	public static String ISSTART = TEMP_VARIABLES_PREFIX + "ixrano_bpm_isstart";

	/**
	 * 子流程传递的办理人
	 */
	public static String SUBPROCESSTRANSACTOR = TEMP_VARIABLES_PREFIX + "ixrano_bpm_subprocess_transactor";
	/**
	 * 子流程传递的办理人
	 */
	public static String SUBPROCESSWORKHAND_MAP = TEMP_VARIABLES_PREFIX + "ixrano_bpm_subprocess_workhand_map";

	/**
	 * Unlike most keys here, this one carries no "ixrano_bpm" prefix.
	 */
	public static String DEFALUT_ACTIVITY_NAME = "defaultActivityName";

	/**
	 * These values differ from USER and DEPT, so they name separate variables.
	 */
	public static String USERID = "ixrano_bpm_userId";
	public static String USERNAME = "ixrano_bpm_userName";
	public static String DEPTID = "ixrano_bpm_deptId";
	public static String DEPTNAME = "ixrano_bpm_deptName";

	public static String TITLE = "ixrano_bpm_title";
	
	public static String FORMURL = "ixrano_bpm_formurl";
	
	public static String ID = "id";
	
	/**
	 * INSTANCE_TITLE uses "ixrano_bpmInstance_" and is a different key from TITLE.
	 */
	public static String INSTANCE_TITLE = "ixrano_bpmInstance_title";
	
	/**
	 * 强制重新发起-添加该变量于流程引擎运行时实例和结束任务监听时使用
	 */
	public static String COMPELMANNER = TEMP_VARIABLES_PREFIX + "ixrano_bpm_compelmanner";

	/**
	 * 当前流程执行实例,用于网关条件表达式
	 */
	public static String CURRENTEXECUTION = TEMP_VARIABLES_PREFIX + "ixrano_bpm_current_execution";
    
    /**
	 * 流程当前办理人为timer时是否为时间事件触发执行
	 */
	public static String TIMER_EXECUTE_FLAG = TEMP_VARIABLES_PREFIX + "ixrano_timer_execute_flag";
}
