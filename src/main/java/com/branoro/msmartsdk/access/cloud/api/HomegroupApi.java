/*
 * Builds the cloud calls for home groups: search, list, create, rename, delete and set default,
 * plus the invite, join, answer, remove and leave steps for members. Each operation is a build
 * method that starts from createSessionRequest and adds its own parameters, and a wrapper that
 * pairs the request with an ApiResponse for the expected result type and the shared protocolType.
 * Every request here therefore carries src and the current sessionId and needs a session to be set
 * first.
 */
package com.branoro.msmartsdk.access.cloud.api;

import android.text.TextUtils;

import com.branoro.msmartsdk.access.cloud.ApiResponse;
import com.branoro.msmartsdk.access.cloud.response.device.DeviceRef;
import com.branoro.msmartsdk.access.cloud.response.device.DeviceSimpleListResult;
import com.branoro.msmartsdk.access.cloud.response.device.FamilyInfoResponse;
import com.branoro.msmartsdk.access.cloud.response.device.FamilyListResponse;
import com.branoro.msmartsdk.common.network.http.HttpRequest;

/**
 * Holds no state of its own beyond the inherited fields, so one instance can build any number of
 * requests.
 */
public class HomegroupApi extends CloudApiBase {
    public HttpRequest buildHomegroupSearchRequest(String homegroupId) {
        HttpRequest httpRequest = createSessionRequest("homegroup/id/search");
        httpRequest.addRequestParam("homegroupId", homegroupId);
        return httpRequest;
    }

    public CloudRequest<FamilyInfoResponse> searchHomegroup(String homegroupId) {
        // Like every wrapper in this class, the result type is fixed by the ApiResponse class
        // passed here, not by the path.
        return new CloudRequest<>(buildHomegroupSearchRequest(homegroupId), new ApiResponse(FamilyInfoResponse.class), protocolType);
    }

    public HttpRequest buildHomegroupMemberRequest(String homegroupId) {
        HttpRequest httpRequest = createSessionRequest("homegroup/member/get");
        httpRequest.addRequestParam("homegroupId", homegroupId);
        return httpRequest;
    }

    public CloudRequest<DeviceSimpleListResult> getHomegroupMembers(String homegroupId) {
        return new CloudRequest<>(buildHomegroupMemberRequest(homegroupId), new ApiResponse(DeviceSimpleListResult.class), protocolType);
    }

    public HttpRequest buildHomegroupListRequest() {
        // Needs no parameters beyond the common and session ones added by createSessionRequest.
        return createSessionRequest("homegroup/list/get");
    }

    public CloudRequest<FamilyListResponse> getHomegroupList() {
        return new CloudRequest<>(buildHomegroupListRequest(), new ApiResponse(FamilyListResponse.class), protocolType);
    }

    public HttpRequest buildSetDefaultRequest(String homegroupId) {
        HttpRequest httpRequest = createSessionRequest("homegroup/default/set");
        httpRequest.addRequestParam("homegroupId", homegroupId);
        return httpRequest;
    }

