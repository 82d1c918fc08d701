/*
 * Holds the client's fixed configuration as static constants: server base addresses and the
 * request addresses built on them, module permission keys, role and unit-type codes, local storage
 * paths, object-storage endpoints and a few media codes. Most request addresses are made by
 * appending a path to one of the base addresses, so moving a server usually means editing one base
 * field, though several addresses spell out a host literally and do not follow it. Fields built
 * only from literals and other such constants are compile-time constants that Java copies into the
 * classes that read them, so changing one means recompiling those classes. The storage paths
 * instead call Environment when the class is first initialized.
 */
package net.gallavel.software.client.api;

import android.os.Environment;

/**
 * Has no instance state and no methods and is used only through its static fields; it keeps Java's
 * default public constructor, so nothing stops it from being instantiated.
 */
public class ConstantValues {

    //服务器地址
    public static final String BASE_URL = "http://203.0.113.10:8003";//公司的服务器地址
    /**
     * Same host as BASE_URL on a different port. In this class only GET_REVIEW_DETAIL and
     * OUTPUT_REVIEW_PDF are built on it, so those two review requests can reach a different server
     * from the rest of the review flow.
     */
    public static final String BASE_SMART_URL = "http://203.0.113.10:8002";
    /**
     * Keeps its trailing slash: IMAGE_SERVICE_URL appends a segment with no leading slash and
     * depends on it to get a separator.
     */
    public static final String FILE_SERVICE_URL = "http://fileserver.example:9302/";
    /**
     * Base for the pdzx/video group of requests. The smartSiteVideo requests are built on BASE_URL
     * instead, so live-video features depend on two servers.
     */
    public static final String BASE_VIDEO_CLIENT_URL =  "http://203.0.113.10:9310";

    //系统左边部分显示的权限
    public static final String PROJECT_INFO = "projInfo";//项目信息
    public static final String PROJECT_MEASURE = "thirdMeasure";//项目三测
    public static final String WORK_INFO = "workInfo";//工作事务
    public static final String QUESTION_CIRCLE = "questionCircle";//问题圈圈
    public static final String VIEW_DATA = "viewData";//查看数据
    /**
     * Field names and values differ for several keys here (this one is "thirdProjDataAnalysis",
     * SELF_RANKING is "selfTestRank", RECTIFY_PERMISSION is "questionFix"), so search by value,
     * not field name, when tracing a key from server data.
     */
    public static final String PROJECT_STATISTICS= "thirdProjDataAnalysis";//自查统计
    public static final String SELF_CHECK="selfCheck";//自查
    public static final String DATA_ANALYSIS = "dataAnalysis";//分户数据分析
    public static final String MEASURE_VIDEO = "measureVideo";//量房视频直播
    public static final String SELF_RANKING = "selfTestRank";//自查排行
    public static final String PHOTO_DETAIL = "PhotoDetail";//图片节点明细
    public static final String REVIEW_FLOW = "reviewFlow";
    public static final String SELF_AREA_EXTRACT = "selfAreaExtract";
    public static final String SELF_SCORE = "selfTestScore";
    public static final String RECTIFY_PERMISSION = "questionFix";
    public static final String IMAGE_PROGRESS = "imageProgress";


    //角色等级、身份等级
    public static final String SUPER_ADMIN = "1";
    public static final String MANAGER = "2";
    public static final String EVA_MANAGER = "3";
    public static final String EVA_USER = "4";
    public static final String MINISTER = "5";
    public static final String ASSISTANT = "6";
    public static final String PERSONAL="7";
    /**
     * After PERSONAL the codes jump to 10, 11 and then 21, so the roles cannot be treated as one
     * contiguous numeric range.
     */
    public static final String FINANCE="10";
    public static final String DEVELOP_DEPARTMENT="11";
    public static final String COMPANY_LEADER="21";

    //单位类型
    public static final String TOTAL_UNIT="13";//总包单位
    public static final String SPLIT_UNIT="14";//分包单位
    public static final String BUILD_UNIT="15";//施工单位
    public static final String SUPERVISION_UNIT="16";//监理单位
    public static final String DESIGN_UNIT="17";//设计单位
    public static final String PROPERTY_UNIT="18";//物业单位
    public static final String ESTATE_CUSTOM="20";//置业顾问
    public static final String VISITOR="19";//参观者
    public static final String OTHER="12";//其他
    /**
     * The only unit-type code below 10 in this group.
     */
    public static final String UN_BELONG="9";//单位尚未归属


