package com.hh.smarthome.entity;

/**
 * @Package: com.hh.smarthome.entity
 * @ClassName: UserHelpInfo
 * @Description: 使用帮助
 */
public class UserHelpInfo {
	/**
	 * One help entry. ResponseResult.createHelpInfoList turns missing keys into empty strings.
	 */
	String title;// 标题
	String content;// 内容

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
