/*
 * Plain holder for after-sales contact details: telephone, fax, address, WeChat account and Sina
 * Weibo, each a string with a getter and setter that do no checks.
 */
package com.hh.smarthome.entity;

/**
 * @Package: com.hh.smarthome.entity
 * @ClassName: CustomerInfo
 * @Description: 售后服务
 */
public class CustomerInfo {
	String telephone;// 服务电话
	String fax;// 传真
	/**
	 * The field and its accessors are spelled "adress", so code that reads or sets this by name
	 * must use that spelling.
	 */
	String adress;// 地址
	String weChatNum;// 微信号
	String sinaWeibo;// 新浪微博

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getWeChatNum() {
		return weChatNum;
	}

	public void setWeChatNum(String weChatNum) {
		this.weChatNum = weChatNum;
	}

	public String getSinaWeibo() {
		return sinaWeibo;
	}

	public void setSinaWeibo(String sinaWeibo) {
		this.sinaWeibo = sinaWeibo;
	}

}