    public CloudRequest<Void> setDefaultHomegroup(String homegroupId) {
        return new CloudRequest<>(buildSetDefaultRequest(homegroupId), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildModifyHomegroupRequest(String homegroupId, String name, String des) {
        HttpRequest httpRequest = createSessionRequest("homegroup/info/modify");
        httpRequest.addRequestParam("homegroupId", homegroupId);
        httpRequest.addRequestParam("name", name);
        // The description is optional and omitted when null or empty; the name is sent every time,
        // so a caller changing only the description still has to pass the name.
        if (!TextUtils.isEmpty(des)) {
            httpRequest.addRequestParam("des", des);
        }
        return httpRequest;
    }

    public CloudRequest<Void> modifyHomegroup(String homegroupId, String name, String des) {
        return new CloudRequest<>(buildModifyHomegroupRequest(homegroupId, name, des), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildAddHomegroupRequest(String name, String des, String address, String coordinate) {
        // Only the name is required; description, address and coordinate are each added only when
        // non-empty, e.g. passing null for all three sends just the name plus the common and
        // session parameters.
        HttpRequest httpRequest = createSessionRequest("homegroup/add");
        httpRequest.addRequestParam("name", name);
        if (!TextUtils.isEmpty(des)) {
            httpRequest.addRequestParam("des", des);
        }
        if (!TextUtils.isEmpty(address)) {
            httpRequest.addRequestParam("address", address);
        }
        if (!TextUtils.isEmpty(coordinate)) {
            httpRequest.addRequestParam("coordinate", coordinate);
        }
        return httpRequest;
    }

    public CloudRequest<DeviceRef> addHomegroup(String name, String des, String address, String coordinate) {
        // The response for a new group is parsed as DeviceRef.
        return new CloudRequest<>(buildAddHomegroupRequest(name, des, address, coordinate), new ApiResponse(DeviceRef.class), protocolType);
    }

    public HttpRequest buildDeleteHomegroupRequest(String homegroupId) {
        HttpRequest request = createSessionRequest("homegroup/delete");
        request.addRequestParam("homegroupId", homegroupId);
        return request;
    }

    public CloudRequest<Void> deleteHomegroup(String homegroupId) {
        return new CloudRequest<>(buildDeleteHomegroupRequest(homegroupId), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildInviteMemberRequest(String homegroupId, String account) {
        HttpRequest httpRequest = createSessionRequest("homegroup/member/add/send");
        httpRequest.addRequestParam("homegroupId", homegroupId);
        // The account goes out as loginAccount; inviteMember passes its userId argument here, so
        // whatever that argument holds is sent under that key.
        httpRequest.addRequestParam("loginAccount", account);
        return httpRequest;
    }

    public CloudRequest<Void> inviteMember(String homegroupId, String userId) {
        return new CloudRequest<>(buildInviteMemberRequest(homegroupId, userId), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildMemberAddResponseRequest(String homegroupId, boolean isAccept) {
        HttpRequest httpRequest = createSessionRequest("homegroup/member/add/response");
        httpRequest.addRequestParam("homegroupId", homegroupId);
        // Acceptance is encoded as "1" and refusal as "0", unlike the appliance share response,
        // which uses "1" and "2".
        httpRequest.addRequestParam("accept", isAccept ? "1" : "0");
        return httpRequest;
    }

    public CloudRequest<Void> respondMemberAdd(String homegroupId, boolean isAccept) {
        return new CloudRequest<>(buildMemberAddResponseRequest(homegroupId, isAccept), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildRemoveMemberRequest(String homegroupId, String memberId) {
        HttpRequest httpRequest = createSessionRequest("homegroup/member/delete");
        httpRequest.addRequestParam("homegroupId", homegroupId);
        // The member to remove goes under the key userId alongside the group id.
        httpRequest.addRequestParam("userId", memberId);
        return httpRequest;
    }

    public CloudRequest<Void> removeMember(String homegroupId, String memberId) {
        return new CloudRequest<>(buildRemoveMemberRequest(homegroupId, memberId), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildJoinRequest(String homegroupId) {
        HttpRequest httpRequest = createSessionRequest("homegroup/member/join/send");
        // Only the group id is added; no user id is sent, unlike the join response below.
        httpRequest.addRequestParam("homegroupId", homegroupId);
        return httpRequest;
    }

    public CloudRequest<Void> requestJoinHomegroup(String homegroupId) {
        return new CloudRequest<>(buildJoinRequest(homegroupId), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildJoinResponseRequest(String homegroupId, String userId, boolean isAccept) {
        HttpRequest httpRequest = createSessionRequest("homegroup/member/join/response");
        httpRequest.addRequestParam("homegroupId", homegroupId);
        // Adds the userId of the join request being answered, with the same "1"/"0" accept
        // encoding as the invitation response.
        httpRequest.addRequestParam("userId", userId);
        httpRequest.addRequestParam("accept", isAccept ? "1" : "0");
        return httpRequest;
    }

    public CloudRequest<Void> respondJoinRequest(String homegroupId, String userId, boolean isAccept) {
        return new CloudRequest<>(buildJoinResponseRequest(homegroupId, userId, isAccept), new ApiResponse(Void.class), protocolType);
    }

    public HttpRequest buildQuitRequest(String homegroupId) {
        // Leaving needs only the group id; no member id is added, in contrast to
        // buildRemoveMemberRequest.
        HttpRequest httpRequest = createSessionRequest("homegroup/member/quit");
        httpRequest.addRequestParam("homegroupId", homegroupId);
        return httpRequest;
    }

    public CloudRequest<Void> quitHomegroup(String homegroupId) {
        return new CloudRequest<>(buildQuitRequest(homegroupId), new ApiResponse(Void.class), protocolType);
    }
}
