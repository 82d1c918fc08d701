/*
 * Keeps the client's login session, user profile, current project selection, feature flags and
 * per-module version strings as key/value pairs in one SharedPreferences file through a single
 * shared SPUtils instance. Every public method is static and reads or writes exactly one key,
 * except the three visibility getters and getProblemNatureGroup, which seed a default before
 * reading, and the clear methods, which remove groups of keys. clearAll also deletes every
 * RealProject and Region row through LitePal, so it resets local project and region data along
 * with the preferences. No method caches a value, so each read sees the latest write from any
 * caller.
 */
package net.gallavel.software.client.module.model.operate;

import com.blankj.utilcode.util.SPUtils;

import net.gallavel.software.client.module.model.db.RealProject;
import net.gallavel.software.client.module.model.db.Region;

import org.litepal.crud.DataSupport;

public class SPDao {
    private static final String SP_NAME = "pd_client";

    /**
     * Created once when the class loads and shared by every method, so all keys below live in the
     * same "pd_client" file and one clear() wipes them all together.
     */
    private static SPUtils spUtils = SPUtils.getInstance(SP_NAME);

    /**
     * Keys for per-module version strings; each has a plain string getter and setter and none is
     * removed by clearProjectParams.
     */
    private static final String REVIEW = "reviewFlow";
    private static final String RECTIFY = "questionFix";

    private static final String PROJECT_INFO = "projInfo";
    private static final String IMAGE_PROGRESS = "imageProgress";
    private static final String SELF_RANKING = "selfTestRank";
    private static final String DATA_ANALYSIS_HTML = "dataAnalysis";
    private static final String PROJECT_DATA_ANALYSIS = "thirdProjDataAnalysis";
    private static final String PROJECT_MEASURE = "thirdMeasure";
    private static final String SELF_EXTRACT = "selfAreaExtract";
    private static final String SELF_SCORE = "selfTestScore";
    private static final String PHOTO_DETAIL = "PhotoDetail";

    /**
     * Session and profile keys; clearUserId and clearUserName remove two of them individually, and
     * the rest are removed only by clearAll.
     */
    private static final String USER_ID = "userId";
    private static final String USER_NAME = "cName";
    private static final String USER_TOKEN = "token";
    private static final String IS_LOGIN = "isLogin";
    private static final String UNIT_PROPERTY = "unitProperty";
    private static final String USER_AVATAR = "empPicAddr";
    private static final String LAST_PLACE_STR = "lastPlace";
    private static final String OUR_STAFF = "isOurStaff";
    private static final String IS_ADMIN = "isAdmin";
    private static final String ORG_NAME = "orgName";
    private static final String ORG_ID = "orgId";
    private static final String UNIT_PROPERTY_NAME = "unitPropertyName";
    private static final String REGION_ID = "regionId";
    private static final String REGION_NAME = "regionName";
    private static final String REAL_PROJECT_ID = "realProjectId";
    private static final String REAL_PROJECT_NAME = "realProjectName";
    private static final String COMPANY_ID = "companyId";
    private static final String COMPANY_NAME = "companyName";
    private static final String TIME_SWITCH = "timeSwitch";
    private static final String PROJECT_SWITCH = "projectSwitch";
    private static final String PLACE_SWITCH = "placeSwitch";
    private static final String PROBLEM_NATURE_GROUP = "problemNatureGroup";
    private static final String DANGER_HOUSE_NAME = "dangerHouseName";

    private static final String PRODUCT_STR = "productName";

    private static final String PROJECT_ID = "projectId";
    private static final String SECTION_ID = "sectionId";
    private static final String REAL_SECTION_ID = "realSectionId";
    private static final String SELF_CHECK = "selfCheck";
    private static final String MEASURE_HOUSE_NAME = "measureHouseName";

    private static final String USER_PHONE = "phone";
    private static final String UNIT_NAME = "unitName";
    private static final String POST = "post";
    private static final String GROUP_LEADER = "groupLeader";

    private static final String TEMPLATE_BT = "buildingType";
    private static final String TEMPLATE_AT = "assessType";
    private static final String TEMPLATE_ST = "specialType";

    private static final String VIEW_DATA = "viewDataEnable";
    private static final String QUESTION_CIRCLE = "questionCircleEnable";
    private static final String SELF_CHECK_ENABLE = "selfCheckEnable";
    private static final String MEASURE_VIDEO = "measureVideoEnable";
    private static final String DATA_ANALYSIS = "dataAnalysisEnable";
    private static final String WORK_INFO = "workInfoEnable";
    private static final String RECTIFY_ENABLE = "rectifyEnable";
    private static final String REVIEW_ENABLE = "reviewEnable";

