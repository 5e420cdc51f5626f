/*
 * Runs a house listing form for selling (rental type 4) or renting (any other type), either for a
 * new listing or for editing an existing one. initFromIntent reads the listing id and type and
 * must run before initData, which builds the rental-type options, requests the dictionaries,
 * preselects the owner's first house for new listings, shows the matching form, and in edit mode
 * loads the stored detail. The view's setters and the detail response both write the same string
 * fields (ids, layout, elevator, decoration, deposit, check-in, photos). publish validates those
 * fields and the view's text, uploads any local photos, and then submitRelease builds one JSON
 * body and posts it to the sale or rental endpoint.
 */
package com.welvaza.presenter.business.rentsale.houserelease;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.baselib.mvp.BaseModel;
import com.welvaza.baselib.mvp.BasePresenter;
import com.welvaza.baselib.mvp.CollectionResultCallback;
import com.welvaza.baselib.mvp.ResultCallback;
import com.welvaza.model.base.preferences.UserInfoPreferences;
import com.welvaza.model.business.rentsale.model.DictModel;
import com.welvaza.model.business.rentsale.model.HouseDetailBeanV2;
import com.welvaza.model.business.rentsale.model.MyIndexStringValue;
import com.welvaza.model.business.rentsale.model.ReleaseHouseConfig;
import com.welvaza.model.business.rentsale.request.HouseReleaseModel;
import com.welvaza.model.business.rentsale.util.HouseConst;
import com.welvaza.model.common.model.ImageInfo;
import com.welvaza.model.must.numeric.model.HouseInfo;
import com.welvaza.presenter.ResourceIds;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dec：发布房源
 */
public class HouseReleasePresenterImpl extends BasePresenter implements HouseReleaseContract.IHouseReleasePresenter {
    /**
     * 实体属性
     */
    private HouseDetailBeanV2 houseDetail;
    /**
     * Set in initData; getOwnerHouses returns it as is.
     */
    private ArrayList<HouseInfo> ownerHouseList;
    /**
     * 用于存放上传照片url
     */
    private String uploadedImageUrl = "";
    /**
     * 信息ID
     */
    private String rentalId = "";
    /**
     * 发布类型
     */
    private int rentalType;
    /**
     * 房屋标识
     */
    public String buildId = "",unitId = "",houseId = "",communityId = "";
    /**
     * 几房 几厅 几卫
     */
    private String room = "", hall = "", toilet = "";
    /**
     * 电梯标识
     * */
    private String elevator = "";
    /**
     * 装修程度
     */
    private String decorationLevel = "";
    /**
     * 押金模式
     */
    private String depositMode = "";
    /**
     * 入住时间
     */
    private String checkInTime = "";
    /**
     * 列表集合
     */
    private List<MyIndexStringValue> roomOptions = new ArrayList<>();
    /**
     * Built once by buildLayoutOptions.
     */
    private List<MyIndexStringValue> hallOptions = new ArrayList<>();
    /**
     * Also used by buildLayoutOptions as its built flag: a non-empty toilet list means all three
     * layout lists are already filled.
     */
    private List<MyIndexStringValue> toiletOptions = new ArrayList<>();
    /**
     * Rebuilt on every initData call.
     */
    private List<MyIndexStringValue> rentalTypeOptions = new ArrayList<>();
    /**
     * 房屋照片
     */
    private String housePhoto = "";
    /**
     * 字典Model列表
     */
    private List<DictModel> facilityDicts = new ArrayList<>();
    /**
     * Filled by loadDicts, which appends without clearing; until its response arrives, these lists
     * and the getters that return them are empty.
     */
    private List<DictModel> decorationLevelDicts = new ArrayList<>();
    private List<DictModel> depositModeDicts = new ArrayList<>();
    private List<DictModel> checkInTimeDicts = new ArrayList<>();

    /**
     * The view passed here is later cast to HouseReleaseContract.HouseReleaseView as mView for
     * every UI call.
     */
    public HouseReleasePresenterImpl(HouseReleaseContract.HouseReleaseView view) {
        super(view);
    }

    @Override
    protected BaseModel createModel() {
        // Delegates so a subclass can swap in another HouseReleaseModel by overriding
        // createReleaseModel.
        return createReleaseModel();
    }

