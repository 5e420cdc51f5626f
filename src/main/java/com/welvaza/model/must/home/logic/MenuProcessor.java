/*
 * Turns menu data from the network or from stored preferences into sorted lists. processBusiness
 * picks one of three handlers by action id: the bottom tab menu read from preferences and sorted
 * by rn, a column menu rebuilt from stored JSON, or a fresh server reply that is written to the
 * database and to preferences. Column menus are grouped on two levels, first by disGroup and then
 * by widgetType within it. Each group is sorted by rn, and the outer list is sorted by numeric
 * disGroup. Both grouping paths share SortByRN and SortByDisGroup, and both comparators parse
 * their fields as integers.
 */
package com.welvaza.model.must.home.logic;

import android.text.TextUtils;

import com.framework.lib.net.ApiRequest;
import com.framework.lib.net.model.IRequest;
import com.framework.lib.net.model.IResponse;
import com.welvaza.model.base.notice.provider.MenuDbAdapter;
import com.welvaza.model.base.preferences.MenuPreferences;
import com.welvaza.model.common.BaseHttpProcessor;
import com.welvaza.model.must.home.action.MenuRequestSetting;
import com.welvaza.model.must.home.model.MenuInfoGroup;
import com.welvaza.model.must.home.model.MenuInfoGroupParent;
import com.welvaza.model.must.home.model.NewMenuInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 获取菜单列表Logic
 */
public class MenuProcessor extends BaseHttpProcessor {


	public static MenuProcessor getInstance() {
		return (MenuProcessor) getInstance(MenuProcessor.class);
	}

	@Override
	protected Class<? extends ApiRequest> bindRequestSetting() {
		return MenuRequestSetting.class;
	}

	@Override
	protected void processBusiness(IRequest request, IResponse response) {

		int actionId = request.getActionId();

		// Action ids not matched below leave the response untouched.
		if (actionId == MenuRequestSetting.GET_BASE_MENU_LOCAL) {
			//获取基础菜单
			getMenuSidFromSPF(request, response);
		} else if (actionId == MenuRequestSetting.GET_ACTIVITY_MENU_LOCAL) {
			//获取活动菜单
			getActivtiyMenuByMenuSid(request, response);
		} else if(actionId == MenuRequestSetting.MENU_LIST_NEW){
			//新的接口获取导航列表
			getNewMenuList(request, response);
		}
	}

