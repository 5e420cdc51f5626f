/*
 * Turns JSON replies to ride-sharing route requests into RouteBean objects. processBusiness picks
 * a parser by the action ids from HitchhikingRequestSetting. The four list actions parse a data
 * object holding a result array, MY_LIST parses a data array directly, and DETAIL parses one route
 * together with its participants. Each parser works only when the result code is 0 and stores what
 * it builds through response.setResultData, where UI callbacks read it. Paged list parsing also
 * saves the server's requestTime and moreTime into RefreshTimePreferences, except for LIST_ALT.
 */
package com.welvaza.others.module.ride.processor;

import com.framework.lib.log.Logger;
import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.base.preferences.RefreshTimePreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.must.im.model.ContactInfo;
import com.welvaza.others.module.ride.model.RouteBean;
import com.welvaza.others.module.ride.request.HitchhikingRequestSetting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteHttpProcessor extends BaseHttpProcessor {
    /**
     * Returns the shared processor that BaseHttpProcessor.getInstance looks up by class.
     */
    public static RouteHttpProcessor sharedInstance() {
        return (RouteHttpProcessor) getInstance(RouteHttpProcessor.class);
    }

    @Override
    protected Class<? extends ApiRequest> bindRequestSetting() {
        // Binds this processor to HitchhikingRequestSetting, whose action ids processBusiness
        // compares against.
        return HitchhikingRequestSetting.class;
    }

    @Override
    protected void processBusiness(IRequest request, IResponse response) {
        // Six actions are parsed here. Any other action, such as DELETE, UPDATE, INSERT_RELATED or
        // RELATED_LIST, falls through and leaves the result data untouched.
        int actionId = request.getActionId();
        if (HitchhikingRequestSetting.LIST_ALT == actionId || HitchhikingRequestSetting.LIST == actionId || HitchhikingRequestSetting.MORE_LIST == actionId || HitchhikingRequestSetting.REFRESH_LIST == actionId) {// 搭车列表
            parseRouteListPage(request, response);
        } else if (HitchhikingRequestSetting.MY_LIST == actionId) {// 我参与的路线
            parseRouteArray(request, response);
        }else if(HitchhikingRequestSetting.DETAIL == actionId){//搭车详情
            parseRouteDetail(request,response);
        }
    }

    /**
     * 加载搭车详情
     */
    private void parseRouteDetail(IRequest request, IResponse response) {
        // The raw reply is cast to a JSONObject, so every parser here expects an object at the top
        // level.
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        // The detail is parsed only when the code is 0 and data is present with non-empty text.
        // Otherwise no result data is set, and the caller gets nothing to read.
        if (response.getResultCode() == 0 && jsonObject.has("data") && jsonObject.optString("data")!= null && !jsonObject.optString("data").equals("")) {
            JSONObject jsonData = jsonObject.optJSONObject("data");
            // Each field is copied only when its key is present, so a missing key leaves the
            // RouteBean default in place.
            RouteBean bean = new RouteBean();
            if (jsonData.has("serviceId")) {//主键
                bean.setServiceId(jsonData.optInt("serviceId"));
            }
            if(jsonData.has("name")){//标题
                bean.setName(jsonData.optString("name"));
            }
            if(jsonData.has("brief")){//路线简介
                bean.setBrief(jsonData.optString("brief"));
            }
            if(jsonData.has("startDate")){//出发时间
                bean.setStartDate(jsonData.optString("startDate"));
            }
            if(jsonData.has("description")){//内容
                bean.setDescription(jsonData.optString("description"));
            }
            if(jsonData.has("createTime")){//发起时间
                bean.setCreateTime(jsonData.optString("createTime"));
            }
            if(jsonData.has("isHaveCare")){//是否关注
                bean.setIsHaveCare(jsonData.optInt("isHaveCare"));
            }
            if (jsonData.has("isAttend")) {//是否加入
                bean.setIsAttend(jsonData.optInt("isAttend"));
            }
            if(jsonData.has("issuePerson")){//发布人id
                bean.setIssuePerson(jsonData.optInt("issuePerson"));
            }
            if(jsonData.has("nickName")){//发布人昵称
                bean.setIssuePersonName(jsonData.optString("nickName"));
            }
            if(jsonData.has("userIcon")){//发布人头像
                bean.setIssuePersonImg(jsonData.optString("userIcon"));
            }
            if(jsonData.has("")){//搭车图片
                bean.setPic1(jsonData.optString(""));
            }
            if (jsonData.has("updateTime")) {//更新时间
                bean.setUpdateTime(jsonData.optString("updateTime"));
            }
            // A fetched detail is always marked as read, whatever the server sent.
            bean.setIsread(1);

            // Each participant becomes a ContactInfo. A missing userId, userIcon or nickName is
            // stored as "", and the order of userList is kept.
            if(jsonData.has("userList")){
                JSONArray userListArray = jsonData.optJSONArray("userList");
                List<ContactInfo> infos = new ArrayList<>();
                for (int i = 0; i < userListArray.length(); i++) {
                    JSONObject userObject = (JSONObject) userListArray.opt(i);
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setContactID(userObject.has("userId") ? userObject.optString("userId") : "");
                    contactInfo.setAvatarUrl(userObject.has("userIcon") ? userObject.optString("userIcon") : "");
                    contactInfo.setNickname(userObject.has("nickName") ? userObject.optString("nickName") : "");
                    infos.add(contactInfo);
                }
                bean.setUserList(infos);
            }
            // The bean is published only on this success path, after all of its fields and the
            // participant list are filled.
            response.setResultData(bean);
        }
    }

    /**
     * 加载加入的路线列表
     */
    private void parseRouteArray(IRequest request, IResponse response) {
        // For MY_LIST, data is itself the array of routes and is not wrapped in a result field.
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        if (response.getResultCode() == 0 && jsonObject.has("data")) {
            // Builds one bean per array entry in array order. For example, two entries give a list
            // of two beans, and an empty array still stores an empty list.
            List<RouteBean> list = new ArrayList<>();
            JSONArray jsonArray = jsonObject.optJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                RouteBean bean = new RouteBean();
                JSONObject jsonData = (JSONObject) jsonArray.opt(i);
                if (jsonData.has("serviceId")) {//主键
                    bean.setServiceId(jsonData.optInt("serviceId"));
                }
                if(jsonData.has("name")){//标题
                    bean.setName(jsonData.optString("name"));
                }
                if(jsonData.has("brief")){//路线简介
                    bean.setBrief(jsonData.optString("brief"));
                }

                if(jsonData.has("startDate")){//出发时间
                    bean.setStartDate(jsonData.optString("startDate"));
                }

                if(jsonData.has("isHaveCare")){//是否关注
                    bean.setIsHaveCare(jsonData.optInt("isHaveCare"));
                }

                // The joined-person count is read only by this parser. The paged list and the
                // detail do not set it.
                if(jsonData.has("personTotal")){//已加入人数
                    bean.setPersonTotal(jsonData.optInt("personTotal"));
                }

                if(jsonData.has("isAttend")){//是否加入
                    bean.setIsAttend(jsonData.optInt("isAttend"));
                }

                if(jsonData.has("issuePerson")){//发布人id
                    bean.setIssuePerson(jsonData.optInt("issuePerson"));
                }

                if(jsonData.has("updateTime")){//更新时间
                    bean.setUpdateTime(jsonData.optString("updateTime"));
                }

                if(jsonData.has("isAttend")){//是否加入
                    bean.setIsAttend(jsonData.optInt("isAttend"));
                }

                if(jsonData.has("")){//搭车图片
                    bean.setPic1(jsonData.optString(""));
                }
                list.add(bean);
            }
            // Stored only when the code is 0 and data exists. A failed reply leaves the result
            // data unset.
            response.setResultData(list);
        }
    }

    /**
     * 加载搭车信息列表
     */
    private void parseRouteListPage(IRequest request, IResponse response) {
        // Paged replies wrap the routes in data.result, and the same data object also carries
        // requestTime and moreTime.
        JSONObject jsonObject = (JSONObject) response.getNetOriginalData();
        if (response.getResultCode() == 0 && jsonObject.has("data")) {
            List<RouteBean> list = new ArrayList<>();
            JSONObject jsonData = jsonObject.optJSONObject("data");
            JSONArray jsonArray = jsonData.optJSONArray("result");
            for (int i = 0; i < jsonArray.length(); i++) {
                // A new bean is created for each entry, and only the keys present in that entry
                // are copied onto it.
                RouteBean bean = new RouteBean();
                JSONObject routeObject = (JSONObject) jsonArray.opt(i);
                if (routeObject.has("serviceId")) {//主键
                    bean.setServiceId(routeObject.optInt("serviceId"));
                }
                if(routeObject.has("name")){//标题
                    bean.setName(routeObject.optString("name"));
                }

                if(routeObject.has("startDate")){//出发时间
                    bean.setStartDate(routeObject.optString("startDate"));
                }

                if(routeObject.has("brief")){//路线简介
                    bean.setBrief(routeObject.optString("brief"));
                }

                if(routeObject.has("isHaveCare")){//是否关注
                    bean.setIsHaveCare(routeObject.optInt("isHaveCare"));
                }

                if(routeObject.has("isAttend")){//是否加入
                    bean.setIsAttend(routeObject.optInt("isAttend"));
                }

                if(routeObject.has("issuePerson")){//发布人id
                    bean.setIssuePerson(routeObject.optInt("issuePerson"));
                }

                if(routeObject.has("updateTime")){//更新时间
                    bean.setUpdateTime(routeObject.optString("updateTime"));
                }

                if(routeObject.has("isAttend")){//是否加入
                    bean.setIsAttend(routeObject.optInt("isAttend"));
                }

                if(routeObject.has("")){//搭车图片
                    bean.setPic1(routeObject.optString(""));
                }
                list.add(bean);
            }
            // The list is stored before the timestamps are handled, so a failure while saving them
            // cannot affect what callers receive.
            response.setResultData(list);
            // LIST_ALT uses the same endpoint as LIST but skips this block, so its replies never
            // move the saved refresh or scroll markers.
            if(request.getActionId()!= HitchhikingRequestSetting.LIST_ALT){
                try {
                    // requestTime becomes the route last-refresh marker. An empty value is
                    // ignored, so the previous marker is kept.
                    String requesttime = jsonData.optString("requestTime");
                    if (requesttime != null && !requesttime.equals("")) {
                        RefreshTimePreferences.getInstance().setRouteLastReflesh(requesttime);
                    }
                    Logger.log("tag", new Object[]{"requestTime" + RefreshTimePreferences.getInstance().getRouteLastReflesh()});
                } catch (Exception e) {

                }
                try {
                    // moreTime becomes the route last-scroll marker. As with requestTime, an empty
                    // value keeps the old marker.
                    String moreTime = jsonData.optString("moreTime");
                    if (moreTime != null && !moreTime.equals("")) {
                        RefreshTimePreferences.getInstance().setRouteLastScroll(moreTime);
                    }
                    Logger.log("tag", new Object[]{"requestTime" + RefreshTimePreferences.getInstance().getRouteLastScroll()});
                } catch (Exception e) {

                }
            }
        }
    }
}
