/*
 * Plain serializable holder of three int values (id, inviteWay and inviteIcon), each 0 until set;
 * it does no JSON parsing of its own.
 */
package com.pelraro.zhsc.entity;

import java.io.Serializable;

public class InviteFirstStepEntity implements Serializable {
	private int id;
	
	private int inviteWay;
	
	private int inviteIcon;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getInviteWay() {
		return inviteWay;
	}

	public void setInviteWay(int inviteWay) {
		this.inviteWay = inviteWay;
	}

	public int getInviteIcon() {
		return inviteIcon;
	}

	public void setInviteIcon(int inviteIcon) {
		this.inviteIcon = inviteIcon;
	}
	
}
