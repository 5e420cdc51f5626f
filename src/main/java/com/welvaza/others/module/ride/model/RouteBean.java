/*
 * Holds one carpool route record as plain fields with getters and setters and no logic of its own.
 * Being Serializable, it is passed between screens as an Intent extra; the create screen reads it
 * under the key "extra_data1" to prefill an edit, and also uses it to hold the car flag and the
 * uploaded picture URL until submission. Dates and timestamps are kept as strings, so the caller
 * does any formatting or trimming.
 */
package com.welvaza.others.module.ride.model;

import com.welvaza.model.must.im.model.ContactInfo;

import java.io.Serializable;
import java.util.List;

public class RouteBean implements Serializable {
	/**
	 * Fixed version id; changing it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int serviceId;
	private String name;
	private String brief;
	/**
	 * The create screen writes 1 for the have-car option and 2 for no car, and a new route starts
	 * at 1; any other value leaves both options unchecked when editing.
	 */
	private int isHaveCare;//是否有车
	private int isAttend;//是否同行
	/**
	 * Kept as text; the create screen shows only the first 16 characters of a longer value, and
	 * sends a 16-character value back with ":00" appended.
	 */
	private String startDate;//拼车时间
	/**
	 * Replaced with the URL returned by a successful picture upload before the route is submitted.
	 */
	private String pic1;//图片地址
	private int issuePerson;//发布人
	private String updateTime;
	private String description;//路线描述
	private String createTime;
	private int isread;//已读状态
	private List<ContactInfo> userList;
	private int personTotal;//拼车人数
	private String issuePersonName;//发布人名称
	private String issuePersonImg;//发布人头像

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public int getIsHaveCare() {
		return isHaveCare;
	}

	public void setIsHaveCare(int isHaveCare) {
		this.isHaveCare = isHaveCare;
	}

	public int getIsAttend() {
		return isAttend;
	}

	public void setIsAttend(int isAttend) {
		this.isAttend = isAttend;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public int getIssuePerson() {
		return issuePerson;
	}

	public void setIssuePerson(int issuePerson) {
		this.issuePerson = issuePerson;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public List<ContactInfo> getUserList() {
		return userList;
	}

	public void setUserList(List<ContactInfo> userList) {
		this.userList = userList;
	}

	public int getPersonTotal() {
		return personTotal;
	}

	public void setPersonTotal(int personTotal) {
		this.personTotal = personTotal;
	}

	public int getIsread() {
		return isread;
	}

	public void setIsread(int isread) {
		this.isread = isread;
	}

	public String getIssuePersonName() {
		return issuePersonName;
	}

	public void setIssuePersonName(String issuePersonName) {
		this.issuePersonName = issuePersonName;
	}

	public String getIssuePersonImg() {
		return issuePersonImg;
	}

	public void setIssuePersonImg(String issuePersonImg) {
		this.issuePersonImg = issuePersonImg;
	}
}