    /**
     * Full request addresses built on BASE_URL. None of these carry a query string, so request
     * parameters travel separately; the recording-device addresses further down are the exception
     * and carry their own.
     */
    public static final String JOIN_ORG = BASE_URL + "/pdClientForGroupLeader/user/joinOrg";//申请加入组织
    public static final String DELETE_ORG_MEMBER = BASE_URL + "/pdClientForGroupLeader/org/deleteGroupMember";//删除组织成员
    public static final String CHANGE_ORG_ADMIN = BASE_URL + "/pdClientForGroupLeader/org/changeUserAdminState";//改变用户是否为管理员
    public static final String CHANGE_USER_POSITION = BASE_URL + "/pdClientForGroupLeader/org/changeUserPosition";//改变用户职位
    public static final String FIND_ORG_MEMBER = BASE_URL + "/pdClientForGroupLeader/org/orgMember";//获取组织成员
    public static final String GET_ORG_LIST = BASE_URL + "/pdClientForGroupLeader/org/getOrgList";//获取所有组织名
    public static final String UPLOAD_USER_AVATAR = BASE_URL + "/pdClientForGroupLeader/user/updateUserImg";
    public static final String CHANGE_USER_INFO = BASE_URL + "/pdClientForGroupLeader/org/changeUserInfo";//改变用户个人信息
    public static final String FIND_MULTI_TYPES = BASE_URL + "/pdClientForGroupLeader/webAction/getEnumTypeList";//获取多种类型的枚举类
    public static final String GET_USER_INFO = BASE_URL + "/pdClientForGroupLeader/user/getInfoNew";//获取用户信息
    public static final String LOGIN_CONTACT = BASE_URL + "/pdClientForGroupLeader/user/loginNew";//登录
    public static final String REGISTER_CONTACT = BASE_URL + "/pdClientForGroupLeader/user/register";//注册
    /**
     * Shares the "register" action name with REGISTER_CONTACT on the line above. This one sits
     * under the PDManage path group on the same host, so the two fields reach different server
     * handlers.
     */
    public static final String REGISTER_USER = BASE_URL + "/PDManage/userAction/register";//注册
    public static final String FIND_ORG_MEMBER_WITH_PRJID = BASE_URL + "/pdClientForGroupLeader/org/orgMemberInfo";//根据项目id获取组织成员信息
    public static final String FIND_ALL_MEMBER = BASE_URL + "/pdClientForGroupLeader/org/getMembers";//获取所有成员
    public static final String CHANGE_READ_STATE = BASE_URL + "/pdClientForGroupLeader/user/changeReplyStatus";//改变回复状态
    public static final String GET_FEEDBACK_LIST = BASE_URL + "/pdClientForGroupLeader/user/getReplyInfo";//获取意见反馈列表
    public static final String GET_FEEDBACK_NUM = BASE_URL + "/pdClientForGroupLeader/user/getProblemNum";
    public static final String ADD_FEED_BACK = BASE_URL + "/pdClientForGroupLeader/user/addProblem";//新增问题
    public static final String GET_RECTIFICATION_STATISTICS = BASE_URL + "/pdClientForGroupLeader/customerAction/getProblemNumNew";//获取整改统计信息
    public static final String GET_ALL_RECTIFICATION_PHOTO = BASE_URL + "/pdClientForGroupLeader/customerAction/findOrgFixImage";//获取我收到的和我发出的所有整改图片
    public static final String GET_RECTIFICATION_PHOTO = BASE_URL + "/pdClientForGroupLeader/customerAction/findFixImage";//获取整改图片
    public static final String ISSUE_PHOTO = BASE_URL + "/pdClientForGroupLeader/customerAction/ImgFixWorkflow";//下发图片
    public static final String GET_RECTIFICATION_MEMBER = BASE_URL + "/pdClientForGroupLeader/customerAction/getFixUserNames";//获取抄送以及指派人
    public static final String MOVE_RECTIFICATION_EVENT = BASE_URL + "/pdClientForGroupLeader/customerAction/moveFixImage";//下发整改照片
    public static final String REVIEW_RECTIFICATION_EVENT = BASE_URL + "/pdClientForGroupLeader/customerAction/addReview";//添加复查信息
    public static final String COMMIT_RECTIFICATION_EVENT = BASE_URL + "/pdClientForGroupLeader/customerAction/submitChangeInfo";//添加整改信息
    public static final String GET_RECTIFICATION_FLOW = BASE_URL + "/pdClientForGroupLeader/customerAction/findWorkFlow";//获取整改流程信息
    public static final String GET_RECTIFICATION_UNDO_NUM = BASE_URL + "/pdClientForGroupLeader/customerAction/getUndoNum";
    public static final String GET_SECTION_RECTIFY_INFO = BASE_URL + "/pdClientForGroupLeader/customerAction/getRectifyInfoNew";
    public static final String GET_ONE_HOUSE_RECTIFICATION_STATISTICS = BASE_URL + "/pdClientForGroupLeader/customerAction/getCheckHouseholdProblemNum";//获取某户问题整改统计信息
    public static final String GET_PROJECT_DETAILS = BASE_URL+"/pdClientForGroupLeader/project/findMessagesByProjId";//根据项目id获取验收工序和验收户型
    public static final String DELETE_REVIEW_TEMPLATE = BASE_URL + "/pdClientForGroupLeader/user/deleteReviewTemplate";
    public static final String CHANGE_REVIEW_TEMPLATE = BASE_URL + "/pdClientForGroupLeader/user/changeReviewTemplate";
    public static final String CREATE_REVIEW_TEMPLATE = BASE_URL + "/pdClientForGroupLeader/user/createReviewTemplate";
    public static final String GET_REVIEW_TEMPLATE = BASE_URL + "/pdClientForGroupLeader/user/getReviewTemplate";
    public static final String CHANGE_REVIEW_STATUS = BASE_URL + "/pdClientForGroupLeader/check/changeApproveStatusNew";//抄送和提交改变状态
    public static final String GET_REVIEW_UNDO_NUM = BASE_URL + "/pdClientForGroupLeader/check/getCopyAndSubmitNum";//获取待办
    /**
     * Review detail and PDF export go to BASE_SMART_URL under pdClientForSmartSite. The review
     * list and status changes around them stay on BASE_URL, so moving one server affects only part
     * of the approval flow.
     */
    public static final String GET_REVIEW_DETAIL = BASE_SMART_URL + "/pdClientForSmartSite/check/getApproveDetailInfoNew";
    public static final String OUTPUT_REVIEW_PDF = BASE_SMART_URL + "/pdClientForSmartSite/word/createPDF";//获取审批单pdf
    public static final String GET_REVIEW_LIST = BASE_URL + "/pdClientForGroupLeader/check/getApproveInfoByccuser";//获取审批列表
    public static final String GET_REVIEW_USER_SELECT_LIST = BASE_URL + "/pdClientForGroupLeader/check/getAuditorInfo";//获取审批获取抄送以及指派人
    public static final String GET_REAL_PROJECT_WITH_SEARCH = BASE_URL + "/pdClientForGroupLeader/project/getRealProjInfoForHomePage";
    public static final String GET_REAL_PROJECT = BASE_URL + "/pdClientForGroupLeader/project/getRealProjInfoForProjList";//根据用户id获取真实项目信息
    public static final String GET_REAL_SECTION_IMAGE_PROCESS = BASE_URL + "/pdClientForGroupLeader/project/getImageScheduleByRealSectionId";
    public static final String GET_ASSESS_PROCESS = BASE_URL + "/pdClientForGroupLeader/project/getScheduleInfo";//根据项目id获取验收项目进度信息
    public static final String GET_PROJECT_BASE_SURVEY = BASE_URL + "/pdClientForGroupLeader/project/getUnitInfo";
    public static final String GET_REAL_SECTION = BASE_URL + "/pdClientForGroupLeader/checkHousehold/getRealSectionInfo";//获取真实项目下的区域
    public static final String GET_STANDARD_PROCESS_IMAGE = BASE_URL + "/pdClientForGroupLeader/project/getProcessPhoto";//验收项目获取工序照片
    public static final String GET_CHECK_FIX_IMAGES = BASE_URL + "/pdClientForGroupLeader/project/getProjDataBySelected";//验收项目获取整改照片
    public static final String GET_REAL_SECTION_ICON = BASE_URL + "/pdClientForGroupLeader/icon/getSmartSiteIconListForMobilePhone";//获取真实项目下的按钮权限
    public static final String GET_TODAY_PROJECT = BASE_URL + "/pdClientForGroupLeader/project/getTodayProjInfo";//验收项目
    public static final String GET_SECTION_LIST = BASE_URL + "/pdClientForGroupLeader/project/getSectionInfo";
    public static final String CREATE_NORMAL_PROJECT = BASE_URL + "/pdClientForGroupLeader/project/addNormalProject";//新建项目
    public static final String GET_NORMAL_PROJECT_DETAIL = BASE_URL + "/pdClientForGroupLeader/project/queryProjDetail";//获取项目详情
    public static final String GET_REAL_SECTION_INFO = BASE_URL + "/pdClientForGroupLeader/project/getLatestProjInfoByRealSectionId";//根据真实项目id获取区域信息
    public static final String GET_REAL_SECTION_LIVE_LIST = BASE_URL + "/pdClientForGroupLeader/smartSiteVideo/getLiveUserList";//获取区域直播列表
    public static final String GET_SOLUTION_VIDEO_LIST = BASE_URL + "/pdClientForGroupLeader/smartSiteVideo/getLiveVideoList";//获取解决方案下直播列表
    /**
     * Resolves to the identical string as GET_SOLUTION_VIDEO_LIST on the line above.
     * GET_HISTORY_LIVE further down uses the same final path name on the video server, so it is a
     * different address.
     */
    public static final String GET_SOLUTION_HISTORY_LIVE = BASE_URL + "/pdClientForGroupLeader/smartSiteVideo/getLiveVideoList";
    public static final String GET_NOTICE_BOARD = BASE_URL + "/pdClientForGroupLeader/project/getNoticeBoardList";
    public static final String GET_NODE_PROCESS = BASE_URL + "/pdClientForGroupLeader/manager/getNodeSchedule";//根据楼层获取节点
    public static final String GET_DRAWING_WITH_SECTION = BASE_URL + "/pdClientForGroupLeader/checkHousehold/getDrawingInfoByRealSectionId";
    public static final String GET_BUILD_INFO = BASE_URL + "/pdClientForGroupLeader/checkHousehold/getBuildAndUnitInfo";
    public static final String GET_ROOM_INFO = BASE_URL + "/pdClientForGroupLeader/checkHousehold/getFloorAndRoomInfo";
    public static final String ADD_DRAWING_DOT = BASE_URL + "/pdClientForGroupLeader/checkHousehold/addDrawingPoint";
    public static final String GET_DOT_DETAIL = BASE_URL + "/pdClientForGroupLeader/manager/getDotDetail";
    public static final String GET_DOT_WITH_DRAWING = BASE_URL + "/pdClientForGroupLeader/manager/getPointInfoBySelected";
    public static final String GET_MEASURE_PARTS = BASE_URL + "/pdClientForGroupLeader/shiceAction/findPartition";
    public static final String ADD_MEASURE_PARTS = BASE_URL + "/pdClientForGroupLeader/shiceAction/addPartition";
    public static final String ADD_NICE_IMAGE = BASE_URL + "/pdClientForGroupLeader/imagesManageAction/addfaqImage";//添加优秀照片
    public static final String SEARCH_NICE_IMAGE = BASE_URL + "/pdClientForGroupLeader/imagesManageAction/findfaqImage";//查询当前目录下优秀照片
    public static final String FIND_NICE_IMAGE_WITH_CATALOG = BASE_URL + "/pdClientForGroupLeader/imagesManageAction/findImgFixByCatalogue";
    public static final String SEARCH_STANDARD = BASE_URL + "/pdClientForGroupLeader/imagesManageAction/findStandard";
    public static final String NICE_CATALOG = BASE_URL + "/pdClientForGroupLeader/imagesManageAction/findCatalogue";//获取所有优秀照片的目录
    public static final String GET_ALL_ORG = BASE_URL + "/pdClientForGroupLeader/task/getOrgInfoByUserId";
    public static final String GET_ALL_LEADER = BASE_URL + "/pdClientForGroupLeader/task/getLeaderInfoByUserId";
    public static final String ADD_MISSION = BASE_URL + "/pdClientForGroupLeader/task/addTask";
    public static final String GET_MISSION_LIST = BASE_URL + "/pdClientForGroupLeader/task/getTaskInfo";
    public static final String GET_MEASURE_SCORE_WITH_UNIT = BASE_URL + "/pdClientForGroupLeader/manager/getCheckHouseholdScore";
    public static final String GET_DRAWING_WITH_ROOMID = BASE_URL + "/pdClientForGroupLeader/manager/getDrawingAddrForRoom";//根据房间号获取对应的图纸
    public static final String GET_MATERIAL_DESC = BASE_URL + "/pdClientForGroupLeader/check/getMaterialDesc";
    public static final String GET_MATERIAL_LIST = BASE_URL + "/pdClientForGroupLeader/check/getMaterialInfo";
    public static final String GET_SAMPLE_LIST = BASE_URL + "/pdClientForGroupLeader/check/getSampleInfo";
    public static final String ADD_REVIEW_ACCEPT = BASE_URL + "/pdClientForGroupLeader/check/addOneCheckAccept";//添加复核验收类型
    /**
     * Goes to the PDManage customerAction group. ADD_PROJECT below uses the same group but writes
     * the host out literally, so only this field follows BASE_URL.
     */
    public static final String SCAN_SUCCESS_PROJECT = BASE_URL + "/PDManage/customerAction/validateUnitUser";
    public static final String GET_ASS_NUM = BASE_URL + "/pdClientForGroupLeader/project/getAssessNumInfo";//获取不同类型的验收次数
    public static final String INCREASE_DESC_SUGGESTION = BASE_URL + "/pdClientForGroupLeader/project/userCountSuggest";
    public static final String UPDATE_SUGGESTION = BASE_URL + "/pdClientForGroupLeader/project/addProblemSug";
    public static final String SEARCH_SUGGESTION = BASE_URL + "/pdClientForGroupLeader/project/findProblemSuggest2";//最近或默认
    public static final String UPDATE_DESC = BASE_URL + "/pdClientForGroupLeader/project/addProblemDesc";
    public static final String SEARCH_PROBLEM_DESC = BASE_URL + "/pdClientForGroupLeader/project/findProblemDesc";//最近或默认
    public static final String GET_STANDARD_PROCESS = BASE_URL + "/pdClientForGroupLeader/webAction/getStandardAction";//获取操作标准
    public static final String UPDATE_STANDARD = BASE_URL + "/pdClientForGroupLeader/imagesManageAction/addStandard";
    public static final String DELETE_MEASURE_DATA = BASE_URL + "/pdClientForGroupLeader/shiceAction/deleteMrqData";//删除量房数据
    public static final String GET_IMAGE_DETAIL_BY_IMAGE_NAME = BASE_URL + "/pdClientForGroupLeader/manager/getImageDetailByImgName";//根据图片名称获取对应的图片信息名称
    public static final String GET_FIX_NUM = BASE_URL + "/pdClientForGroupLeader/project/getFixNums";//获取整改照片数量
    public static final String ADD_LABEL = BASE_URL + "/pdClientForGroupLeader/task/addTaskLabel";//往后台端插入标签
    public static final String GET_LABEL_LIST = BASE_URL + "/pdClientForGroupLeader/task/getLabelList";//获取标签列表
    /**
     * CREATE_PROJECT and CREATE_NORMAL_PROJECT point at different actions (insertProject and
     * addNormalProject) in the same project group, so choosing between them picks a different
     * server handler.
     */
    public static final String CREATE_PROJECT = BASE_URL + "/pdClientForGroupLeader/project/insertProject";
    public static final String FIND_ORG_TEMPLATE = BASE_URL + "/pdClientForGroupLeader/project/findOrgTemplate";
    public static final String GET_BIG_TYPE = BASE_URL + "/pdClientForGroupLeader/project/findMenuItem";
    public static final String GET_MANAGE_NUM = BASE_URL + "/pdClientForGroupLeader/manager/showForManager";//获取管理页面的权限
    public static final String GET_TEMPLATE_ALIAS = BASE_URL + "/pdClientForGroupLeader/project/getTemplateAliasList";
    public static final String GET_TEMPLATE_WITH_REAL_SECTION = BASE_URL + "/pdClientForGroupLeader/project/getTemplateAliasListByRealSectionId";//获取项目下的验收类型
    public static final String GET_TEMPLATE_ITEM = BASE_URL + "/pdClientForGroupLeader/project/queryItems";//获取验收内容
    public static final String GET_PROJECT_SECTION_SCORE = BASE_URL + "/pdClientForGroupLeader/project/getProjSectionDetailBySectionId";
    public static final String GET_PROJECT_WITH_PAGE = BASE_URL + "/pdClientForGroupLeader/project/projectList";//查询所有项目
    public static final String GET_PROJECT_WITH_REAL_SECTION = BASE_URL + "/pdClientForGroupLeader/project/getProjectListWhenIdentityIsLeader";
    /**
     * The shiceAction group holds the measuring requests: upload of photo details and measured
     * values, download of results, partition add, find and delete, and collected photos. Related
     * fields are spread across this class, so search for "shiceAction" to find them all.
     */
    public static final String UPLOAD_PHOTO_DETAILS = BASE_URL + "/pdClientForGroupLeader/shiceAction/save";//量房照片后台保存
    public static final String UPLOAD_MEASURE_RESULT = BASE_URL + "/pdClientForGroupLeader/shiceAction/addMeasuredvalue";
    public static final String UPDATE_HOUSE_NAME = BASE_URL + "/pdClientForGroupLeader/deliveryAction/getHousehold";
    public static final String UPLOAD_HOUSE_NAME = BASE_URL + "/pdClientForGroupLeader/deliveryAction/insertHousehold";
    public static final String DOWN_MEASURE_RESULT = BASE_URL + "/pdClientForGroupLeader/shiceAction/downMeasuredvalue";
    public static final String DOWN_JS_CAL_FILE = BASE_URL + "/pdClientForGroupLeader/utileAction/downloadJSFile";
    public static final String GET_COLLECT_IMAGE = BASE_URL + "/pdClientForGroupLeader/shiceAction/getCollectiontPhotos";
    public static final String ADD_COLLECT_IMAGE = BASE_URL + "/pdClientForGroupLeader/collect/addCollect";
    public static final String REMOVE_COLLECT_IMAGE = BASE_URL + "/pdClientForGroupLeader/collect/removeCollect";
    /**
     * The recording-device addresses use a separate host that no base field supplies. Each carries
     * its whole query string, including the authKey parameter, and they differ only in their _a
     * and _c values. Changing that host or key means editing all three lines.
     */
    public static final String START_RECORD_DEVICE = "http://203.0.113.20:80/?_a=ocxcmd&_c=ocx&_m=api&authKey=YOUR_AUTH_KEY";
    public static final String STOP_RECORD_DEVICE = "http://203.0.113.20:80/?_a=stopvideo&_c=ocx&_m=api&authKey=YOUR_AUTH_KEY";
    public static final String GET_ONLINE_RECORD_DEVICE = "http://203.0.113.20:80/?_a=list&_c=device&_m=api&authKey=YOUR_AUTH_KEY";
    public static final String GET_IMAGE_DETAIL = BASE_URL + "/pdClientForGroupLeader/photo/findImageByImgName";
    public static final String GET_SIMILAR_IMAGES = BASE_URL + "/pdClientForGroupLeader/photo/getSimilarPhoto";
    public static final String GET_ALL_FIX_FLOW_IMAGE = BASE_URL + "/pdClientForGroupLeader/shiceAction/findProblemImagesForImgCircle";//获取所有的整改相关信息
    public static final String GET_ALL_IMAGES = BASE_URL + "/pdClientForGroupLeader/shiceAction/findProblemImagesNew";//获取所有的照片
    /**
     * This line and GET_APPROVE_DETAILS, REVIEW_APPROVE, GET_NODE_PROCESS_BY_PLACE,
     * GOOD_PROJECT_LIST and GET_NODE_PROCESS_BY_NODE write out the same host and port as BASE_URL
     * instead of concatenating it. Changing BASE_URL leaves these six pointing at the old server.
     */
    public static final String ADD_PROJECT = "http://203.0.113.10:8003/PDManage/customerAction/addOrUpdateUnitUser";//新增项目
    public static final String GET_APPROVE_DETAILS = "http://203.0.113.10:8003/PDManage/approvalAction/findApprovalProjByEmp";//获取试用申请详情
    public static final String REVIEW_APPROVE = "http://203.0.113.10:8003/PDManage/approvalAction/checkApprovalProj";//服务顾问审批
    public static final String GET_NODE_PROCESS_BY_PLACE = "http://203.0.113.10:8003/pdClientForGroupLeader/manager/getFloorNodeList";
    public static final String GOOD_PROJECT_LIST =  "http://203.0.113.10:8003/pdClientForGroupLeader/photo/getExcellentProject";
    /**
     * Built on BASE_URL, unlike the literal-host fields on either side of it, so it does follow a
     * change of base address.
     */
    public static final String GET_ALL_RANKING = BASE_URL +"/pdClientForGroupLeader/project/scoreRankingAll"; //获取项目全部排名（华东区和全国区）
    public static final String GET_NODE_PROCESS_BY_NODE = "http://203.0.113.10:8003/pdClientForGroupLeader/manager/getFloorAndRoomNodeList";//根据节点获取图片
    public static final String GET_RANKING_BY_TEMPLATE = BASE_URL + "/pdClientForGroupLeader/project/scoreBySelectedItem";//获取项目排名
    public static final String GET_COMPANY_RANKING = BASE_URL + "/pdClientForGroupLeader/project/industryResult";//获取分公司排名
    public static final String GET_HISTORY_SCORE_MONTH = BASE_URL + "/pdClientForGroupLeader/project/scoreByMonth";//获取月份排名
    public static final String GET_HISTORY_SCORE_SEASON = BASE_URL + "/pdClientForGroupLeader/project/scoreBySeason";//获取季度排名
    public static final String GET_HISTORY_SCORE_BY_FILTER = BASE_URL + "/pdClientForGroupLeader/project/monthScoreByItems";
    public static final String GET_REAL_SECTION_HISTORY_SCORE = BASE_URL + "/pdClientForGroupLeader/project/monthScoreByItemsForProjList";
    public static final String GET_SCORE_RANKING = BASE_URL +"/pdClientForGroupLeader/project/scoreRanking";
    public static final String GET_LAST_TURN_SECTION_RANKING = BASE_URL +"/pdClientForGroupLeader/project/scoreRankingByLatestAssessNum";//获取某一轮的分户排名
    public static final String GET_HAS_IMAGE_TEMPLATE = BASE_URL+"/pdClientForGroupLeader/project/queryItemsWhenProblemImgExist";
    public static final String GET_ROLE_LIST = BASE_URL+"/pdClientForGroupLeader/user/queryRole"; //获取角色和组织列表
    public static final String DELETE_MEASURE_PARTS =  BASE_URL+"/pdClientForGroupLeader/shiceAction/deletePartition"; //删除户型的时候也删除图片
    /**
     * This field and the next share their path stem with GET_PROJECT_WITH_REAL_SECTION and add the
     * ByOneOrThreeDay suffix, giving a count request and a list request for the same filtered set.
     */
    public static final String GET_SOMETIME_PROJECT_NUM = BASE_URL + "/pdClientForGroupLeader/project/getProjectNumWhenIdentityIsLeaderByOneOrThreeDay";//总包，监理，验收项目当月
    public static final String GET_SOMETIME_PROJECT = BASE_URL+"/pdClientForGroupLeader/project/getProjectListWhenIdentityIsLeaderByOneOrThreeDay";
    public static final String GET_PARENT_NODE = BASE_URL+"/pdClientForGroupLeader/check/getParentNodeInfo";//获取父级节点--->获取最后一级节点
    public static final String GET_CHILD_NODE = BASE_URL+"/pdClientForGroupLeader/check/getChildNodeInfo";//获取下一级节点--->如果不是最后一级节点
    /**
     * Built on BASE_VIDEO_CLIENT_URL, like GET_VIDEO_LIST, GET_LIVE_PROJECT_INFO, GET_HISTORY_LIVE
     * and GET_HISTORY_LIVE_INFO. GET_LIVE_THUMB, declared among them, uses BASE_URL instead.
     */
    public static final String GET_VIDEO_SECTION_LIST = BASE_VIDEO_CLIENT_URL+"/pdzx/video/getLiveSectionList";//获取项目下的区域列表
    public static final String GET_VIDEO_LIST = BASE_VIDEO_CLIENT_URL+"/pdzx/video/getLiveVideoList";//获取工序下的回放列表
    public static final String GET_NODE_LIST = BASE_URL+"/pdClientForGroupLeader/check/getNodeInfo";//获取验收条目
    public static final String GET_MISSION_DETAIL = BASE_URL+"/pdClientForGroupLeader/task/getTaskDetailInfo";//获取工作事务（任务）的详情
    public static final String GET_ASS_TYPES = BASE_URL+"/pdClientForGroupLeader/project/getEnumInfo"; //获取检查情况类型
    public static final String GET_COMMENT_LIST = BASE_URL+"/PDManage/userAction/findTeamEvaluate";
    public static final String INSERT_COMMENT = BASE_URL+"/PDManage/userAction/addEvaluation";//新增评论
    public static final String GET_SMARTSITE_EXIST = BASE_URL+"/pdClientForGroupLeader/smartSite/judgeDoesSmartSiteExist";
    public static final String GET_LIVE_PROJECT_INFO  = BASE_VIDEO_CLIENT_URL+"/pdzx/video/getLivingProjInfo";
    public static final String GET_LIVE_THUMB = BASE_URL+"/pdClientForGroupLeader/smartSiteVideo/getVideoCoverBySectionIdNew";
    public static final String GET_HISTORY_LIVE = BASE_VIDEO_CLIENT_URL+"/pdzx/video/getLiveVideoList";
    public static final String GET_HISTORY_LIVE_INFO = BASE_VIDEO_CLIENT_URL+"/pdzx/video/getLivedProjInfo";
    public static final String EXPORT_RECTIFY_FLOW = BASE_URL+"/pdClientForGroupLeader/word/createImgProblemExcel";//导出整改流程
    public static final String EXTRACT_RESULT =  BASE_URL + "/pdClientForGroupLeader/projectAction/getRandSampPH";
    public static final String INCREASE_STANDARD =  BASE_URL + "/pdClientForGroupLeader/imagesManageAction/countStandardFaq";//优秀照片添加标准次数
    public static final String GET_HOME_ACCEPT =   BASE_URL + "/pdClientForGroupLeader/manager/getMateriaOrSamplelList";
    public static final String GET_HOME_BANNER =  BASE_URL + "/pdClientForGroupLeader/banner/getBannerListForMobilePhone";
    public static final String GET_HOME_BUTTON =  BASE_URL + "/pdClientForGroupLeader/icon/getIconListForMobilePhone";
    public static final String GET_UNIT_LIST_WITH_SECTION = BASE_URL+"/pdClientForGroupLeader/manager/getUnitListByRealSectionId";
    public static final String GET_UNIT_LIST_WITH_ORG = BASE_URL+"/pdClientForGroupLeader/manager/getUnitListByOrgId";
    public static final String GET_IMAGE_DOT_DETAIL = BASE_URL +"/pdClientForGroupLeader/manager/getImageNameBySelected";//获取当前区域下所有的照片
    public static final String GET_HTML_CONFIG =  BASE_URL + "/pdClientForGroupLeader/user/getH5ModuleVersionConfig";//获取H5模块的配置
    public static final String UPDATE_VERSION =  BASE_URL + "/pdClientForGroupLeader/user/getVersion";//获取APP引导页的方式


