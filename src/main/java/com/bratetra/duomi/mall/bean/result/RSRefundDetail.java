/*
 * Holds one after-sale refund record: refunded gold coins and amount, return freight, shop name
 * and id, record id and code, reason and review text, two time strings and three int codes for
 * status, type and payment. It stores values only through getters and setters and, unlike the
 * other result classes here, does not implement Serializable.
 */
package com.bratetra.duomi.mall.bean.result;

public class RSRefundDetail {

	/**
	 * Coin and cash refunds are separate doubles, each 0 until set.
	 */
	private double rmaGoldCoin;//退款金币数
	private double rmaAmount;//退款金额
	/**
	 * Both times are plain strings, with no parsing or format check here.
	 */
	private String createTime;//售后申请时间
	private String rmaId;//售后ID
	/**
	 * Status, type and payType are raw ints; nothing here checks them against the listed codes, so
	 * an unlisted value such as 7 is stored and returned unchanged.
	 */
	private int status;//售后状态  0:撤销 1:等待卖家同意 2:卖家不同意申请  3:等待退货 4:已收到货，等待平台退款 5:退款成功  6:退款失败
	private int type;//售后类型  1:仅退款 2:退货退款
	private int payType;//支付类型 1:金币支付 2:支付宝 3:微信 4:线下
	private String approveContent;//售后状态描述
	private String shopName;//商家名称
	private String shopId;//商家id
	private String rmaCode;//售后编号
	private String reasonContent;//退款原因
	private String approveTime;//售后审核时间
	/**
	 * A double that stays 0 until set.
	 */
	private double freight;//退货邮费

	public double getRmaGoldCoin() {
		return rmaGoldCoin;
	}

	public void setRmaGoldCoin(double rmaGoldCoin) {
		this.rmaGoldCoin = rmaGoldCoin;
	}

	public double getRmaAmount() {
		return rmaAmount;
	}

	public void setRmaAmount(double rmaAmount) {
		this.rmaAmount = rmaAmount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRmaId() {
		return rmaId;
	}

	public void setRmaId(String rmaId) {
		this.rmaId = rmaId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getApproveContent() {
		return approveContent;
	}

	public void setApproveContent(String approveContent) {
		this.approveContent = approveContent;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getRmaCode() {
		return rmaCode;
	}

	public void setRmaCode(String rmaCode) {
		this.rmaCode = rmaCode;
	}

	public String getReasonContent() {
		return reasonContent;
	}

	public void setReasonContent(String reasonContent) {
		this.reasonContent = reasonContent;
	}

	public String getApproveTime() {
		return approveTime;
	}

	public void setApproveTime(String approveTime) {
		this.approveTime = approveTime;
	}

	public double getFreight() {
		return freight;
	}

	public void setFreight(double freight) {
		this.freight = freight;
	}
}