    private static final String ONE_HOUSEHOLD = "oneHouseHold";
    private static final String ROOM_ID = "roomId";
    private static final String ROOM_NUM = "roomNum";
    private static final String VALID_DATE = "validDate";

    /**
     * The version getters pass no default, so a key that was never set yields whatever SPUtils
     * returns for a missing string.
     */
    public static String getReviewVersion() {
        return spUtils.getString(REVIEW);
    }

    public static void setReviewVersion(String reviewVersion) {
        spUtils.put(REVIEW, reviewVersion);
    }

    public static String getRectifyVersion() {
        return spUtils.getString(RECTIFY);
    }

    public static void setRectifyVersion(String rectifyVersion) {
        spUtils.put(RECTIFY, rectifyVersion);
    }

    public static String getProjectInfoVersion() {
        return spUtils.getString(PROJECT_INFO);
    }

    public static void setProjectInfoVersion(String projectInfoVersion) {
        spUtils.put(PROJECT_INFO, projectInfoVersion);
    }

    public static String getImageProgressVersion() {
        return spUtils.getString(IMAGE_PROGRESS);
    }

    public static void setImageProgressVersion(String imageProgressVersion) {
        spUtils.put(IMAGE_PROGRESS, imageProgressVersion);
    }

    public static String getSelfRankingVersion() {
        return spUtils.getString(SELF_RANKING);
    }

    public static void setSelfRankingVersion(String selfRankingVersion) {
        spUtils.put(SELF_RANKING, selfRankingVersion);
    }

    public static String getDataAnalysisHtmlVersion() {
        return spUtils.getString(DATA_ANALYSIS_HTML);
    }

    public static void setDataAnalysisHtmlVersion(String dataAnalysisHtmlVersion) {
        spUtils.put(DATA_ANALYSIS_HTML, dataAnalysisHtmlVersion);
    }

    public static String getProjectDataAnalysisVersion() {
        return spUtils.getString(PROJECT_DATA_ANALYSIS);
    }

    public static void setProjectDataAnalysisVersion(String projectDataAnalysisVersion) {
        spUtils.put(PROJECT_DATA_ANALYSIS, projectDataAnalysisVersion);
    }

    public static String getProjectMeasureVersion() {
        return spUtils.getString(PROJECT_MEASURE);
    }

    public static void setProjectMeasureVersion(String projectMeasureVersion) {
        spUtils.put(PROJECT_MEASURE, projectMeasureVersion);
    }

    public static String getSelfExtractVersion() {
        return spUtils.getString(SELF_EXTRACT);
    }

    public static void setSelfExtractVersion(String selfExtract) {
        spUtils.put(SELF_EXTRACT, selfExtract);
    }

    public static String getSelfScoreVersion() {
        return spUtils.getString(SELF_SCORE);
    }

    public static void setSelfScoreVersion(String selfScore) {
        spUtils.put(SELF_SCORE, selfScore);
    }

    public static String getPhotoDetailVersion() {
        return spUtils.getString(PHOTO_DETAIL);
    }

    public static void setPhotoDetailVersion(String photoDetailVersion) {
        spUtils.put(PHOTO_DETAIL, photoDetailVersion);
    }

    public static String getUserId() {
        return spUtils.getString(USER_ID);
    }

    public static String getUserName() {
        return spUtils.getString(USER_NAME);
    }

    public static String getUserToken() {
        return spUtils.getString(USER_TOKEN);
    }

    /**
     * Read with SPUtils' own boolean default, so a missing key is not seeded the way the
     * visibility switches are.
     */
    public static boolean getStayLogin() {
        return spUtils.getBoolean(IS_LOGIN);
    }

    public static String getUnitProperty() {
        return spUtils.getString(UNIT_PROPERTY);
    }

    public static String getUserAvatar() {
        return spUtils.getString(USER_AVATAR);
    }

    public static String getLastPlaceStr() {
        return spUtils.getString(LAST_PLACE_STR);
    }

    /**
     * Stored as a real boolean, unlike getIsAdmin, which keeps its flag as a string.
     */
    public static boolean getOurStaff() {
        return spUtils.getBoolean(OUR_STAFF);
    }

    /**
     * Returns the stored string as is; callers compare its text rather than getting a boolean.
     */
    public static String getIsAdmin() {
        return spUtils.getString(IS_ADMIN);
    }

