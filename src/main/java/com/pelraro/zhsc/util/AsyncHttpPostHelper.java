/*
 * Posts the form pairs given at construction to the first URL passed to execute, in the
 * background, then reports to the assistant on the main thread. A cancelled task calls cancel
 * instead of assist, and each instance can run only once, because AsyncTask allows a single
 * execute.
 */
package com.pelraro.zhsc.util;

import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 异步POST请求：后台执行HttpUtil.executePost(url, params)，结果在主线程交给assistant.assist，取消时调用assistant.cancel
 */
public class AsyncHttpPostHelper extends AsyncTask<String, Void, String> {

	private List<NameValuePair> params;

	private AsyncHttpAssistant assistant;

	public AsyncHttpPostHelper(List<NameValuePair> params, AsyncHttpAssistant assistant) {
		this.params = params;
		this.assistant = assistant;
	}

	@Override
	protected String doInBackground(String... urls) {
		return HttpUtil.executePost(urls[0], params);
	}

	@Override
	protected void onPostExecute(String result) {
		assistant.assist(result);
	}

	@Override
	protected void onCancelled() {
		assistant.cancel();
	}
}
