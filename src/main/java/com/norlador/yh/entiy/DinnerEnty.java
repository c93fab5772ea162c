/*
 * Plain bean that keeps one table booking entirely as strings. Its getters and setters copy
 * values, and toString lists every field for logging.
 */
package com.norlador.yh.entiy;

/**
 * A table booking, sent with MakeNewOrderFormByPhone.
 */
public class DinnerEnty {

	/**
	 * linkPhone and userPhone are separate fields that are set independently, and nothing here
	 * copies one into the other.
	 */
	private String linkPhone;
	/**
	 * The party size is kept as text, and nothing here checks that it is a number.
	 */
	private String peoples;
	private String remark;
	private String roomLevel;
	/**
	 * The date is kept as text in whatever format the caller set, and no parsing happens here.
	 */
	private String orderDate;
	/**
	 * shopId and storeId are independent strings, each with its own name field.
	 */
	private String shopId;
	private String shopName;
	private String storeAddress;
	private String storeId;
	private String storeName;
	private String userName;
	private String userPhone;

	public String getLinkPhone() {
		return linkPhone;
	}

	public void setLinkPhone(String linkPhone) {
		this.linkPhone = linkPhone;
	}

	public String getPeoples() {
		return peoples;
	}

	public void setPeoples(String peoples) {
		this.peoples = peoples;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRoomLevel() {
		return roomLevel;
	}

	public void setRoomLevel(String roomLevel) {
		this.roomLevel = roomLevel;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	@Override
	public String toString() {
		// Fields appear in declaration order, and a null field prints as null.
		return "DinnerEnty [linkPhone=" + linkPhone
				+ ", peoples=" + peoples
				+ ", remark=" + remark
				+ ", roomLevel=" + roomLevel
				+ ", orderDate=" + orderDate
				+ ", shopId=" + shopId
				+ ", shopName=" + shopName
				+ ", storeAddress=" + storeAddress
				+ ", storeId=" + storeId
				+ ", storeName=" + storeName
				+ ", userName=" + userName
				+ ", userPhone=" + userPhone + "]";
	}
}