    public static String getOrgName() {
        return spUtils.getString(ORG_NAME);
    }

    public static String getUnitPropertyName() {
        return spUtils.getString(UNIT_PROPERTY_NAME);
    }

    public static String getOrgId() {
        return spUtils.getString(ORG_ID);
    }

    public static String getRegionId() {
        return spUtils.getString(REGION_ID);
    }

    public static String getRegionName() {
        return spUtils.getString(REGION_NAME);
    }

    public static String getRealProjectId() {
        return spUtils.getString(REAL_PROJECT_ID);
    }

    public static String getRealProjectName() {
        return spUtils.getString(REAL_PROJECT_NAME);
    }

    public static String getCompanyId() {
        return spUtils.getString(COMPANY_ID);
    }

    public static String getCompanyName() {
        return spUtils.getString(COMPANY_NAME);
    }

    /**
     * A missing key is seeded to true and then read back, so the first call after install or
     * clearAll returns true and writes it. Example: no "timeSwitch" key leads to
     * setTimeVisible(true), the key now holds true, and true is returned; later calls take the
     * first branch.
     */
    public static boolean getTimeVisible() {
        boolean back;
        if (spUtils.contains(TIME_SWITCH)) {
            back = spUtils.getBoolean(TIME_SWITCH);
        } else {
            setTimeVisible(true);
            back = spUtils.getBoolean(TIME_SWITCH);
        }
        return back;
    }

    /**
     * Follows the same seed-then-read rule as getTimeVisible, with true written under the project
     * switch key on first access.
     */
    public static boolean getProjectVisible() {
        boolean back;
        if (spUtils.contains(PROJECT_SWITCH)) {
            back = spUtils.getBoolean(PROJECT_SWITCH);
        } else {
            setProjectVisible(true);
            back = spUtils.getBoolean(PROJECT_SWITCH);
        }
        return back;
    }

    /**
     * Follows the same seed-then-read rule, with the place switch defaulting to true and being
     * stored on first access.
     */
    public static boolean getPlaceVisible() {
        boolean back;
        if (spUtils.contains(PLACE_SWITCH)) {
            back = spUtils.getBoolean(PLACE_SWITCH);
        } else {
            setPlaceVisible(true);
            back = spUtils.getBoolean(PLACE_SWITCH);
        }
        return back;
    }

    /**
     * A missing group is seeded as 0 before reading, so the result is 0 rather than the library's
     * int default until setProblemNatureGroup stores another value.
     */
    public static int getProblemNatureGroup() {
        int back;
        if (spUtils.contains(PROBLEM_NATURE_GROUP)) {
            back = spUtils.getInt(PROBLEM_NATURE_GROUP);
        } else {
            setProblemNatureGroup(0);
            back = spUtils.getInt(PROBLEM_NATURE_GROUP);
        }
        return back;
    }

    public static String getDangerHouseName() {
        return spUtils.getString(DANGER_HOUSE_NAME);
    }

    public static void setUserId(String userId) {
        spUtils.put(USER_ID, userId);
    }

    public static void setUserName(String userName) {
        spUtils.put(USER_NAME, userName);
    }

    public static void setUserToken(String token) {
        spUtils.put(USER_TOKEN, token);
    }

    public static void setUnitProperty(String unitProperty) {
        spUtils.put(UNIT_PROPERTY, unitProperty);
    }

    public static void setAvatar(String empPicAddr) {
        spUtils.put(USER_AVATAR, empPicAddr);
    }

    /**
     * A null argument is ignored and the earlier stored place stays; other setters pass null
     * straight to SPUtils.
     */
    public static void setLastPlaceStr(String lastPlaceStr) {
        if (lastPlaceStr != null) {
            spUtils.put(LAST_PLACE_STR, lastPlaceStr);
        }
    }

    public static void setOurStaff(boolean ourStaff) {
        spUtils.put(OUR_STAFF, ourStaff);
    }

    public static void setIsAdmin(String isAdmin) {
        spUtils.put(IS_ADMIN, isAdmin);
    }

    public static void setOrgName(String orgName) {
        spUtils.put(ORG_NAME, orgName);
    }

    public static void setUnitPropertyName(String unitPropertyName) {
        spUtils.put(UNIT_PROPERTY_NAME, unitPropertyName);
    }

    public static void setOrgId(String orgId) {
        spUtils.put(ORG_ID, orgId);
    }

    public static void setRegionId(String regionId) {
        spUtils.put(REGION_ID, regionId);
    }

