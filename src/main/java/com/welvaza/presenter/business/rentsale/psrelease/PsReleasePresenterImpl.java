/*
 * Runs the form that publishes a new parking space listing or edits an existing one. initView
 * reads the edit id and a type from the launch Intent (5 shows the rent layout, 6 the sale layout)
 * and the community from stored user info; loadData then fetches the deposit and parking-type
 * dictionaries and, when an id is present, the existing listing to prefill the form. submit
 * validates the input, then either uploads local photos first or joins the already hosted photo
 * URLs, and finally posts a JSON request built from presenter fields and view getters.
 * depositMode, parkingType and photoUrls are shared state written by the setters, the prefill and
 * the upload step, and read by validation and the request. initView must run before loadData and
 * submit, because both use the id, type and community it sets.
 */
package com.welvaza.presenter.business.rentsale.psrelease;

import android.content.Intent;
import android.text.TextUtils;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.business.rentsale.model.DictModel;
import com.welvaza.model.business.rentsale.model.ParkingSpaceDetail;
import com.welvaza.model.business.rentsale.request.PsReleaseModel;
import com.welvaza.model.business.rentsale.util.HouseConst;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.common.model.UserInfo;
import com.welvaza.presenter.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PsReleasePresenterImpl extends BasePresenter implements PsReleaseContract.IPsReleasePresenter {

    /**
     * 编辑ID
     */
    private String rentalId;

    /**
     * 类型：租售
     */
    private int rentalType;

    /**
     * Filled by loadDicts with "parkingDeposit" entries and handed out by reference through
     * getDepositDicts, so callers see entries appended when the response arrives; entries are
     * appended without clearing.
     */
    private List<DictModel> depositDicts = new ArrayList<>();

    /**
     * Filled the same way with "parkingType" entries and returned by reference from
     * getParkingTypeDicts.
     */
    private List<DictModel> parkingTypeDicts = new ArrayList<>();

    /**
     * 押金选项-押金方式
     */
    private String depositMode = "";

    /**
     * Set by setParkingType or by fillFields from the loaded listing; validateInput rejects the
     * form while it is null or empty.
     */
    private String parkingType;

    /**
     * Taken from the stored user info in initView and sent as communityId.
     */
    private String communityId;

    /**
     * 回显详情
     */
    private ParkingSpaceDetail detail;


    /**
     * 上传完图片的地址
     */
    private String uploadedPhotoUrl = "";

    /**
     * 汇总发布图片url字符串，逗号分割。
     */
    private String photoUrls = "";

    public PsReleasePresenterImpl(PsReleaseContract.IPsReleaseView view) {
        super(view);
    }

    /**
     * Builds the model through createPsReleaseModel; every request casts mModel to PsReleaseModel,
     * so an override of that factory must return one.
     */
    @Override
    protected BaseModel createModel() {
        return createPsReleaseModel();
    }

    protected PsReleaseModel createPsReleaseModel() {
        return new PsReleaseModel();
    }

    /**
     * Reads the "id" extra as rentalId and "type" with default 5; a type other than 5 or 6 shows
     * neither layout.
     */
    @Override
    public void initView() {
        Intent intent = ((PsReleaseContract.IPsReleaseView) mView).getActivity().getIntent();
        this.rentalId = intent.getStringExtra("id");
        this.rentalType = intent.getIntExtra("type", 5);
        if (rentalType == 5) {
            ((PsReleaseContract.IPsReleaseView) mView).showRentLayout();
        } else if (rentalType == 6) {
            ((PsReleaseContract.IPsReleaseView) mView).showSaleLayout();
        }

        // The region text joins city, region and community name with no separator.
        UserInfo userInfo = UserInfoPreferences.getInstance().getUserInfo();
        this.communityId = userInfo.communityId;
        ((PsReleaseContract.IPsReleaseView) mView).setRegion(userInfo.cityName + userInfo.region + userInfo.communityName);
    }

    /**
     * Dictionaries are always fetched; the listing is fetched only for a non-empty id, so an empty
     * or missing id means a new listing.
     */
    @Override
    public void loadData() {
        loadDicts();
        if (!TextUtils.isEmpty(rentalId)) {
            loadDetail(rentalId);
        }
    }

    /**
     * Nothing is sent unless every check in validateInput passes; the first failing check shows
     * its own prompt.
     */
    @Override
    public void submit() {
        if (validateInput()) {
            submitRelease();
        }
    }


    @Override
    public void setDepositMode(String mode) {
        this.depositMode = mode;
    }

    @Override
    public List<DictModel> getDepositDicts() {
        return depositDicts;
    }

    @Override
    public List<DictModel> getParkingTypeDicts() {
        return parkingTypeDicts;
    }

    @Override
    public void setParkingType(String type) {
        this.parkingType = type;
    }

    /**
     * Shows loading, then picks a path: local photo paths go through uploadPhotos, which submits
     * after the upload, otherwise the hosted URLs are joined here and submitted at once.
     */
    private void submitRelease() {
        ((PsReleaseContract.IPsReleaseView) mView).setLoadingState(false, ResourceIds.StringIds.creating);

        //显示loading对话框
        ((PsReleaseContract.IPsReleaseView) mView).showLoading();
        List<String> imgs = ((PsReleaseContract.IPsReleaseView) mView).getUploadPathList();
        if (imgs.size() > 0) {
            uploadPhotos(imgs);
        } else {
            List<String> urls = ((PsReleaseContract.IPsReleaseView) mView).getUrlList();
            StringBuilder sb = new StringBuilder();
            // Strips the fixed host prefix from each URL and puts a comma before every entry but
            // the first, e.g. prefix+/a.jpg and prefix+/b.jpg give "/a.jpg,/b.jpg"; an empty list
            // gives "".
            for (int i = 0; i < urls.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(urls.get(i).replace("https://pic.example", ""));
            }
            photoUrls = sb.toString();
            submitPsRelease();
        }

    }

    /**
     * Only a successful response acts; errors and failed requests are ignored, so the form stays
     * unfilled.
     */
    private void loadDetail(String id) {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("rentalId", id);

        CollectionResultCallback<ParkingSpaceDetail> callback = new CollectionResultCallback<ParkingSpaceDetail>() {

            @Override
            public void onDataResult(ParkingSpaceDetail detail) {
                // The field must be set before fillPhotos and fillFields run, since both read
                // detail rather than the callback argument.
                PsReleasePresenterImpl.this.detail = detail;
                ((PsReleaseContract.IPsReleaseView) mView).fillDetail(detail, rentalType);
                fillPhotos();
                fillFields();
            }

            @Override
            public void onResultError(int code, String message) {
            }

            @Override
            public void onMessageResult(String message) {
            }

            @Override
            public void onRequestFailed(int code, String message) {
            }
        };

        ((PsReleaseModel) mModel).getPsDetail(requestMap, callback);
    }

    /**
     * split returns at least one element, so the image list is always set; an empty photo string
     * gives a single entry with an empty URL.
     */
    private void fillPhotos() {
        String[] parkingPhoto = detail.getParkingPhoto().split(",");
        if (parkingPhoto.length > 0) {
            ArrayList<ImageInfo> imgList = new ArrayList<>();
            for (String url : parkingPhoto) {
                imgList.add(new ImageInfo(2, url));
            }

            ((PsReleaseContract.IPsReleaseView) mView).setImageList(imgList);
        }
    }

    /**
     * The rentalType check uses the launch type before the next line replaces it with the
     * listing's own type, which validation and the request then use.
     */
    private void fillFields() {
        if (rentalType!= 4) {
            depositMode = "" + detail.getDepositMode();
        }
        rentalType = detail.getRentalType();
        // Concatenation turns the value into text, so parkingType is non-empty after a prefill and
        // passes the first validation check.
        parkingType = "" + detail.getParkingType();
        // Replaced at submit by the join of the photos still shown.
        photoUrls = detail.getParkingPhoto();
    }

    /**
     * Checks run in order and stop at the first failure; rent-only checks apply when rentalType is
     * 5, sale-only checks when it is 6, and any other type skips price and deposit checks.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(parkingType)) {
            ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("请选择车位类型");
            return false;
        }

        if (TextUtils.isEmpty(((PsReleaseContract.IPsReleaseView) mView).getArea())) {
            ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("请输入面积");
            return false;
        }

        // A non-empty area must also pass HouseConst.is6Positive2DecimalLegal; failing it shows
        // the same prompt as an empty area.
        if (!TextUtils.isEmpty(((PsReleaseContract.IPsReleaseView) mView).getArea())
                && !HouseConst.is6Positive2DecimalLegal(((PsReleaseContract.IPsReleaseView) mView).getArea())) {
            ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("请输入面积");
            return false;
        }


        // Renting needs at least one of the day and month options checked.
        if (rentalType == 5 && ((PsReleaseContract.IPsReleaseView) mView).isNeitherChecked()) {
            ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("请输入租金");
            return false;
        }


        // Each checked option needs a price that is non-empty and passes the same format check as
        // the area.
        if (rentalType == 5 && ((PsReleaseContract.IPsReleaseView) mView).isDayChecked()
                && TextUtils.isEmpty(((PsReleaseContract.IPsReleaseView) mView).getDayPrice())) {
            ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("请输入租金");
            return false;
        }

        if (rentalType == 5 && ((PsReleaseContract.IPsReleaseView) mView).isDayChecked()
                && !TextUtils.isEmpty(((PsReleaseContract.IPsReleaseView) mView).getDayPrice())
                && !HouseConst.is6Positive2DecimalLegal(((PsReleaseContract.IPsReleaseView) mView).getDayPrice())) {
            ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("请输入租金");
            return false;
        }

        if (rentalType == 5 && ((PsReleaseContract.IPsReleaseView) mView).isMonthChecked()
                && TextUtils.isEmpty(((PsReleaseContract.IPsReleaseView) mView).getMonthPrice())) {
            ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("请输入租金");
            return false;
        }

        if (rentalType == 5 && ((PsReleaseContract.IPsReleaseView) mView).isMonthChecked()
                && !TextUtils.isEmpty(((PsReleaseContract.IPsReleaseView) mView).getMonthPrice())
                && !HouseConst.is6Positive2DecimalLegal(((PsReleaseContract.IPsReleaseView) mView).getMonthPrice())) {
            ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("请输入租金");
            return false;
        }

        // Renting needs a deposit mode, set by setDepositMode or by the prefill.
        if (rentalType == 5 && TextUtils.isEmpty(depositMode)) {
            ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("请选择押金模式");
            return false;
        }

        // Selling needs a non-empty price that passes the same format check.
        if (rentalType == 6 && TextUtils.isEmpty(((PsReleaseContract.IPsReleaseView) mView).getPrice())) {
            ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("请输入售价");
            return false;
        }

        if (rentalType == 6 && !TextUtils.isEmpty(((PsReleaseContract.IPsReleaseView) mView).getPrice())
                && !HouseConst.is6Positive2DecimalLegal(((PsReleaseContract.IPsReleaseView) mView).getPrice())) {
            ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("请输入售价");
            return false;
        }

        // Title and description are trimmed, so text made only of spaces is rejected; the getters
        // must not return null here.
        if (TextUtils.isEmpty(((PsReleaseContract.IPsReleaseView) mView).getTitle().trim())) {
            ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("请输入标题");
            return false;
        }

        if (TextUtils.isEmpty(((PsReleaseContract.IPsReleaseView) mView).getDesc().trim())) {
            ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("请填写详细描述");
            return false;
        }

        // At least one image must be shown in the form.
        if (((PsReleaseContract.IPsReleaseView) mView).getImageInfos().size() == 0) {
            ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("请上传车位图片");
            return false;
        }

        return true;
    }

    /**
     * Asks for both dictionary types in one request as a comma-joined "type" value and sorts the
     * response by dict.type; entries of any other type are dropped, and a failure leaves both
     * lists as they were.
     */
    private void loadDicts() {
        HashMap<String, String> request = new HashMap<>();
        request.put("type", "parkingDeposit,parkingType");

        CollectionResultCallback<List<DictModel>> callback = new CollectionResultCallback<List<DictModel>>() {
            @Override
            public void onDataResult(List<DictModel> list) {
                if (list != null && list.size() > 0) {
                    for (DictModel dict : list) {
                        if ("parkingDeposit".equals(dict.type)) {
                            depositDicts.add(dict);
                        } else if ("parkingType".equals(dict.type)) {
                            parkingTypeDicts.add(dict);
                        }
                    }
                }
            }

            @Override
            public void onResultError(int code, String message) {

            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onRequestFailed(int code, String message) {

            }
        };

        ((PsReleaseModel) mModel).getDictList(request, callback);

    }
    
    /**
     * Uploads the local paths; success joins the URLs and submits, a result or message error hides
     * loading and shows a fixed upload-failed text, and a failed request shows the server message.
     */
    private void uploadPhotos(List<String> imgs) {
        CollectionResultCallback<String> resultCallback = new CollectionResultCallback<String>() {
            @Override
            public void onDataResult(String data) {
                onUploadSuccess(data);
            }

            @Override
            public void onResultError(int code, String message) {
                onUploadFailed(code, message);
            }

            @Override
            public void onMessageResult(String message) {
                onUploadFailed(0, message);
            }

            @Override
            public void onRequestFailed(int code, String message) {
                ((PsReleaseContract.IPsReleaseView) mView).hideLoading();
                ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog(message);
            }


            // Every hosted URL is stripped of the host prefix and followed by a comma, then
            // uploadedPhotoUrl is appended, e.g. prefix+/a.jpg plus an upload result "/u.jpg"
            // gives "/a.jpg,/u.jpg"; with no hosted URLs only the upload result remains.
            public void onUploadSuccess(String url) {
                if (url != null) {
                    uploadedPhotoUrl = url;
                } else {
                    ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("图片上传失败，请重新上传");
                }
                List<String> urls = ((PsReleaseContract.IPsReleaseView) mView).getUrlList();

                StringBuffer sb = new StringBuffer();
                if (urls.size() > 0) {
                    for (int i = 0; i < urls.size(); i++) {
                        sb.append( urls.get(i).replace("https://pic.example", ""));
                        sb.append(",");
                    }
                }
                photoUrls = sb.append(uploadedPhotoUrl).toString();
                submitPsRelease();
            }

            // The code is ignored; every such failure shows the same text, and submission does not
            // go ahead.
            private void onUploadFailed(int code, String message) {
                ((PsReleaseContract.IPsReleaseView) mView).hideLoading();
                ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("图片上传失败，请重新上传");
            }
        };
        ((PsReleaseModel) mModel).uploadImages(imgs, resultCallback);
    }

    /**
     * 发起接口请求
     */
    private void submitPsRelease() {
        // Fills the request from the current fields and view getters before the callback exists,
        // so later edits to the form do not change what is sent.
        JSONObject jsonObjectRequest = new JSONObject();
        buildRequest(jsonObjectRequest);
        ResultCallback<Object> callback = new ResultCallback<Object>() {

            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                ((PsReleaseContract.IPsReleaseView) mView).hideLoading();
            }

            // After the success dialog, starts the activity for the given action with a "type"
            // extra of 2 and FLAG_ACTIVITY_SINGLE_TOP, then finishes this form.
            @Override
            public void onDataResult(Object dataResult, String msg) {
                ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("发布成功！");
                Intent intent = new Intent();
                intent.setAction("com.hdwy.uhome.action.C_LEASE_EXAMINE_V3");
                intent.putExtra("type", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ((PsReleaseContract.IPsReleaseView) mView).getActivity().startActivity(intent);
                ((PsReleaseContract.IPsReleaseView) mView).getActivity().finish();
            }

            // Both error paths show a fixed failure text and keep the form open, so the user can
            // submit again.
            @Override
            public void onResultError(int code, String message) {
                ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("提交失败，请稍后重试！");
            }

            @Override
            public void onRequestFailed(int code, String msg) {
                ((PsReleaseContract.IPsReleaseView) mView).showMessageDialog("提交失败，请稍后重试！");
            }

        };

        ((PsReleaseModel) mModel).submitPsRelease(jsonObjectRequest, callback);
    }

    /**
     * 生成请求报文
     */
    private void buildRequest(JSONObject jsonObjectRequest) {
        try {
            // A new listing sends "0". An edit sends the loaded listing's id, or the launch id if
            // detail has not loaded.
            jsonObjectRequest.put("rentalId", TextUtils.isEmpty(rentalId) ? "0"
                    : (detail != null ? detail.getRentalId() + "" : rentalId));
            // communityId comes from initView, and rentalType is the launch type unless a prefill
            // replaced it.
            jsonObjectRequest.put("communityId", communityId);
            jsonObjectRequest.put("rentalType", "" + rentalType);
            jsonObjectRequest.put("parkingType", parkingType);
            jsonObjectRequest.put("area", ((PsReleaseContract.IPsReleaseView) mView).getArea());

            // Only rent sends depositMode and depositOption; any other type sends the sale price
            // field.
            if (rentalType == 5) {
                jsonObjectRequest.put("depositMode", depositMode);
                // When the day option is checked, depositOption is "1" with the day price,
                // otherwise "2" with the month price; if both are checked, the day price is sent.
                boolean opened = ((PsReleaseContract.IPsReleaseView) mView).isDayChecked();
                jsonObjectRequest.put("depositOption", opened ? "1" : "2");
                jsonObjectRequest.put("price", opened ? ((PsReleaseContract.IPsReleaseView) mView).getDayPrice()
                        : ((PsReleaseContract.IPsReleaseView) mView).getMonthPrice());
            } else {
                jsonObjectRequest.put("price", ((PsReleaseContract.IPsReleaseView) mView).getPrice());
            }
            jsonObjectRequest.put("rentalTitle", ((PsReleaseContract.IPsReleaseView) mView).getTitle());
            jsonObjectRequest.put("rentalDesc", ((PsReleaseContract.IPsReleaseView) mView).getDesc());
            jsonObjectRequest.put("publisherType", "2");
            jsonObjectRequest.put("advisoryType", "1");
            jsonObjectRequest.put("releaseType", "2");
            // Comma-separated: either the upload join or the join of the photos still shown.
            jsonObjectRequest.put("parkingPhoto", photoUrls);
        } catch (JSONException e) {
            // The exception is printed and swallowed, so the request is still sent with whatever
            // keys were put before the failure.
            e.printStackTrace();
        }
    }

}
