/*
 * Callback contract that receives an unformatted result string through assist and offers a cancel
 * hook.
 */
package com.pelraro.zhsc.util;

public interface AsyncHttpAssistant {
	void assist(String unformatedResult);

	void cancel();
}