    protected HouseReleaseModel createReleaseModel(){
        return new HouseReleaseModel();
    }

    /**
     * Copies a loaded houseDetail into the form fields, so houseDetail must be non-null;
     * loadHouseDetail calls it only after assigning the response. The deposit and check-in guard
     * tests the type from the intent, because rentalType is replaced from the detail only further
     * down.
     */
    public void applyHouseDetail() {
        // 出售类型(4)无押金模式和入住时间
        if (rentalType!=  4 ) {
            //押金模式
            depositMode = houseDetail.depositMode + "";
            //入住时间
            checkInTime = houseDetail.checkInTime + "";
        }
        // From here on the detail's own type wins over the intent's, and submitRelease and
        // validateInput follow it.
        rentalType = houseDetail.rentalType;
        communityId = houseDetail.communityId;
        buildId = houseDetail.buildId;
        unitId = houseDetail.unitId;
        houseId = houseDetail.houseId;
        room = houseDetail.room;
        hall = houseDetail.hall;
        toilet = houseDetail.toilet;
        housePhoto = houseDetail.housePhoto;
        // String concatenation turns the detail's values into the string ids that the setters
        // would otherwise store.
        elevator = "" + houseDetail.isElevator;
        decorationLevel = "" + houseDetail.decorationLevel;
    }

    /**
     * These getters return the live lists, so the view sees whatever loadDicts has added so far.
     */
    @Override
    public List<DictModel> getDecorationLevelOptions() {
        return decorationLevelDicts;
    }

    @Override
    public void setDecorationLevel(String id) {
        decorationLevel = id;
    }

    @Override
    public List<DictModel> getDepositModeOptions() {
        return depositModeDicts;
    }


    @Override
    public List<DictModel> getCheckInTimeOptions() {
        return checkInTimeDicts;
    }


    @Override
    public void setCheckInTime(String id) {
        checkInTime = id;
    }

    @Override
    public List<ReleaseHouseConfig> buildReleaseConfigs(HouseDetailBeanV2 houseDetailV2) {
        List<ReleaseHouseConfig> list = new ArrayList<>();

        String[] houseFacilities;
        if (houseDetailV2 == null){
            houseFacilities = new String[]{};
        }else {
            houseFacilities = houseDetailV2.getHouseFacility().split(",");
        }

        // A set makes each code lookup constant time; the split pieces are not trimmed, so a code
        // must match exactly.
        Set<String> currentFacilitySet = new HashSet<>(Arrays.asList(houseFacilities));
        for (DictModel facility : facilityDicts) {
            if (currentFacilitySet.contains(facility.code)) {
                list.add(new ReleaseHouseConfig(facility.code, facility.name, true));
            } else {
                list.add(new ReleaseHouseConfig(facility.code, facility.name, false));
            }
        }

        return list;
    }

    /**
     * Each comma-separated piece of the detail's housePhoto becomes an ImageInfo with the fixed
     * first argument 2, and the whole list is handed to the view at once.
     */
    public void showHousePhotos() {
        String[] houseImages = houseDetail.getHousePhoto().split(",");
        if (houseImages.length > 0) {
            ArrayList<ImageInfo> uploadList = new ArrayList<>();
            for (String url : houseImages) {
                uploadList.add(new ImageInfo(2, url));
            }
            ((HouseReleaseContract.HouseReleaseView) mView).showImages(uploadList);
        }
    }


    @Override
    public List<HouseInfo> getOwnerHouses() {

        return ownerHouseList;
    }