    /**
     * The two quality-report fields differ only by the PH suffix on the action name
     * (downProjectItemPH against downProjectItem), so they reach separate handlers that return
     * separate files.
     */
    public static final String GET_NEW_QUALITY_FILE =  BASE_URL + "/pdClientForGroupLeader/downloadTemplAction/downProjectItemPH";//获取质量报告
    public static final String GET_QUALITY_FILE =  BASE_URL + "/pdClientForGroupLeader/downloadTemplAction/downProjectItem";
    /**
     * Only object-storage endpoints and bucket names are stored in this class and it holds no
     * storage credentials, so any upload to those buckets depends on what this request returns.
     */
    public static final String GET_OSS_STORAGE =  BASE_URL + "/pdClientForGroupLeader/aliyun/mobileClient";//缓存临时的密钥
    public static final String GET_COMPANY_LIST =  BASE_URL + "/pdClientForGroupLeader/user/getCompanyInfo";
    public static final String DOWN_PROJECT_STATISTICS =  BASE_URL + "/pdClientForGroupLeader/projectAction/downProjectItemAssessResPH";//获取项目下所有号楼分户验收三维图
    public static final String GET_SECTION_STATISTICS =  BASE_URL + "/pdClientForGroupLeader/projectAction/downProjectItemNew";
    public static final String GET_FILE_BY_SECTION =  BASE_URL + "/pdClientForGroupLeader/word/getFileInfoBySectionId";
    //word导出流程
    public static final String DOWNLOAD_SELF_WORD =  BASE_URL +"/pdClientForGroupLeader/word/createWord";//组长获取自查word数据
    public static final String DOWNLOAD_SELF_EXCEL = BASE_URL +"/pdClientForGroupLeader/word/createExcel";//组长获取自查excel数据


