/*
 * Holds one purchase option. getPrice returns the sale price, not the original price, and
 * getFeeCode returns the resource field.
 */
package com.cmsc.cmmusic.common.model;

/**
 * One way to buy a product (bizType) at a quality (resource), prices in fen.
 */
public class BizInfo {
	private String bizCode;
	private String bizType;
	private String originalPrice;
	private String salePrice;
	private String description;
	private String resource;

	public String getBizCode() {
		return bizCode;
	}

	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	/**
	 * The original price and the description are stored but have no getters, so price displays
	 * always use the sale price.
	 */
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getPrice() {
		return salePrice;
	}

	public void setSalePrice(String salePrice) {
		this.salePrice = salePrice;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFeeCode() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	@Override
	public String toString() {
		// originalPrice and description are left out of this string.
		return "BizInfo[bizCode=" + bizCode + ", bizType=" + bizType + ", resource=" + resource + ", salePrice=" + salePrice + "]";
	}
}
