/*
 * Static configuration constants for a game SDK integration, plus mutable static flags for init
 * and login state that any caller in the process can read or change. isLogin and getUcCode return
 * private fields, which start as false and an empty string. isInit takes one of the three INIT_
 * codes and starts at INIT_NOT_START.
 */
package com.belteria.common;

import android.app.Activity;

public class UCGameManager {
	
	public static final boolean isUC = false;
	
	public static final int CP_ID = 1;

	public static final int CHANNEL_ID = 2;

	public static final int GAME_ID = 264; // Identify a CP game id

	public static final String SECRET_KEY = "YOUR_SECRET_KEY";
	
	public static final int SERVER_ID = 270;

	public static final String GAME_NAME = "世界OL";

	public static final boolean isDebug = true;
	
	public static final int INIT_NOT_START = 0; //初始化标志位 未初始化
	public static final int INIT_SUCUESS = 1; //初始化标志位 初始化成功
	public static final int INIT_FAIL = 2; //初始化标志位 初始化失败

	
	public static final String UC_TAB = "UCLog";

	private static Activity sContext = null;

	private static String ucCode = "";
	
	private static boolean isLogining = false;
	

	public static boolean ischecklogin = true;
	
	public static boolean isLineLoginSuccess = false;
	
	public static String ucsid = ""; 
	
	public static boolean isOpenFunction = false;
	/**
	 * 标志位参数
	 **/
	public static int isInit = INIT_NOT_START ; 



	/**
	 * Returns isLogining, which is false until something in this class assigns it.
	 */
	public static boolean isLogin() {
		return isLogining;
	}

	public static String getUcCode() {
		return ucCode;
	}

	public static void setUcCode() {
	}

	public static void initSDK() {
	}


	public static void checkUCLogin(final Activity activity) {
	}

}