    /**
     * Dec：加载字典集合
     */
    private void loadDicts() {
        // One request covers five dictionary types, and the response is sorted below by each
        // entry's type field.
        HashMap<String, String> dicts = new HashMap<>();
        dicts.put("type", "decorationLevel,rentalType,depositMode,checkInTime,houseFacility");
        ((HouseReleaseModel) mModel).getDictlist(dicts, new CollectionResultCallback<ArrayList<DictModel>>() {

            @Override
            public void onDataResult(ArrayList<DictModel> dataList) {
                if (dataList != null && dataList.size() > 0){
                    for (DictModel dictData : dataList){
                        if ("decorationLevel".equals(dictData.type)){// 装修程度
                            decorationLevelDicts.add(dictData);
                        }else if ("depositMode".equals(dictData.type)){// 押金模式
                            depositModeDicts.add(dictData);
                        }else if ("checkInTime".equals(dictData.type)){// 入住时间
                            checkInTimeDicts.add(dictData);
                        }else if (rentalType != 4 && "houseFacility".equals(dictData.type) ) {// 设备字典
                            facilityDicts.add(dictData);
                        }
                    }

                    // In edit mode houseDetail may still be null if the detail response has not
                    // arrived yet; buildReleaseConfigs then shows every facility unchecked.
                    if (rentalType != 4) {
                        ((HouseReleaseContract.HouseReleaseView) mView).showConfigs(buildReleaseConfigs(houseDetail));
                    }
                }
            }

            // Errors and failures do nothing, so the dictionary lists stay empty.
            @Override
            public void onResultError(int errorId, String message) {

            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onRequestFailed(int failedCode, String errMsg) {

            }
        });
    }

    /**
     * 描述：加载房屋信息
     */
    public void loadHouseDetail() {
        // rentalId comes from initFromIntent; initData calls this only when it is non-empty.
        HashMap<String, String> params = new HashMap<>();
        params.put("rentalId", rentalId);
        params.put("rentalType", String.valueOf(rentalType));
        CollectionResultCallback callback = new CollectionResultCallback<HouseDetailBeanV2>() {

            @Override
            public void onDataResult(HouseDetailBeanV2 houseInfo) {
                // The view is filled before applyHouseDetail runs, so fillFromDetail receives the
                // type from the intent, not the detail's.
                houseDetail = houseInfo;
                ((HouseReleaseContract.HouseReleaseView) mView).fillFromDetail(houseDetail, rentalType );
                showHousePhotos();
                applyHouseDetail();
            }

            @Override
            public void onResultError(int errorId, String message) {

            }

            @Override
            public void onMessageResult(String message) {

            }

            @Override
            public void onRequestFailed(int failedCode, String errMsg) {

            }
        };

        // The same callback serves both endpoints; only the request differs by type.
        if (rentalType == 4){
            ((HouseReleaseModel) mModel).getSaleHouseDetail(params, callback);
        } else {
            ((HouseReleaseModel) mModel).getRentHouseDetail(params, callback);
        }
    }

    @Override
    public void buildLayoutOptions() {
        // Returning early keeps a second call from appending duplicate options.
        if (toiletOptions.size() > 0)
            return;

        for (int i = 1; i <= 10; i++) {
            // Rooms run from 1 to 10, while halls and toilets run from 0 to 10; each code is the
            // number as a string, e.g. "0" labelled "0厅", matching the strings setHouseLayout
            // stores.
            roomOptions.add(new MyIndexStringValue(i + "", i + "室", false));
        }

        for (int i = 0; i <= 10; i++) {
            hallOptions.add(new MyIndexStringValue(i + "", i + "厅", false));
        }

        for (int i = 0; i <= 10; i++) {
            toiletOptions.add(new MyIndexStringValue(i + "", i + "卫", false));
        }

    }

    @Override
    public List<MyIndexStringValue> getRoomOptions() {
        // Empty until buildLayoutOptions builds it.
        return roomOptions;
    }

    @Override
    public List<MyIndexStringValue> getHallOptions() {
        return hallOptions;
    }

    @Override
    public List<MyIndexStringValue> getToiletOptions() {
        return toiletOptions;
    }

    /**
     * The setters below store the view's picks, which validateInput checks and putReleaseFields or
     * putLeaseFields send.
     */
    @Override
    public void setElevator(String id) {
        elevator = id;
    }

    @Override
    public void setHouseLayout(String room, String hall, String toilet) {
        this.room = room;
        this.hall = hall;
        this.toilet = toilet;
    }

    @Override
    public void setDepositMode(String id) {
        depositMode = id;
    }

    /**
     * Replaces the ids preselected by selectOwnerHouse or loaded by applyHouseDetail; houseId is
     * the one validateInput requires.
     */
    @Override
    public void setHouseIds(String buildId, String communityId, String unitId, String houseId) {
        this.buildId = buildId;

        this.communityId = communityId;

        this.unitId = unitId;

        this.houseId = houseId;
    }

    /**
     * A value of 0 is rejected by validateInput, and 4 switches validation and submission to the
     * sale path.
     */
    @Override
    public void setRentalType(int id) {
        rentalType = id;
    }

    @Override
    public List<MyIndexStringValue> getRentalTypeOptions() {
        // Filled by initData with codes "1" to "3"; empty before initData runs.
        return rentalTypeOptions;
    }

    @Override
    public void initFromIntent() {
        /** 初始化rentalId */
        Intent intent = ((HouseReleaseContract.HouseReleaseView) mView).getActivity().getIntent();
        // rentalId is null when the extra is absent, and TextUtils.isEmpty treats that as a new
        // listing. A missing type defaults to 4, the sale form. initData reads both values, so this
        // must run before it.
        rentalId = intent.getStringExtra("rentalId");
        rentalType = intent.getIntExtra("type", 4);

        // The title uses the same type-4 test as the rest of the class.
        if (rentalType == 4){
            ((HouseReleaseContract.HouseReleaseView) mView).setHouseTitle("房屋出售");
        } else {
            ((HouseReleaseContract.HouseReleaseView) mView).setHouseTitle("房屋出租");
        }
    }

    @Override
    public void initData() {
        // The list is cleared first so a repeated initData call does not duplicate the three rental
        // types.
        rentalTypeOptions .clear();
        rentalTypeOptions.add(new MyIndexStringValue("1", "整租", false));
        rentalTypeOptions.add(new MyIndexStringValue("2", "独立房间", false));
        rentalTypeOptions.add(new MyIndexStringValue("3", "合租床位", false));
        //加载字典集合
        loadDicts();
        //准备数据
        selectOwnerHouse();

        //上传相关
        boolean edit =! TextUtils.isEmpty(rentalId);
        // The sale form takes no arguments, while the rent form is told whether it is editing and
        // which type is active.
        if ( 4 == rentalType){
            ((HouseReleaseContract.HouseReleaseView) mView).showSaleForm();
        }else {
            ((HouseReleaseContract.HouseReleaseView) mView).showRentForm( edit,rentalType );
        }

        //修改房源信息时加载数据
        if (edit) {
            ((HouseReleaseContract.HouseReleaseView) mView).disableHouseSelection();
            //加载房源详情
            loadHouseDetail();
        }
    }

    /**
     * 选择房屋准备数据
     */
    private void selectOwnerHouse() {

        //房屋列表数据
        ownerHouseList = (ArrayList) UserInfoPreferences.getInstance().getOwnerHouseList();

        //默认选择第一间房屋
        if (ownerHouseList != null && ownerHouseList.size() > 0 && TextUtils.isEmpty(rentalId)) {
            // Only new listings get this default; in edit mode the ids come from applyHouseDetail.
            // Concatenation turns the numeric ids into the strings that are later sent.
            HouseInfo info = ownerHouseList.get(0);
            buildId = info.buildId + "";
            communityId = info.communityId + "";
            unitId = info.unitId + "";
            houseId = info.houseId + "";
            ((HouseReleaseContract.HouseReleaseView) mView).showHouseName(ownerHouseList.get(0).houseName);
        }
    }

    /**
     * Used by publish when the view holds local photo paths. On success, the remote URLs already
     * in the view are joined with the newly returned URL, and the release is submitted.
     */
    public void uploadPhotos(List<String> urls) {
        CollectionResultCallback<String> mImageCallback = new CollectionResultCallback<String>() {
            @Override
            public void onDataResult(String data) {
                uploadResult(data);
            }

            public void uploadResult(String url) {
                // The returned string is kept in uploadedImageUrl and added as the last photo
                // entry.
                if (url != null) {
                    uploadedImageUrl = url;
                } else {
                    ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("图片上传失败，请重新上传");

                }
                List<String> newUrls = ((HouseReleaseContract.HouseReleaseView) mView).getPhotoUrls();
                // Each existing URL, with the fixed host prefix stripped, is followed by a comma,
                // so the uploaded URL ends the list. For example, with prefix P, ["P/a.jpg"] and
                // upload "/c.jpg" give "/a.jpg,/c.jpg".
                StringBuffer buffer = new StringBuffer();
                if (newUrls.size() > 0) {
                    for (int i = 0; i < newUrls.size(); i++) {
                        buffer.append(newUrls.get(i).replace("https://pic.example", ""));
                        buffer.append(",");
                    }
                }
                housePhoto = buffer.append(uploadedImageUrl).toString();
                submitRelease();
            }

            // On an error, message or failure, loading is hidden and nothing is submitted.
            @Override
            public void onResultError(int errorId, String message) {
                ((HouseReleaseContract.HouseReleaseView) mView).hideLoading();
                ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("图片上传失败，请重新上传");
            }

            @Override
            public void onMessageResult(String message) {
                ((HouseReleaseContract.HouseReleaseView) mView).hideLoading();
                ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("图片上传失败，请重新上传");
            }

            @Override
            public void onRequestFailed(int failedCode, String errMsg) {
                ((HouseReleaseContract.HouseReleaseView) mView).hideLoading();
                ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog(errMsg);
            }
        };

        //开始上传
        ((HouseReleaseModel) mModel).uploadImages(urls,mImageCallback);

    }

    /**
     * Reads the current text from the view and writes the fields shared by sale and rental into
     * obj before choosing an endpoint.
     */
    public void submitRelease() {
        JSONObject obj = new JSONObject();

        putReleaseFields(obj, ((HouseReleaseContract.HouseReleaseView) mView).getArea(), ((HouseReleaseContract.HouseReleaseView) mView).getFloor(), ((HouseReleaseContract.HouseReleaseView) mView).getTotalFloor(),
                ((HouseReleaseContract.HouseReleaseView) mView).getPrice(), ((HouseReleaseContract.HouseReleaseView) mView).getRentalTitle(), ((HouseReleaseContract.HouseReleaseView) mView).getDescription());

        ResultCallback callback =new ResultCallback<Object>() {
            @Override
            public void onBeforeResult(IRequest request, IResponse response) {
                // Loading is hidden before any result branch, so it closes on success and failure
                // alike.
                super.onBeforeResult(request, response);
                ((HouseReleaseContract.HouseReleaseView) mView).hideLoading();
            }

            @Override
            public void onDataResult(Object data, String msg) {
                Log.e("HHSJHHSJ", "房屋发布onSuccess");

                ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("发布成功！");
                // On success it starts the activity for this fixed action with type 1 and the
                // single-top flag, then finishes the current screen.
                Intent intent = new Intent("com.hdwy.uhome.action.C_LEASE_EXAMINE_V3");
                intent.putExtra("type", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ((HouseReleaseContract.HouseReleaseView) mView).getActivity().startActivity(intent);
                ((HouseReleaseContract.HouseReleaseView) mView).getActivity().finish();
            }

            @Override
            public void onResultError(int errorId, String message) {
                Log.e("HHSJHHSJ", "房屋发布onCodeError");

                ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("" + message);
            }

            @Override
            public void onRequestFailed(int failedCode, String errMsg) {
                Log.e("HHSJHHSJ", "房屋发布onFail");

                ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("" + errMsg);
            }
        } ;

        // A sale sends only the shared fields; a rental adds the lease fields to the same object
        // before posting.
        if (rentalType == 4) {// 提交出售房源
            ((HouseReleaseModel) mModel).submitHouseSaleRelease(obj, callback);
        } else {// 提交租赁房源

            String houseFacility = ((HouseReleaseContract.HouseReleaseView) mView).getHouseFacility();
            // Rentals add the lease fields on top of the common ones. The text from getHouseFacility
            // is what gets sent as houseFacility.
            putLeaseFields(obj, houseFacility);

            ((HouseReleaseModel) mModel).submitHouseRentalRelease(obj, callback);

        }
    }

    @Override
    public void publish() {
        /** 发布*/
        if (!validateInput())
            return;

        ((HouseReleaseContract.HouseReleaseView) mView).setLoadingState(false, ResourceIds.StringIds.creating);

        ((HouseReleaseContract.HouseReleaseView) mView).showLoading();

        // Local paths take the upload route, which submits from its own callback; otherwise only
        // remote URLs are joined here.
        List<String> urls = ((HouseReleaseContract.HouseReleaseView) mView).getUploadPathList();

        //先上传图片
        if (urls.size() > 0) {
            uploadPhotos(urls);
        } else {
            // Unlike the upload route, the comma goes before every entry but the first, so there
            // is no trailing comma. For example, with prefix P, ["P/a.jpg","P/b.jpg"] gives
            // "/a.jpg,/b.jpg".
            StringBuffer buffer = new StringBuffer();
            for (String url : ((HouseReleaseContract.HouseReleaseView) mView).getPhotoUrls()) {
                buffer.append(buffer.length() > 0 ? "," : "").append(url.replace("https://pic.example", ""));
            }
            housePhoto = buffer.toString();
            submitRelease();
        }
    }

    /**
     * Checks run in a fixed order; the first one that fails shows its message and returns false,
     * so the user sees one problem at a time.
     */
    private boolean validateInput() {
        //发布类型
        if (rentalType == 0) {
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请选择出租类型");
            return false;
        }
        //房屋选择
        if (TextUtils.isEmpty(houseId)) {
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请选择房屋");
            return false;
        }
        //面积
        if (TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView) mView).getArea())) {
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请输入面积");
            return false;
        }else if (!TextUtils.isEmpty( ((HouseReleaseContract.HouseReleaseView) mView).getArea()) && !HouseConst.is6Positive2DecimalLegal(((HouseReleaseContract.HouseReleaseView) mView).getArea()) ){
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请输入正确的面积");
            return false;
        }

