/*
 * Only the first URL passed to execute is fetched, and execute needs at least one. For each run
 * the assistant gets either assist or cancel, never both, because AsyncTask calls onCancelled
 * instead of onPostExecute after a cancel.
 */
package com.pelraro.zhsc.util;

import android.os.AsyncTask;

/**
 * 异步GET请求：后台执行HttpUtil.executeGet(url)，结果在主线程交给assistant.assist，取消时调用assistant.cancel
 */
public class AsyncHttpGetHelper extends AsyncTask<String, Void, String> {

	private AsyncHttpAssistant assistant;

	public AsyncHttpGetHelper(AsyncHttpAssistant assistant) {
		this.assistant = assistant;
	}

	@Override
	protected String doInBackground(String... params) {
		return HttpUtil.executeGet(params[0]);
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
