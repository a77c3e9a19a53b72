package com.norvirio.parentskeeper.base;

import com.norvirio.parentskeeper.http.HttpRequest.HttpEventListener;

/**
 * 网络请求回调接口：实现它的界面接收 HttpRequest 的开始、成功、失败回调
 */
public interface HttpOperatInterface extends HttpEventListener {

}
