package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's answer from the WeChat app: errCode 0 is success, -2 the user's
 * cancel.
 */
public class BaseResp {
	public int errCode;
}
