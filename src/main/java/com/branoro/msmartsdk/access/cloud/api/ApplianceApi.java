/*
 * Builds the cloud calls for listing, binding, unbinding, renaming and sharing appliances, plus
 * pass-through commands and serial-number checks. Each operation is a pair: a build method
 * assembles an HttpRequest from a base-class factory, and a wrapper puts that request in a
 * CloudRequest with an ApiResponse naming the expected result class and the build-wide
 * protocolType. All but the transparent send start from createSessionRequest, so they carry src
 * and the current sessionId; the transparent send uses the v2 factory and adds both itself. Serial
 * numbers pass through CryptoUtils.encryptAes with the SDK context token before they are sent,
 * except the all-zero case in the apExists check.
 */
package com.branoro.msmartsdk.access.cloud.api;

import android.text.TextUtils;

import com.branoro.msmartsdk.access.cloud.ApiResponse;
import com.branoro.msmartsdk.access.cloud.response.ApplianceSNApExistsResult;
import com.branoro.msmartsdk.access.cloud.response.DevTokenListResult;
import com.branoro.msmartsdk.access.cloud.response.DeviceListResult;
import com.branoro.msmartsdk.access.cloud.response.ListResult;
import com.branoro.msmartsdk.access.cloud.response.item.ItemListResult;
import com.branoro.msmartsdk.access.cloud.response.item.NameItem;
import com.branoro.msmartsdk.access.cloud.response.StringResult;
import com.branoro.msmartsdk.access.cloud.response.DeviceBindInfo;
import com.branoro.msmartsdk.access.cloud.response.device.DeviceDataResult;
import com.branoro.msmartsdk.access.cloud.response.device.DeviceGroupResult;
import com.branoro.msmartsdk.access.cloud.response.device.DeviceInfo;
import com.branoro.msmartsdk.access.security.CryptoUtils;
import com.branoro.msmartsdk.common.network.http.HttpRequest;

import java.util.List;

/**
 * Holds no state of its own beyond the inherited fields, and every build call starts from a new
 * HttpRequest, so one instance can build any number of requests.
 */
public class ApplianceApi extends CloudApiBase {
    private final String tagOne = "1";
    private final String tagTwo = "2";

    public HttpRequest buildApplianceListRequest(String homegroupId) {
        HttpRequest httpRequest = createSessionRequest("appliance/list/get");
        httpRequest.addRequestParam("homegroupId", homegroupId);
        return httpRequest;
    }

    /**
     * Pairs the built request with an ApiResponse for DeviceDataResult and the class-wide
     * protocolType; every wrapper below has this shape, so changing a build method changes what
     * its wrapper sends.
     */
    public CloudRequest<DeviceDataResult> getApplianceList(String homegroupId) {
        return new CloudRequest<>(buildApplianceListRequest(homegroupId), new ApiResponse(DeviceDataResult.class), protocolType);
    }

    public HttpRequest buildApplianceHomeListRequest() {
        return createSessionRequest("appliance/home/list/get");
    }

    public CloudRequest<DeviceGroupResult> getApplianceHomeList() {
        return new CloudRequest<>(buildApplianceHomeListRequest(), new ApiResponse(DeviceGroupResult.class), protocolType);
    }

    public HttpRequest buildDeleteApplianceRequest(String applianceId) {
        HttpRequest httpRequest = createSessionRequest("appliance/delete");
        httpRequest.addRequestParam("applianceId", applianceId);
        return httpRequest;
    }