    //自查部分
    public static final String UPLOAD_IMAGE =  FILE_SERVICE_URL + "/PhotoProgram/file/upload";
    public static final String DOWNLOAD_OFFICE =  FILE_SERVICE_URL + "/PhotoProgram/file/downloadFile";
    public static final String CREATE_SELF_CHECK =  BASE_URL + "/pdClientForGroupLeader/selfCheck/addSelfCheckProject";
    public static final String GET_SELF_CHECK_LSIT  = BASE_URL + "/pdClientForGroupLeader/selfCheck/getSelfCheckProjListForGroupLeader";//组长获取自查列表
    public static final String GET_SELF_CHECK_DETAIL = BASE_URL + "/pdClientForGroupLeader/selfCheck/getProjDetailForSelfCheck";//获取自查项目详情
    public static final String GET_SELF_CHECK_USER = BASE_URL + "/pdClientForGroupLeader/selfCheck/getGroupLeaderInfoByCompanyId";//补报时增加自查用户
    public static final String GET_SELF_CHECK_REAL_INFO = BASE_URL + "/pdClientForGroupLeader/selfCheck/getRealProjInfoAndRealSectionInfoForGroupLeader";
    /**
     * Both export requests use the word group on BASE_URL. The Simple variant names a separate
     * action, so the full and table-only exports are produced by different handlers.
     */
    public static final String ALL_SECTION_RANKING_EXPORT_ANALYSIS =  BASE_URL + "/pdClientForGroupLeader/word/exportAnalysisData";//导出数据分析导出
    public static final String SECTION_RANKING_EXPORT_ANALYSIS =  BASE_URL + "/pdClientForGroupLeader/word/exportAnalysisDataSimple";//导出数据分析导出（只有表格）
    public static final String GET_RECTIFY_CIRCLE_NUM =  BASE_URL + "/pdClientForGroupLeader/customerAction/getProblemNumForImgCircle";

