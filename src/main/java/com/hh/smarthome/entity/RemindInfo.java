package com.hh.smarthome.entity;

/**
 * 获取推送信息状态
 * @Package: com.hh.smarthome.entity
 * @ClassName: RemindInfo
 */
public class RemindInfo {
	
	/**Id**/
	int id;
	/**声音**/
	int voice;
	/**震动**/
	int shake;
	/**接受用户推送**/
	int acceptance;
	/**
	 * Each flag mirrors its int field only through the int setter; until that setter runs the flag
	 * stays false whatever the int holds.
	 */
	boolean isVoice = false;
	boolean isShake = false;
	boolean isAcceptance = false;
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the voice
	 */
	public int getVoice() {
		return voice;
	}
	/**
	 * @param voice the voice to set
	 */
	public void setVoice(int voice) {
		this.voice = voice;
		// Only 1 counts as on; 0 and any other value, such as 2, turn the flag off.
		if (voice == 1)// 1代表true
		{
			this.isVoice = true;
		} else {
			this.isVoice = false;
		}
	}
	
	/**
	 * @return the shake
	 */
	public int getShake() {
		return shake;
	}
	
	/**
	 * @param shake the shake to set
	 */
	public void setShake(int shake) {
		this.shake = shake;
		// Same mapping as setVoice: isShake is true only for 1.
		if (shake == 1)// 1代表true
		{
			this.isShake = true;
		} else {
			this.isShake = false;
		}
	}
	
	/**
	 * @return the acceptance
	 */
	public int getAcceptance() {
		return acceptance;
	}
	
	/**
	 * @param acceptance the acceptance to set
	 */
	public void setAcceptance(int acceptance) {
		this.acceptance = acceptance;
		// Same mapping as setVoice: isAcceptance is true only for 1.
		if (acceptance == 1)// 1代表true
		{
			this.isAcceptance = true;
		} else {
			this.isAcceptance = false;
		}
	}
	
	
	/**
	 * @return the isVoice
	 */
	public boolean isVoice() {
		return isVoice;
	}
	
	
	/**
	 * @return the isShake
	 */
	public boolean isShake() {
		return isShake;
	}
	
	
	/**
	 * @return the isAcceptance
	 */
	public boolean isAcceptance() {
		return isAcceptance;
	}

	
}
