/*
 * Keeps the building, unit and house picked during approval in a preferences file named
 * approve_address. Each value is a string, and reads return an empty-string default when nothing
 * is stored. saveSubmitInfo copies the current ids into separate submit keys and stores the joined
 * names as the address. Later edits to the working selection therefore do not change the submitted
 * values until saveSubmitInfo runs again.
 */
package com.welvaza.model.must.numeric.utils;

import com.framework.lib.sharedpreferences.BaseSharedPreferences;

/**
 * 认证用楼栋管理
 *
 */

public class ApproveAddressSharedPreferences extends BaseSharedPreferences{

    private static final String BUILD_ID = "build_id";
    private static final String BUILD_NAME = "build_name";
    private static final String UNIT_ID = "unit_id";
    private static final String UNIT_NAME = "unit_name";
    private static final String HOUSE_ID = "house_id";
    private static final String HOUSE_NAME = "house_name";

    /**
     * Snapshot keys written only by saveSubmitInfo, kept apart from the working-selection keys
     * above.
     */
    private static final String ADDRESS  = "address";
    private static final String SUBMIT_BUILD_ID = "submit_build_id";
    private static final String SUBMIT_UNIT_ID = "submit_unit_id";
    private static final String SUBMIT_HOUSE_ID = "submit_house_id";


    /**
     * Casts what the base getInstance returns for this class to this type.
     */
    public static ApproveAddressSharedPreferences getInstance(){
        return (ApproveAddressSharedPreferences) getInstance(ApproveAddressSharedPreferences.class);
    }

    @Override
    protected String getFileName() {
        return "approve_address";
    }

    //楼栋id
    public void saveBuildId(String id){
        put(BUILD_ID, id);
    }
    public String getBuildId(){
        return get(BUILD_ID, "");
    }

    //楼栋name
    public void saveBuildName(String name){
        put(BUILD_NAME, name);
    }
    public String getBuildName(){
        return get(BUILD_NAME, "");
    }

    //单元id
    public void saveUnitId(String id){
        put(UNIT_ID, id);
    }
    public String getUnitId(){
        return get(UNIT_ID, "");
    }

    //单元name
    public void saveUnitName(String name){
        put(UNIT_NAME, name);
    }
    public String getUnitName(){
        return get(UNIT_NAME, "");
    }

    //房屋id
    public void saveHouseId(String id){
        put(HOUSE_ID, id);
    }
    public String getHouseId(){
        return get(HOUSE_ID, "");
    }

    //房屋name
    public void saveHouseName(String name){
        put(HOUSE_NAME, name);
    }
    public String getHouseName(){
        return get(HOUSE_NAME, "");
    }

    //选择的住址+id
    public void saveSubmitInfo(){
        // Call this after the building, unit and house setters; any unset part reads as empty.
        // Names are joined with no separator, so building "4#", unit "1单元" and house "1单元-0402"
        // give "4#1单元1单元-0402".
        put(ADDRESS, getBuildName() + getUnitName() + getHouseName());
        put(SUBMIT_BUILD_ID, getBuildId());
        put(SUBMIT_UNIT_ID, getUnitId());
        put(SUBMIT_HOUSE_ID, getHouseId());
    }

    public String getAddress(){
        return get(ADDRESS, "");
    }

    public String getSubmitBuildId(){
        return get(SUBMIT_BUILD_ID, "");
    }

    public String getSubmitUnitId(){
        return get(SUBMIT_UNIT_ID, "");
    }

    public String getSubmitHouseId(){
        return get(SUBMIT_HOUSE_ID, "");
    }

}