	/**
	 * 获取活动菜单
	 * @param request
	 * @param response
     */
	private void getActivtiyMenuByMenuSid(IRequest request, IResponse response) {
		// Rebuilds the grouped column menu from the JSON array stored for the request's "menuSid".
		// A missing or empty stored string, or an empty array, still gives code 0 with an empty
		// list. Only a JSONException gives code -1 with null data.
		try {
			ArrayList<MenuInfoGroupParent> menuInfoGroupParents = new ArrayList<MenuInfoGroupParent>();
			// The request data must be a HashMap holding the "menuSid" string.
			HashMap<String, Object> requestMap = (HashMap<String, Object>) request.getRequestData();
			String menusid = (String) requestMap.get("menuSid");

			String menuJson = MenuPreferences.getInstance().getLocalMenuByMenusid(menusid);

			if (!TextUtils.isEmpty(menuJson)) {
				JSONArray jsonArray = new JSONArray(menuJson);
				if (jsonArray.length() > 0) {

					// The LinkedHashMap keeps each disGroup in first-seen order, and each value
					// list holds the distinct widgetTypes met in that disGroup, also in first-seen
					// order. For items (disGroup "2", widget "A"), ("1", "B") and ("2", "A"), the
					// map becomes {"2": [A], "1": [B]}.
					Map<String, ArrayList<String>> parentDisGroupMap = new LinkedHashMap<String, ArrayList<String>>();
					ArrayList<NewMenuInfo> newMenuInfoList = new ArrayList<NewMenuInfo>();

					for (int i = 0; i < jsonArray.length(); i++) {
						NewMenuInfo menuInfo = NewMenuInfo.fromJson(jsonArray.optJSONObject(i));
						newMenuInfoList.add(menuInfo);

						if (!parentDisGroupMap.containsKey(menuInfo.disGroup)) {
							parentDisGroupMap.put(menuInfo.disGroup, new ArrayList<String>());
						}
						if (!parentDisGroupMap.get(menuInfo.disGroup).contains(menuInfo.widgetType)) {
							parentDisGroupMap.get(menuInfo.disGroup).add(menuInfo.widgetType);
						}
					}

					//先对根据父类的disGroup大组来分
					if (parentDisGroupMap.size() > 0) {
						//遍历map
						for (String key : parentDisGroupMap.keySet()) {
							//根据某个父组进行分类
							MenuInfoGroupParent menuInfoGroupParent = new MenuInfoGroupParent();
							ArrayList<MenuInfoGroup> parentMenuInfoGroups = new ArrayList<MenuInfoGroup>();

							//保存相同disgroup里面，相同的widgetType,放多个childList
							ArrayList<String> widgetTypeList = parentDisGroupMap.get(key);
							for (int j = 0; j < widgetTypeList.size(); j++) {
								MenuInfoGroup parentMenuInfoGroup = new MenuInfoGroup();
								String widgetType = widgetTypeList.get(j);
								parentMenuInfoGroup.widgetType = widgetType;
								parentMenuInfoGroup.disGroup = key;
								// k advances only on a mismatch, because remove(k) shifts the next
								// item into slot k. Each matched item is moved out of
								// newMenuInfoList, so later passes scan fewer items and no item
								// lands in two groups.
								for (int k = 0; k < newMenuInfoList.size(); ) {
									if (key.equals(newMenuInfoList.get(k).disGroup) && widgetType.equals(newMenuInfoList.get(k).widgetType)) {
										parentMenuInfoGroup.menuInfos.add(newMenuInfoList.get(k));
										// Re-sorting after each add keeps the group in ascending
										// rn at every step.
										Collections.sort(parentMenuInfoGroup.menuInfos, new SortByRN());
										newMenuInfoList.remove(k);
									} else {
										k++;
									}
								}
								parentMenuInfoGroups.add(parentMenuInfoGroup);
							}


							//设置父对象的对应disGroup组，包含多widgetType的组
							menuInfoGroupParent.disGroup = key;
							menuInfoGroupParent.menuInfoGroups = parentMenuInfoGroups;

							// The first widgetType group always holds at least the item that put
							// its widgetType into the map, so index 0 exists. That first item
							// supplies the display fields for the whole disGroup.
							NewMenuInfo data = menuInfoGroupParent.menuInfoGroups.get(0).menuInfos.get(0);
							menuInfoGroupParent.disGroupName = data.disGroupName;
							menuInfoGroupParent.disGroupDesc = data.disGroupDesc;
							menuInfoGroupParent.disGroupAndroidIcon = data.disGroupAndroidIcon;
							menuInfoGroupParent.disGroupIsMargin = data.disGroupIsMargin;
							menuInfoGroupParent.disGroupIsShow = data.disGroupIsShow;
							menuInfoGroupParent.disGroupWidgetType = data.disGroupWidgetType;

							menuInfoGroupParents.add(menuInfoGroupParent);
						}
					}

					// Only the working map and flat list are cleared; the built groups keep their
					// own references to the items.
					parentDisGroupMap.clear();
					newMenuInfoList.clear();

					// Sorting by numeric disGroup reorders the example above to "1" then "2",
					// whatever order the stored JSON listed them in.
					Collections.sort(menuInfoGroupParents, new SortByDisGroup());

				}
			}

			response.setResultData(menuInfoGroupParents);
			response.setResultCode(0);
			response.setResultDesc("网络请求失败，获取本地数据成功");
		} catch (JSONException e) {
			e.printStackTrace();
			response.setResultData(null);
			response.setResultCode(-1);
			response.setResultDesc("网络请求失败，获取本地数据为空");
		}
	}

	/**
	 * 从本地获取底部Tab菜单项
	 * @param request
	 * @param response
     */
	private void getMenuSidFromSPF(IRequest request, IResponse response) {
		// Code 0 is set before reading. It is replaced by -1 only if reading or sorting throws,
		// for example when an rn value is not an integer and SortByRN's Integer.parseInt fails; in
		// that case no result data is set.
		try {
			response.setResultCode(0);
			//获取底部菜单
			ArrayList<NewMenuInfo> newMenuInfos = MenuPreferences.getInstance().getBottomMenu();
			Collections.sort(newMenuInfos,new SortByRN());

			response.setResultData(newMenuInfos);

		} catch (Exception e){
			response.setResultCode(-1);
		}
	}

