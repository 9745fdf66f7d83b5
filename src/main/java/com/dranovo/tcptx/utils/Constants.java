/*
 * Holds shared string constants: a config name and keys for credentials, login state, user id and
 * order origin.
 */
package com.dranovo.tcptx.utils;

public class Constants {
	
	public static final String CONFIG = "config"; // 配置文件名字
	public static final String PASSWORD = "password";
	public static final String USERNAME = "username";
	public static final String ISLOGIN = "islogin";
	
	public static final String USERID = "userid";
	
	public static final String ISFROMORDER = "isfromorder";

}
