package com.hh.smarthome.entity;

/**
 * Plain holder for a user's authorization record id (userdeviceid, sent back to revoke it) and
 * that user's nickname; both fields stay null until set, and nothing here checks them.
 */
public class AuthorInfo {

	String userdeviceid;
	String nickname;

	/**
	 * @return the userdeviceid
	 */
	public String getUserdeviceid() {
		return userdeviceid;
	}

	
	/**
	 * @param userdeviceid the userdeviceid to set
	 */
	public void setUserdeviceid(String userdeviceid) {
		this.userdeviceid = userdeviceid;
	}

	
	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}

	
	/**
	 * @param nickname the nickname to set
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	
}