    public static void setRegionName(String regionName) {
        spUtils.put(REGION_NAME, regionName);
    }

    public static void setRealProjectId(String realProjectId) {
        spUtils.put(REAL_PROJECT_ID, realProjectId);
    }

    public static void setRealProjectName(String realProjectName) {
        spUtils.put(REAL_PROJECT_NAME, realProjectName);
    }

    public static void setCompanyId(String companyId) {
        spUtils.put(COMPANY_ID, companyId);
    }

    public static void setCompanyName(String companyName) {
        spUtils.put(COMPANY_NAME, companyName);
    }

    public static void setTimeVisible(boolean timeSwitch) {
        spUtils.put(TIME_SWITCH, timeSwitch);
    }

    public static void setProjectVisible(boolean projectSwitch) {
        spUtils.put(PROJECT_SWITCH, projectSwitch);
    }

    public static void setPlaceVisible(boolean placeSwitch) {
        spUtils.put(PLACE_SWITCH, placeSwitch);
    }

    public static void setDangerHouseName(String dangerHouseName) {
        spUtils.put(DANGER_HOUSE_NAME, dangerHouseName);
    }

    public static void setProblemNatureGroup(int group) {
        spUtils.put(PROBLEM_NATURE_GROUP, group);
    }

    /**
     * Clears the whole preferences file first, including the seeded visibility switches, so the
     * next getTimeVisible, getProjectVisible or getPlaceVisible call re-seeds true. It then
     * deletes all RealProject and Region rows in the LitePal database.
     */
    public static void clearAll() {
        spUtils.clear();
        DataSupport.deleteAll(RealProject.class);
        DataSupport.deleteAll(Region.class);
    }

    /**
     * Removes only the user id; the token, login flag and other profile keys stay.
     */
    public static void clearUserId() {
        spUtils.remove(USER_ID);
    }

    public static void clearUserName() {
        spUtils.remove(USER_NAME);
    }

    public static void setProjectId(String projectId) {
        spUtils.put(PROJECT_ID, projectId);
    }

    public static void setSectionId(String sectionId) {
        spUtils.put(SECTION_ID, sectionId);
    }

    public static void setRealSectionId(String realSectionId) {
        spUtils.put(REAL_SECTION_ID, realSectionId);
    }

    public static void setSelfCheck(String selfCheck) {
        spUtils.put(SELF_CHECK, selfCheck);
    }

    /**
     * Unlike most getters here, the project, section and real section ids pass an explicit empty
     * default, so a missing key returns "".
     */
    public static String getProjectId() {
        return spUtils.getString(PROJECT_ID, "");
    }

    public static String getSectionId() {
        return spUtils.getString(SECTION_ID, "");
    }

    public static String getRealSectionId() {
        return spUtils.getString(REAL_SECTION_ID, "");
    }

    /**
     * Removes the seven keys of the current project, section and room selection. The product name,
     * measure house name, template types and feature flags are kept, so they survive a project
     * switch.
     */
    public static void clearProjectParams() {
        spUtils.remove(SELF_CHECK);
        spUtils.remove(PROJECT_ID);
        spUtils.remove(SECTION_ID);
        spUtils.remove(ONE_HOUSEHOLD);
        spUtils.remove(ROOM_NUM);
        spUtils.remove(ROOM_ID);
        spUtils.remove(REAL_SECTION_ID);
    }

    public static void setProductStr(String productStr) {
        spUtils.put(PRODUCT_STR, productStr);
    }

    public static String getProductStr() {
        return spUtils.getString(PRODUCT_STR, "");
    }

    public static String getSelfCheck() {
        return spUtils.getString(SELF_CHECK, "");
    }

    /**
     * No default is passed, so a missing name yields SPUtils' own string default rather than the
     * explicit "" used for project ids.
     */
    public static String getMeasureHouseName() {
        return spUtils.getString(MEASURE_HOUSE_NAME);
    }

    public static void setMeasureHouseName(String measureHouseName) {
        spUtils.put(MEASURE_HOUSE_NAME, measureHouseName);
    }

    public static String getUserPhone() {
        return spUtils.getString(USER_PHONE, "");
    }

    public static void setUserPhone(String phone) {
        spUtils.put(USER_PHONE, phone);
    }

    public static String getUnitName() {
        return spUtils.getString(UNIT_NAME, "");
    }

    public static String getPostName() {
        return spUtils.getString(POST, "");
    }

    /**
     * Stored as an int with 0 returned when the key is absent.
     */
    public static int getGroupLeader() {
        return spUtils.getInt(GROUP_LEADER, 0);
    }

