/*
 * Declares family calls: create, read, change and delete families, and manage members. Joining and
 * inviting each come as a request call paired with a response call that carries isAgree.
 * getFamilyListFromLocal returns directly, while getFamilyList answers through a callback.
 */
package com.branoro.msmartsdk.openapi;

import android.net.wifi.ScanResult;
import android.os.Bundle;

import com.branoro.msmartsdk.openapi.common.MSmartCallback;
import com.branoro.msmartsdk.openapi.common.MSmartDataCallback;
import com.branoro.msmartsdk.openapi.common.MSmartStepDataCallback;

import java.util.List;
import java.util.Map;

/**
 * Family (home group) calls of the SDK: the families, their members and invitations.
 */
public interface MSmartFamilyManager {
    void joinFamily(String familyId, MSmartCallback callback);

    /**
     * Answers a join request; account names the user whose request is being answered.
     */
    void joinFamilyResponse(boolean isAgree, String familyId, String account, MSmartCallback callback);

    void quitFamily(String familyId, MSmartCallback callback);

    void deleteFamily(String familyId, MSmartCallback callback);

    void inviteFamilyMember(String familyId, String account, MSmartCallback callback);

    /**
     * Response side of inviteFamilyMember; it takes no account, unlike joinFamilyResponse.
     */
    void inviteFamilyMemberResponse(String familyId, boolean isAgree, MSmartCallback callback);

    void deleteFamilyMember(String userId, String familyId, MSmartCallback callback);

    void createFamily(String name, String description, String address, String coordinate, MSmartDataCallback<Bundle> callback);

    void getFamilyByID(String familyId, MSmartDataCallback<Bundle> callback);

    void modifyFamilyInfo(String familyId, String name, String description, MSmartDataCallback<Bundle> callback);

    void setDefaultFamily(String familyId, MSmartDataCallback<Bundle> listener);

    void getFamilyList(MSmartDataCallback<List<Bundle>> callback);

    /**
     * Synchronous form of getFamilyList that returns the list directly.
     */
    List<Bundle> getFamilyListFromLocal();

    void getFamilyMemberList(String familyId, MSmartDataCallback<List<Bundle>> callback);

    /**
     * Unlike getFamilyByID, this is a search by family id.
     */
    void searchFamilyByFamilyId(String _familyId, MSmartDataCallback<Bundle> callback);
}
