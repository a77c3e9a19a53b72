/*
 * Base screen that is its own click and HTTP listener. Both success and failure funnel into
 * requestDidFinished, so a subclass can override that one hook, or override a specific callback
 * and call super to keep it.
 */
package com.norvirio.parentskeeper.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.norvirio.parentskeeper.http.APIType;
import com.norvirio.parentskeeper.http.HttpRequest.HttpEventListener;
import com.norvirio.parentskeeper.http.YFHttpRequest;

/**
 * 所有界面的基类：点击事件、网络请求回调、提示
 */
public class BaseActivity extends FragmentActivity implements HttpEventListener, View.OnClickListener {

	/**
	 * 创建一个访问服务器（Configs.HTTP_ROOT_KEEPER + path）的请求，回调交给本界面
	 * 
	 * @param path 接口路径，回调中的 method 即为它
	 * @param showLog 是否打印请求参数与返回结果
	 */
	public YFHttpRequest initRequestTransit(String path, boolean showLog) {
		// The request is only configured here; the caller still sets the request method and calls
		// asyncStart.
		YFHttpRequest request = new YFHttpRequest(path, APIType.Transit);
		request.setHttpEventListener(this);
		request.setShowLog(showLog);
		return request;
	}

	@Override
	public void requestDidStart(String method) {
		System.out.println("====requestDidStart====method========" + method);
	}

	@Override
	public void requestDidSuccess(String method, String result) {
		requestDidFinished(method, result);
	}

	@Override
	public void requestDidFailed(String method, String result) {
		requestDidFinished(method, result);
	}

	/**
	 * 请求结束（成功或失败）时调用
	 */
	public void requestDidFinished(String method, String result) {
	}

	/**
	 * 取得数据后的回调，界面按需重写
	 */
	public void succGet(String result, int code) {
	}

	/**
	 * Empty so that subclasses registered as click listeners override it.
	 */
	@Override
	public void onClick(View v) {
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