    //文件路径
    public static final String SD_PATH = Environment.getExternalStorageDirectory() + "/PdClient/"; //存储路径
    /**
     * Joined directly onto SD_PATH and relying on its trailing slash, giving the external storage
     * root followed by /PdClient/proOffice. The result has no trailing separator, so a file name
     * needs a "/" before it.
     */
    public static final String DOWN_OFFICE_DIR = SD_PATH+"proOffice";//在线文件
    public static final String FILE_PATH = SD_PATH+"File";
    /**
     * Unlike the two paths above, this is a bare segment with a leading slash and no SD_PATH
     * prefix, so it names a location only after being joined onto some base directory.
     */
    public static final String DOWN_PROTXT_DIR = "/proTxt";//在线文件


    /**
     * AVATAR_URL and IMAGE_HEAD_URL repeat the file-server host as a literal instead of using
     * FILE_SERVICE_URL, so they do not follow a change to it. Both end in "/", so a file name can
     * be appended directly, and IMAGE_HEAD_URL extends AVATAR_URL's path with Pictures/.
     */
    public static final String AVATAR_URL = "http://fileserver.example:9302//invoicing/";
    public static final String IMAGE_HEAD_URL = "http://fileserver.example:9302//invoicing/Pictures/";
    /**
     * Depends on FILE_SERVICE_URL ending in "/": base plus "invoicing/" yields exactly one
     * separator before the segment, and the result ends in "/" so an image name can be added
     * straight on.
     */
    public static final String IMAGE_SERVICE_URL = FILE_SERVICE_URL + "invoicing/";
    /**
     * Two endpoint and bucket pairs follow, each bucket declared right after its endpoint. A
     * bucket is reached through its own regional endpoint, so keep each name with the endpoint
     * above it when editing either pair.
     */
    public static final String OSS_URL =  "http://oss-cn-hangzhou.aliyuncs.com";
    public static final String OSS_BUCKET_NAME = "pdoss01";
    public static final String OSS_ONLINE_URL =  "http://oss-cn-shanghai.aliyuncs.com";
    public static final String OSS_ONLINE_BUCKET_NAME =  "pdoss02";


    //智慧系统地址
    public static final String BASE_SLEF_OFFICE_URL =  "http://fileserver.example:9312";//在线文件及在线查看离线文件
    public static final String CREATE_SELF_OFFICE_WORD =  BASE_SLEF_OFFICE_URL + "/pdwisdomsite/newsletterAction/generateInspectionNewsLetter";
    public static final String BASE_PROJECT_PLAN_URL =  "http://fileserver.example:9308";
    public static final String GET_WEB_RANDOM =  BASE_PROJECT_PLAN_URL + "/ProjPlanManage/workloadAction/saveRandomCode";//获取用户在服务器的标记

    /**
     * A standard charset name that Charset.forName and String.getBytes(String) accept; it names
     * the same charset as StandardCharsets.UTF_8.
     */
    public static final String TXT_CHART_SET = "UTF-8";

    /*************************************************现场数据采集部分****************************************************/
    public static final int IMAGE = 1;//照片
    public static final int VIDEO = 2;//视频
    /**
     * Held as a String so the leading zero survives; parsed as an int, "01" would become 1 and
     * compare unequal to this value as text.
     */
    public static final String TRUE_MEASURE_FLAG_START = "01";//标记为真实项目


}
