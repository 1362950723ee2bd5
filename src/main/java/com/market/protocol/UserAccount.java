/*
 * Plain holder for seven user strings, each with a getter and a setter. Setters store the given
 * reference as is, with no checks, so null is accepted and later returned by the getter. Unlike
 * UserRight, nothing here reads these values from a stream or writes them to one.
 */
package com.market.protocol;

/**
 *用户账户
 */
public final class UserAccount {

	private String userCode;
	private String userName;
	private String phone;
	private String email;
	private String address;
	private String token;
	private String remark;

	public final String getUserCode() {
		return userCode;
	}

	public final void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}


}