	/**
	 * 获取菜单数据新接口
	 * @param request
	 * @param response
     */
	private void getNewMenuList(IRequest request, IResponse response) {
		// Falls back to an empty map when the request data is not a HashMap, so settingsId and
		// menuSid are then null.
		HashMap<String,String> requestMap = new HashMap<String, String>();
		if(request.getRequestData() instanceof HashMap){
			requestMap = (HashMap<String, String>) request.getRequestData();
		}
		String settingsId = requestMap.get("settingsId");
		String menuSid = requestMap.get("menuSid");
		String tabId = menuSid;

		// Works only when the response already carries result code 0; otherwise the response is
		// not touched. Any exception in the body is printed and swallowed, and the result code
		// stays as it was.
		if(response.getResultCode() == 0){
			try {
                MenuDbAdapter menuDbAdapter = MenuDbAdapter.getInstance();
                //进行数据重置：
                //删除该父类settings_id的菜单，并且，保存当前数据到数据库
                menuDbAdapter.deleteMenuByParentMenuSettingsId(settingsId);

                // Stored menus under this settingsId are deleted before the reply is read, so a
                // reply with no "data" array still leaves them emptied.
                JSONObject json = (JSONObject) response.getNetOriginalData();
                if(json.has("data")){
                    JSONArray jsonArray = json.optJSONArray("data");
                    if(jsonArray != null && jsonArray.length() > 0){

                        ArrayList<MenuInfoGroupParent> menuListParents = new ArrayList<MenuInfoGroupParent>();

                        //定义一个map对象，记录根据父类分组后各个对象的子类集合
                        Map<String,ArrayList<String>> parentDisGroupMap = new LinkedHashMap<String, ArrayList<String>>();

                        ArrayList<NewMenuInfo> newMenuInfoList = new ArrayList<NewMenuInfo>();

                        for(int i = 0;i < jsonArray.length();i++){
                            // Each item is written to the database as soon as it is parsed, with
                            // settingsId passed as its parent; see saveMenuInfoToDb.
                            NewMenuInfo menuInfo = NewMenuInfo.fromJson(jsonArray.optJSONObject(i));
                            newMenuInfoList.add(menuInfo);

                            //存数据到数据库
                            saveMenuInfoToDb(menuDbAdapter, menuInfo, settingsId);

                            //按disgroup将菜单分组
                            if (!parentDisGroupMap.containsKey(menuInfo.disGroup)) {
                                parentDisGroupMap.put(menuInfo.disGroup, new ArrayList<String>());
                            }
                            if (!parentDisGroupMap.get(menuInfo.disGroup).contains(menuInfo.widgetType)) {
                                parentDisGroupMap.get(menuInfo.disGroup).add(menuInfo.widgetType);
                            }
                        }

                        // Sorting the flat list by rn first means items reach each group already
                        // in rn order, and the bottom menu is saved in that order.
                        Collections.sort(newMenuInfoList,new SortByRN());

                        // A menuSid of "0" marks the bottom menu: the raw array and the sorted
                        // list go to preferences, and no result data is set. Any other menuSid
                        // stores the array as a tab menu keyed by menuSid and returns the grouped
                        // list, built the same way as in getActivtiyMenuByMenuSid.
                        if("0".equals(menuSid)){
                            //说明当前为获取底部菜单，使用MenuPreferences
                            MenuPreferences.getInstance().saveBottomMenu(jsonArray.toString(), newMenuInfoList);
                        } else {
                            // 不是底部菜单，说明是栏目菜单，进行map设置
                        	//将所有tab栏目信息都存到本地preference中
                        	MenuPreferences.getInstance().saveTabMenu(tabId, jsonArray);


                            //先对根据父类的disGroup大组来分
                            if (parentDisGroupMap.size() > 0) {
                                //遍历map
                                for (String key : parentDisGroupMap.keySet()) {
                                    //根据某个父组进行分类
                                    MenuInfoGroupParent menuListParent = new MenuInfoGroupParent();
                                    ArrayList<MenuInfoGroup> parentMenuInfoGroups = new ArrayList<MenuInfoGroup>();

                                    //保存相同disgroup里面，相同的widgetType,放多个childList
                                    ArrayList<String> widgetTypeList = parentDisGroupMap.get(key);
                                    for (int j = 0; j < widgetTypeList.size(); j++) {
                                        MenuInfoGroup parentMenuInfoGroup = new MenuInfoGroup();
                                        String widgetType = widgetTypeList.get(j);
                                        parentMenuInfoGroup.widgetType = widgetType;
                                        parentMenuInfoGroup.disGroup = key;
                                        for (int k = 0; k < newMenuInfoList.size(); ) {
                                            if (key.equals(newMenuInfoList.get(k).disGroup) && widgetType.equals(newMenuInfoList.get(k).widgetType)) {
                                                parentMenuInfoGroup.menuInfos.add(newMenuInfoList.get(k));
                                                Collections.sort(parentMenuInfoGroup.menuInfos, new SortByRN());
                                                newMenuInfoList.remove(k);
                                            } else {
                                                k++;
                                            }
                                        }
                                        parentMenuInfoGroups.add(parentMenuInfoGroup);
                                    }


                                    //设置父对象的对应disGroup组，包含多widgetType的组
                                    menuListParent.disGroup = key;
                                    menuListParent.menuInfoGroups = parentMenuInfoGroups;

                                    NewMenuInfo data = menuListParent.menuInfoGroups.get(0).menuInfos.get(0);
                                    menuListParent.disGroupName = data.disGroupName;
                                    menuListParent.disGroupDesc = data.disGroupDesc;
                                    menuListParent.disGroupAndroidIcon = data.disGroupAndroidIcon;
                                    menuListParent.disGroupIsMargin = data.disGroupIsMargin;
                                    menuListParent.disGroupIsShow = data.disGroupIsShow;
                                    menuListParent.disGroupWidgetType = data.disGroupWidgetType;

                                    menuListParents.add(menuListParent);
                                }
                            }

                            parentDisGroupMap.clear();
                            newMenuInfoList.clear();

                            Collections.sort(menuListParents, new SortByDisGroup());


                            response.setResultData(menuListParents);

                        }

                    }
                }
            } catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将菜单数据保存到数据库（目前用于新接口获取菜单的实现）
	 * @param menuDbAdapter
	 * @param menuInfo
     */
	private void saveMenuInfoToDb(MenuDbAdapter menuDbAdapter, NewMenuInfo menuInfo, String parentId) {
		// Builds menuTreeIds, a comma-joined path of settingsIds from the top menu down, before
		// inserting. With parentId "0" the item is a root: its path is its own settingsId, for
		// example "34", and its childList is not inserted.
		if("0".equals(parentId)) {
			menuInfo.menuTreeIds = menuInfo.settingsId;
			menuInfo.parentSettingsId = parentId;
			menuDbAdapter.insert(menuInfo);
		} else {
            // When parentId equals the settingsId stored for any of the seven tab actions, the
            // parent counts as a root and the path is parentId plus the item's id, for example
            // "12,34". Otherwise the parent's stored path is looked up, so "5,12" becomes
            // "5,12,34"; this lookup needs the parent's row to be in the database already.
            if (MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_SHARE")
					.equals(parentId) || MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_SERVICE")
					.equals(parentId) || MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_DOOR")
					.equals(parentId) || MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_MESSAGE")
					.equals(parentId) || MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_ME")
					.equals(parentId) || MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_UGC")
					.equals(parentId) || MenuPreferences.getInstance().getSettingsIdByMenuAction("TAB_PROPERTY")
					.equals(parentId)){
				menuInfo.menuTreeIds = parentId + "," + menuInfo.settingsId;
			} else {
				menuInfo.menuTreeIds = menuDbAdapter.queryMenuTreeIdBySettingsId(parentId) + "," + menuInfo.settingsId;
			}
			menuInfo.parentSettingsId = parentId;
			menuDbAdapter.insert(menuInfo);
			// Each child gets the item's path plus its own id, such as "12,34,56". Its
			// parentSettingsId is parentId, not the item's settingsId. Only one level of childList
			// is stored.
			if(menuInfo.childList != null && menuInfo.childList.size() > 0){
				for(int j = 0;j < menuInfo.childList.size();j++){
					String menuTreeIds = menuInfo.menuTreeIds + "," +menuInfo.childList.get(j).settingsId;
					menuInfo.childList.get(j).menuTreeIds = menuTreeIds+"";
					menuInfo.childList.get(j).parentSettingsId = parentId;
					menuDbAdapter.insert(menuInfo.childList.get(j));
				}
			}
		}
	}


	/**
	 * Orders by rn parsed as an integer, so "3" sorts before "10", unlike a string compare. A null
	 * or non-numeric rn throws NumberFormatException.
	 */
	static class SortByRN implements Comparator<NewMenuInfo> {//升序排列
		@Override
		public int compare(NewMenuInfo object1, NewMenuInfo object2) {
			if(Integer.parseInt(object1.rn) > Integer.parseInt(object2.rn)){
				return 1;
			}else if(Integer.parseInt(object1.rn) == Integer.parseInt(object2.rn)){
				return 0;
			}else{
				return -1;
			}
		}
	}

	/**
	 * Uses the same ascending numeric order on disGroup, so every disGroup compared must parse as
	 * an integer.
	 */
	static class SortByDisGroup implements Comparator<MenuInfoGroupParent> {//升序排列
		@Override
		public int compare(MenuInfoGroupParent object1, MenuInfoGroupParent object2) {
			if(Integer.parseInt(object1.disGroup) > Integer.parseInt(object2.disGroup)){
				return 1;
			}else if(Integer.parseInt(object1.disGroup) == Integer.parseInt(object2.disGroup)){
				return 0;
			}else{
				return -1;
			}
		}
	}
		
}