        //户型
        if (TextUtils.isEmpty(room) && TextUtils.isEmpty(hall) && TextUtils.isEmpty(toilet)) {
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请输入户型");
            // This fails only when all three parts are empty, so setting any one part of the
            // layout passes.
            return false;
        }

        //楼层
        if (TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView) mView).getFloor())) {
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请输入楼层");
            return false;
        }else if (!TextUtils.isEmpty( ((HouseReleaseContract.HouseReleaseView) mView).getFloor()) && !Pattern.matches("^-?[1-9][0-9]{0,3}$" ,((HouseReleaseContract.HouseReleaseView) mView).getFloor()) ){
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请输入正确的楼层");
            // Floor text must be an optional minus followed by one to four digits with no leading
            // zero, so "12" and "-2" pass while "0", "012" and "10000" get this message.
            return false;
        }

        //总楼层
        if (TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView) mView).getTotalFloor())) {
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请输入总楼层");
            return false;
        }else if (!TextUtils.isEmpty( ((HouseReleaseContract.HouseReleaseView) mView).getTotalFloor()) &&(parseIntOrZero(((HouseReleaseContract.HouseReleaseView) mView).getTotalFloor()) <=0  )  ){
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请输入正确的楼层");
            // Total floor text that is not a whole number counts as zero here, so it gets this
            // message.
            return false;
        }

        //楼层不能大于总楼层
        if (!TextUtils.isEmpty( ((HouseReleaseContract.HouseReleaseView) mView).getFloor()) && !TextUtils.isEmpty( ((HouseReleaseContract.HouseReleaseView) mView).getTotalFloor()) && Integer.valueOf(((HouseReleaseContract.HouseReleaseView) mView).getFloor()) > Integer.valueOf( ((HouseReleaseContract.HouseReleaseView) mView).getTotalFloor() ) ){
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请输入正确的楼层");
            // Reached when floor exceeds total floor; both have already passed the checks above,
            // so Integer.valueOf cannot throw. For example, floor 12 with total 10 stops here,
            // while floor -1 with total 5 passes.
            return false;
        }

        //出租价格
        if (TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView) mView).getPrice())) {
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请输入价格");
            return false;
        }else if (!TextUtils.isEmpty( ((HouseReleaseContract.HouseReleaseView) mView).getPrice()) && !HouseConst.is6Positive2DecimalLegal(((HouseReleaseContract.HouseReleaseView) mView).getPrice()) ){
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请输入正确的金额");
            // Price goes through the same HouseConst check as area.
            return false;
        }

        //房源标题
        if (TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView) mView).getRentalTitle().trim())) {
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请输入房源标题");
            return false;
        }

        //简述
        if (TextUtils.isEmpty(((HouseReleaseContract.HouseReleaseView) mView).getDescription().trim())) {
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请输入房源描述");
            return false;
        }

        //电梯
        if (TextUtils.isEmpty(elevator)) {
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请选择电梯情况");
            return false;
        }

        //装修程度
        if (TextUtils.isEmpty(decorationLevel)) {
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请选择装修程度");
            return false;
        }

        //押金模式(出租显示)
        if (rentalType != 4 &&TextUtils.isEmpty(depositMode)) {
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请选择押金模式");
            // Deposit mode and check-in time are required only for rentals, matching
            // putLeaseFields, which is the only place they are sent.
            return false;
        }

        //入住时间(出租显示)
        if (rentalType != 4 &&  TextUtils.isEmpty(checkInTime)) {
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请选择入住时间");
            return false;
        }

        //照片
        if (((HouseReleaseContract.HouseReleaseView) mView).getImageInfos().size() == 0) {
            ((HouseReleaseContract.HouseReleaseView) mView).showMessageDialog("请上传房屋照片");
            // The photo check uses the view's image list, not housePhoto, which publish builds
            // only after validation.
            return false;
        }

        // All checks passed; publish goes on to the photo and submit steps.
        return true;
    }


    /**
     * Maps any text that is not a whole number to 0, and Integer.parseInt throws
     * NumberFormatException for null too. For example, "12" gives 12, while "abc" and "1.5" give
     * 0, which the total-floor check rejects.
     */
    private static int parseIntOrZero(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Dec：出租额外字段
     */
    private void putLeaseFields(JSONObject obj,String houseFacility) {
        // A new listing sends leaseId "0"; an edit reads it from houseDetail, which therefore must
        // have loaded before publishing.
        try {
            //leaseId
            obj.put("leaseId",TextUtils.isEmpty(rentalId)? "0" : houseDetail.leaseId);
            //houseFacility
            obj.put("houseFacility",houseFacility);
            //depositMode
            obj.put("depositMode", depositMode);
            //checkInTime
            obj.put("checkInTime", checkInTime);
        }catch (JSONException je){
            // A failed put is only logged, and submitRelease still posts whatever obj holds.
            je.printStackTrace();
        }

    }

    /**
     * Dec：公共字段
     */
    private void putReleaseFields(JSONObject obj,String area ,String floor ,String totalFloor ,String price ,String rentalTitle ,String rentalDesc) {
        // Mixes presenter state (ids, layout, elevator, decoration, photos) with the view text
        // passed in, and adds three fixed code values for publisherType, advisoryType and
        // releaseType.
        try {

            //rentalId
            obj.put("rentalId",rentalId);
            //rentalType
            obj.put("rentalType",rentalType+"");
            //communityId
            obj.put("communityId",communityId);
            //buildId
            obj.put("buildId",buildId);
            //unitId
            obj.put("unitId",unitId);
            //houseId
            obj.put("houseId",houseId);
            //area
            obj.put("area",area);
            //room
            obj.put("room",room);
            //hall
            obj.put("hall",hall);
            //toilet
            obj.put("toilet",toilet);
            //floor
            obj.put("floor",floor);
            //totalfloor
            obj.put("totalFloor",totalFloor);
            //publisherType
            obj.put("publisherType","2");
            //advisoryType
            obj.put("advisoryType","1");
            //ReleaseType
            obj.put("releaseType","2");
            //price
            obj.put("price",price);
            //rentalTitle
            obj.put("rentalTitle",rentalTitle);
            //rentalDesc
            obj.put("rentalDesc",rentalDesc);
            //housePhoto
            obj.put("housePhoto",housePhoto);
            //isElevator
            obj.put("isElevator",elevator);
            //decorationLevel
            obj.put("decorationLevel",decorationLevel);

        } catch (JSONException je) {
            // As with the lease fields, a JSONException leaves obj partly filled and the request
            // is still sent.
            je.printStackTrace();
        }

    }
}
