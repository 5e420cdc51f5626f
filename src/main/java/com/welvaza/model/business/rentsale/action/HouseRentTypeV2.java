/*
 * Declares the action ids of the rent/sale feature and maps each one to an endpoint path and
 * request body form. HouseRentProcessorV2 binds this class as its request setting and reads
 * response data using the same ids. Related actions share one branch. For example, list and
 * load-more both post a form to the same list path, and house and parking delete use one endpoint.
 * The caller's parameters tell them apart.
 */
package com.welvaza.model.business.rentsale.action;

import com.framework.lib.net.ApiRequest;

/**
 * 房屋租售请求设置
 */
public class HouseRentTypeV2 extends ApiRequest {
    /**
     * build and the processor compare ids with ==, so every constant must stay distinct. If two
     * were equal, the earlier matching branch would always win.
     */
    public static final int HOUSE_LIST_V2 = id();
    public static final int HOUSE_LIST_MORE_V2 = id();
    public static final int PS_LIST_V2 = id();
    public static final int PS_LIST_MORE_V2 = id();
    public static final int REGION_LIST_V2 = id();
    public static final int DICT_LIST_V2 = id();
    public static final int HOUSE_CONFIG_V2 = id();
    public static final int SALE_HOUSE_DETAIL_V2 = id();
    public static final int RENT_HOUSE_DETAIL_V2 = id();
    public static final int SIMILAR_HOUSE_V2 = id();
    public static final int SUBMIT_HOUSE_SALE_V2 = id();
    public static final int SUBMIT_HOUSE_RENTAL_V2 = id();
    public static final int SALE_PS_DETAIL_V2 = id();
    public static final int PS_DETAIL_V2 = id();
    public static final int SUBMIT_PS_V2 = id();
    public static final int GET_MINE_RENT_LIST_V2 = id();
    public static final int GET_MINE_PS_LIST_V2 = id();
    public static final int MINE_RENT_DELETE_V2 = id();
    public static final int MINE_RENT_OFF_SHELF_V2 = id();
    public static final int MINE_RENT_LIGHT_V2 = id();
    public static final int MINE_PS_DELETE_V2 = id();
    public static final int MINE_PS_OFF_SHELF_V2 = id();
    public static final int MINE_PS_LIGHT_V2 = id();
    public static final int HELP_FIND_V2 = id();

    /**
     * The action id and tag are passed to the base constructor, which hands them back to build.
     */
    public HouseRentTypeV2(int actionId, Object tag) {
        super(actionId, tag);
    }

    @Override
    public void build(int actionId, Object tag) {
        // List and load-more share one form-posted endpoint; only the page parameters supplied
        // elsewhere differ.
        if (actionId == HOUSE_LIST_V2 || actionId == HOUSE_LIST_MORE_V2) {
            url("rentsale-api/house/list").postForm();
        } else if (actionId == PS_LIST_V2 || actionId == PS_LIST_MORE_V2) {
            url("rentsale-api/parking/list").postForm();
        } else if (actionId == REGION_LIST_V2) {
            // No postForm or postJson call here or in the other bare url branches, so these
            // requests keep the base class's default method.
            url("rentsale-api/region/list?cityCode=");
        } else if (actionId == DICT_LIST_V2 || actionId == HOUSE_CONFIG_V2) {
            // Dictionary and house-config requests hit the same path. The processor also reads
            // both as a list of DictModel.
            url("rentsale-api/dict/list?");
        } else if (actionId == SALE_HOUSE_DETAIL_V2 || actionId == RENT_HOUSE_DETAIL_V2) {
            url("rentsale-api/house/detail?");
        } else if (actionId == SIMILAR_HOUSE_V2) {
            url("rentsale-api/house/similar?");
        } else if (actionId == SUBMIT_HOUSE_SALE_V2 || actionId == SUBMIT_HOUSE_RENTAL_V2) {
            // Sale and rental submissions share one JSON-posted release endpoint.
            url("rentsale-api/house/release").postJson();
        } else if (actionId == SALE_PS_DETAIL_V2 || actionId == PS_DETAIL_V2) {
            url("rentsale-api/parking/detail?");
        } else if (actionId == SUBMIT_PS_V2) {
            url("rentsale-api/parking/release").postJson();
        } else if (actionId == GET_MINE_RENT_LIST_V2) {
            url("rentsale-api/mine/houses");
        } else if (actionId == GET_MINE_PS_LIST_V2) {
            url("rentsale-api/mine/parkings");
        } else if (actionId == MINE_RENT_DELETE_V2 || actionId == MINE_PS_DELETE_V2) {
            // Delete, off-shelf and light each serve both houses and parking spaces through one
            // form-posted endpoint.
            url("rentsale-api/mine/delete").postForm();
        } else if (actionId == MINE_RENT_OFF_SHELF_V2 || actionId == MINE_PS_OFF_SHELF_V2) {
            url("rentsale-api/mine/offShelf").postForm();
        } else if (actionId == MINE_RENT_LIGHT_V2 || actionId == MINE_PS_LIGHT_V2) {
            url("rentsale-api/mine/light").postForm();
        } else if (actionId == HELP_FIND_V2) {
            // An id that matches no branch leaves the request without a URL.
            url("rentsale-api/helpFind").postJson();
        }
    }
}