    public CloudRequest<Void> deleteAppliance(String applianceId) {
        return new CloudRequest<>(buildDeleteApplianceRequest(applianceId), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildBindApplianceRequest(String homegroupId, String applianceSn, String applianceName, String applianceType, String modelNumber) {
        HttpRequest httpRequest = createSessionRequest("appliance/home/bind");
        // The serial goes out as referSn, encrypted with the SDK context token, so that token must
        // be set before this is built; home group, name, type and model are added unconditionally,
        // unlike the optional fields of the user bind further down.
        httpRequest.addRequestParam("referSn", CryptoUtils.encryptAes(applianceSn, this.sdkContext.getToken()));
        httpRequest.addRequestParam("homegroupId", homegroupId);
        httpRequest.addRequestParam("applianceName", applianceName);
        httpRequest.addRequestParam("applianceType", applianceType);
        httpRequest.addRequestParam("modelNumber", modelNumber);
        return httpRequest;
    }

    public CloudRequest<NameItem> bindAppliance(String homegroupId, String applianceSn, String applianceName, String applianceType, String modelNumber) {
        return new CloudRequest<>(buildBindApplianceRequest(homegroupId, applianceSn, applianceName, applianceType, modelNumber), new ApiResponse(NameItem.class), protocolType);
    }

    public HttpRequest build2gBindRequest(String applianceSn, String homegroupId) {
        HttpRequest httpRequest = createSessionRequest("appliance/2g/bind");
        // Unlike the home bind, the encrypted serial is sent under the key applianceSn rather than
        // referSn.
        httpRequest.addRequestParam("applianceSn", CryptoUtils.encryptAes(applianceSn, this.sdkContext.getToken()));
        httpRequest.addRequestParam("homegroupId", homegroupId);
        return httpRequest;
    }

    public CloudRequest<DeviceInfo> bind2gAppliance(String applianceSn, String homegroupId) {
        return new CloudRequest<>(build2gBindRequest(applianceSn, homegroupId), new ApiResponse(DeviceInfo.class), protocolType);
    }

    public HttpRequest buildModifyApplianceRequest(String applianceId, String applianceName, String applianceDes) {
        HttpRequest httpRequest = createSessionRequest("appliance/info/modify");
        httpRequest.addRequestParam("applianceId", applianceId);
        httpRequest.addRequestParam("applianceName", applianceName);
        // The description is optional: null or empty skips the parameter instead of sending a
        // blank value, while the name is always sent.
        if (!TextUtils.isEmpty(applianceDes)) {
            httpRequest.addRequestParam("applianceDes", applianceDes);
        }
        return httpRequest;
    }

    public CloudRequest<Void> modifyAppliance(String applianceId, String applianceName, String applianceDes) {
        return new CloudRequest<>(buildModifyApplianceRequest(applianceId, applianceName, applianceDes), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildTransparentSendRequest(String order, String deviceId) {
        // The v2 factory adds neither src nor sessionId, so both are added here by hand; leaving
        // them out would send the command with no session parameters.
        HttpRequest httpRequest = createRequestV2("b2bgateway/appliance/transparent/send");
        httpRequest.addRequestParam("src", this.sourceId);
        httpRequest.addRequestParam("sessionId", this.sdkContext.getSessionId());
        httpRequest.addRequestParam("applianceId", deviceId);
        // The function id is fixed, so callers control only the order payload and the target
        // appliance id.
        httpRequest.addRequestParam("funId", "0000");
        httpRequest.addRequestParam("order", order);
        return httpRequest;
    }

    public CloudRequest<StringResult> sendTransparentOrder(String order, String deviceId) {
        return new CloudRequest<>(buildTransparentSendRequest(order, deviceId), new ApiResponse(StringResult.class), protocolType);
    }

    public HttpRequest buildApplianceTypeListRequest() {
        HttpRequest httpRequest = createSessionRequest("appliance/type/list/get");
        // applianceType is pinned to a constant, so this call takes no filter from the caller.
        httpRequest.addRequestParam("applianceType", "0xFF");
        return httpRequest;
    }

    public CloudRequest<ListResult> getApplianceTypeList() {
        return new CloudRequest<>(buildApplianceTypeListRequest(), new ApiResponse(ListResult.class), protocolType);
    }

    public HttpRequest buildGetTokenRequest(String udpid) {
        HttpRequest httpRequest = createSessionRequest("iot/secure/getToken");
        // getDevToken below passes its devToken argument here, so that value is what goes out as
        // udpid.
        httpRequest.addRequestParam("udpid", udpid);
        return httpRequest;
    }

    public CloudRequest<DevTokenListResult> getDevToken(String devToken) {
        return new CloudRequest<>(buildGetTokenRequest(devToken), new ApiResponse(DevTokenListResult.class), protocolType);
    }

    public HttpRequest buildApplianceBindInfoRequest(String applianceId) {
        HttpRequest httpRequest = createSessionRequest("appliance/info/bind/get");
        httpRequest.addRequestParam("applianceId", applianceId);
        return httpRequest;
    }

    public CloudRequest<DeviceBindInfo> getApplianceBindInfo(String applianceId) {
        return new CloudRequest<>(buildApplianceBindInfoRequest(applianceId), new ApiResponse(DeviceBindInfo.class), protocolType);
    }

    public HttpRequest buildUserApplianceListRequest() {
        return createSessionRequest("appliance/user/list/get");
    }

    public CloudRequest<DeviceListResult> getUserApplianceList() {
        return new CloudRequest<>(buildUserApplianceListRequest(), new ApiResponse(DeviceListResult.class), protocolType);
    }

    public HttpRequest buildShareRequest(String applianceId, String userId) {
        HttpRequest httpRequest = createSessionRequest("appliance/user/share/request/send");
        httpRequest.addRequestParam("applianceId", applianceId);
        httpRequest.addRequestParam("userId", userId);
        return httpRequest;
    }

    public CloudRequest<Void> requestApplianceShare(String applianceId, String userId) {
        return new CloudRequest<>(buildShareRequest(applianceId, userId), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildShareResponseRequest(String applianceId, String userId, boolean isPermitted) {
        HttpRequest httpRequest = createSessionRequest("appliance/user/share/response");
        httpRequest.addRequestParam("applianceId", applianceId);
        httpRequest.addRequestParam("userId", userId);
        // A permitted share maps to status "1" and a refusal to "2"; no other status value can be
        // produced.
        if (isPermitted) {
            httpRequest.addRequestParam("status", "1");
        } else {
            httpRequest.addRequestParam("status", "2");
        }
        return httpRequest;
    }

    public CloudRequest<Void> respondApplianceShare(String applianceId, String userId, boolean isPermitted) {
        return new CloudRequest<>(buildShareResponseRequest(applianceId, userId, isPermitted), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildUserBindRequest(String applianceSn, String applianceName, String applianceType, String modelNumber, String applianceDes) {
        HttpRequest httpRequest = createSessionRequest("appliance/user/bind");
        // Same encrypted referSn as the home bind, but with no home group; modelNumber and
        // applianceDes are sent only when non-empty, so callers may pass null for either.
        httpRequest.addRequestParam("referSn", CryptoUtils.encryptAes(applianceSn, this.sdkContext.getToken()));
        httpRequest.addRequestParam("applianceName", applianceName);
        httpRequest.addRequestParam("applianceType", applianceType);
        if (!TextUtils.isEmpty(modelNumber)) {
            httpRequest.addRequestParam("modelNumber", modelNumber);
        }
        if (!TextUtils.isEmpty(applianceDes)) {
            httpRequest.addRequestParam("applianceDes", applianceDes);
        }
        return httpRequest;
    }

    public CloudRequest<NameItem> bindUserAppliance(String applianceSn, String applianceName, String applianceType, String modelNumber, String applianceDes) {
        return new CloudRequest<>(buildUserBindRequest(applianceSn, applianceName, applianceType, modelNumber, applianceDes), new ApiResponse(NameItem.class), protocolType);
    }

    public HttpRequest buildUnbindRequest(String applianceId) {
        HttpRequest httpRequest = createSessionRequest("appliance/user/unbind");
        httpRequest.addRequestParam("applianceId", applianceId);
        return httpRequest;
    }

    public CloudRequest<Void> unbindUserAppliance(String applianceId) {
        return new CloudRequest<>(buildUnbindRequest(applianceId), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildShareInviteRequest(String userId, String applianceId) {
        HttpRequest httpRequest = createSessionRequest("appliance/user/share/invite/send");
        // Parameters come in as userId then applianceId, the reverse of buildShareRequest; both
        // are sent as named parameters, so only call sites must keep the order straight.
        httpRequest.addRequestParam("applianceId", applianceId);
        httpRequest.addRequestParam("userId", userId);
        return httpRequest;
    }

    public CloudRequest<Void> inviteUserToShare(String userId, String applianceId) {
        return new CloudRequest<>(buildShareInviteRequest(userId, applianceId), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildShareUserListRequest(List<String> applianceIds) {
        HttpRequest httpRequest = createSessionRequest("appliance/share/user/list");
        // Joins the ids by appending a comma after each and trimming the last one, e.g. ["a1",
        // "b2"] builds "a1,b2," and sends "a1,b2". An empty list leaves "" and substring(0, -1)
        // then throws StringIndexOutOfBoundsException, so at least one id is required; a null list
        // throws in the loop.
        String strAppliances = "";
        for (String str : applianceIds) {
            strAppliances = strAppliances + str + ",";
        }
        httpRequest.addRequestParam("applianceIds", strAppliances.substring(0, strAppliances.length() - 1));
        return httpRequest;
    }

    public CloudRequest<ItemListResult> getShareUserList(List<String> applianceIds) {
        return new CloudRequest<>(buildShareUserListRequest(applianceIds), new ApiResponse(ItemListResult.class), protocolType);
    }

    public HttpRequest buildCancelShareRequest(String targetUserId, String applianceId) {
        HttpRequest request = createSessionRequest("appliance/user/share/cancel");
        // Besides the session parameters this request carries the app id captured from the session
        // when the instance was created; the target user goes under the key userId.
        request.addRequestParam("appId", this.appId);
        request.addRequestParam("applianceId", applianceId);
        request.addRequestParam("userId", targetUserId);
        return request;
    }

    public CloudRequest<Void> cancelShare(String targetUserId, String applianceId) {
        return new CloudRequest<>(buildCancelShareRequest(targetUserId, applianceId), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildModifyMarkRequest(String applianceId, String applianceMark) {
        HttpRequest httpRequest = createSessionRequest("appliance/user/mark/modify");
        httpRequest.addRequestParam("applianceId", applianceId);
        // The mark is sent under the key userApplicanceMark exactly as spelled; changing that
        // spelling changes the parameter name in the request.
        httpRequest.addRequestParam("userApplicanceMark", applianceMark);
        return httpRequest;
    }

    public CloudRequest<Void> modifyApplianceMark(String applianceId, String applianceMark) {
        return new CloudRequest<>(buildModifyMarkRequest(applianceId, applianceMark), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildSnApExistsRequest(String applianceSn, String urlToEncode) {
        HttpRequest httpRequest = createSessionRequest("appliance/sn/apExists");
        httpRequest.addRequestParam("appId", this.appId);
        // Removing every '0' leaves "" only for a serial made wholly of zeros or an empty one:
        // "000000" is sent as is, while "0A01" becomes "A1" and so is encrypted with the SDK
        // token. A null serial throws NullPointerException here.
        if (applianceSn.replaceAll("0", "").equals("")) {
            httpRequest.addRequestParam("sn", applianceSn);
        } else {
            httpRequest.addRequestParam("sn", CryptoUtils.encryptAes(applianceSn, this.sdkContext.getToken()));
        }
        // The second argument is forwarded unchanged as randomCode; nothing in this method encodes
        // it.
        httpRequest.addRequestParam("randomCode", urlToEncode);
        return httpRequest;
    }

    public CloudRequest<ApplianceSNApExistsResult> checkSnApExists(String applianceSn, String randomCode) {
        return new CloudRequest<>(buildSnApExistsRequest(applianceSn, randomCode), new ApiResponse(ApplianceSNApExistsResult.class), protocolType);
    }
}
