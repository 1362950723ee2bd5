/*
 * Holds the fields of a notice reply built by NewsJsonParser; every field starts empty, and only
 * the message can be read back.
 */
package com.elsalix.news;

/**
 * 错误提示信息
 */
public final class ErrorInfo {
	private String type;
	private String reqType;
	private String errType;
	private String errMsg;
	
	public ErrorInfo(){
		type = "";
		reqType = "";
		errType = "";
		errMsg = "";
	}
	
	public String getErrMsg(){
		return errMsg;
	}
	
	public void setType(String Type){
		type=Type;
	}
	public void setReqType(String ReqType){
		reqType=ReqType;
	}
	public void setErrType(String ErrType){
		errType=ErrType;
	}
	public void setErrMsg(String ErrMsg){
		errMsg=ErrMsg;
	}
}
