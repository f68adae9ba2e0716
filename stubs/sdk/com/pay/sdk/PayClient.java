package com.pay.sdk;

/**
 * Stand-in for the payment service that PayDetailActivity hands its recharge orders to. That
 * service is not rebuilt here: this stand-in takes the order and always answers that it was not
 * paid, so no recharge ever goes through.
 */
public class PayClient {
	public static final String PAID = "paid";
	public static final String UNPAID = "unpaid";

	/**
	 * Pays the order of the given amount; the service would report the outcome to notifyUrl.
	 * Always answers UNPAID.
	 */
	public static String pay(String orderId, String amount, String notifyUrl) {
		return UNPAID;
	}
}