    public static void setUnitName(String unitName) {
        spUtils.put(UNIT_NAME, unitName);
    }

    public static void setPost(String postName) {
        spUtils.put(POST, postName);
    }

    public static void setGroupLeader(int groupLeader) {
        spUtils.put(GROUP_LEADER, groupLeader);
    }

    public static void setBuildingType(String buildingType) {
        spUtils.put(TEMPLATE_BT, buildingType);
    }

    public static String getBuildingType() {
        return spUtils.getString(TEMPLATE_BT, "");
    }

    public static void setAssessType(String assessType) {
        spUtils.put(TEMPLATE_AT, assessType);
    }

    public static String getAssessType() {
        return spUtils.getString(TEMPLATE_AT, "");
    }

    public static void setSpecialType(String specialType) {
        spUtils.put(TEMPLATE_ST, specialType);
    }

    public static String getSpecialType() {
        return spUtils.getString(TEMPLATE_ST, "");
    }

    /**
     * Each feature flag is stored as an int and read with an explicit 0 default, so a flag never
     * set reads the same as one set to 0.
     */
    public static void setViewDataEnable(int viewDataEnable) {
        spUtils.put(VIEW_DATA, viewDataEnable);
    }

    public static int getViewDataEnable() {
        return spUtils.getInt(VIEW_DATA, 0);
    }

    public static void setQuestionCircleEnable(int questionCircleEnable) {
        spUtils.put(QUESTION_CIRCLE, questionCircleEnable);
    }

    public static int getQuestionCircleEnable() {
        return spUtils.getInt(QUESTION_CIRCLE, 0);
    }

    public static void setSelfCheckEnable(int selfCheckEnable) {
        spUtils.put(SELF_CHECK_ENABLE, selfCheckEnable);
    }

    public static int getSelfCheckEnable() {
        return spUtils.getInt(SELF_CHECK_ENABLE, 0);
    }

    public static void setMeasureVideoEnable(int measureVideoEnable) {
        spUtils.put(MEASURE_VIDEO, measureVideoEnable);
    }

    public static int getMeasureVideoEnable() {
        return spUtils.getInt(MEASURE_VIDEO, 0);
    }

    public static void setDataAnalysisEnable(int dataAnalysisEnable) {
        spUtils.put(DATA_ANALYSIS, dataAnalysisEnable);
    }

    public static int getDataAnalysisEnable() {
        return spUtils.getInt(DATA_ANALYSIS, 0);
    }

    public static void setWorkInfo(int workInfo) {
        spUtils.put(WORK_INFO, workInfo);
    }

    public static int getWorkInfo() {
        return spUtils.getInt(WORK_INFO, 0);
    }

    public static void setRectifyEnable(int rectifyEnable) {
        spUtils.put(RECTIFY_ENABLE, rectifyEnable);
    }

    public static int getRectifyEnable() {
        return spUtils.getInt(RECTIFY_ENABLE, 0);
    }

    public static void setReviewEnable(int reviewEnable) {
        spUtils.put(REVIEW_ENABLE, reviewEnable);
    }

    public static int getReviewEnable() {
        return spUtils.getInt(REVIEW_ENABLE, 0);
    }

    /**
     * Defaults to 0 when missing; clearProjectParams removes this key, so it reads 0 again after a
     * project reset.
     */
    public static int getOneHouseHold() {
        return spUtils.getInt(ONE_HOUSEHOLD, 0);
    }

    public static void setOneHousehold(int oneHousehold) {
        spUtils.put(ONE_HOUSEHOLD, oneHousehold);
    }

    /**
     * Room id and room number are strings with no explicit default, and both are removed by
     * clearProjectParams.
     */
    public static String getRoomId() {
        return spUtils.getString(ROOM_ID);
    }

    public static void setRoomId(String roomId) {
        spUtils.put(ROOM_ID, roomId);
    }

    public static String getRoomNum() {
        return spUtils.getString(ROOM_NUM);
    }

    public static String getValidDate() {
        return spUtils.getString(VALID_DATE);
    }

    public static void setRoomNum(String roomNum) {
        spUtils.put(ROOM_NUM, roomNum);
    }

    public static void setValidDate(String validDate) {
        spUtils.put(VALID_DATE, validDate);
    }

    /**
     * Pairs with getStayLogin; the flag is removed only by clearAll.
     */
    public static void setStayLogin(boolean isLogin) {
        spUtils.put(IS_LOGIN, isLogin);
    }

}
