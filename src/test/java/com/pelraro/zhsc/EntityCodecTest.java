/*
 * JVM tests of TripleDES's string helpers and of how News, QiuGou, Sale and SecondHand parse
 * server replies. Each reply has a header and a body, and each entity reads its items from one
 * named key of the body. The replies are literal JSON strings, so a renamed key or field shows up
 * here as a failure.
 */
package com.pelraro.zhsc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelraro.zhsc.dict.EnumTiaozaoType;
import com.pelraro.zhsc.entity.News;
import com.pelraro.zhsc.entity.QiuGou;
import com.pelraro.zhsc.entity.Sale;
import com.pelraro.zhsc.entity.SecondHand;
import com.pelraro.zhsc.security.TripleDES;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the codec and the entities hold: TripleDES through Base64 gives back its text, and each
 * entity reads its list from the key of the reply its screens fetch.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityCodecTest {

	@Test
	public void tripleDesRoundTripsThroughBase64() {
		String plain = "13800138000:密码 pass";
		String cipher = TripleDES.encryptIfNotEmptyStr(plain);
		// The cipher text must use only the Base64 alphabet, with at most two = pads.
		assertTrue(cipher.matches("[A-Za-z0-9+/]+={0,2}"));
		assertFalse(cipher.equals(plain));
		// Decrypting must give back the exact input, including its non-ASCII characters and the
		// space.
		assertEquals(plain, TripleDES.decryptIfNotEmptyStr(cipher));
		// Empty text passes through unchanged in both directions.
		assertEquals("", TripleDES.encryptIfNotEmptyStr(""));
		assertEquals("", TripleDES.decryptIfNotEmptyStr(""));
	}

	@Test
	public void listingsReadTheirListKeyWithTheCommonFields() throws Exception {
		String category = "{\"header\":{\"code\":\"1\"},\"body\":{\"list\":[{\"title\":\"求购两室\",\"upTime\":\"2024-05-06 10:00\","
				+ "\"hit\":\"3\",\"contacts\":\"王先生\",\"phone\":\"13800138000\",\"photoItems\":[\"http://img/1.png\"],"
				+ "\"memberID\":\"7\",\"priceMin\":\"80\",\"priceMax\":\"100\",\"houseType\":\"两室一厅\"}]}}";
		// QiuGou reads its items from body.list.
		List<QiuGou> wanted = new QiuGou().jsonString2EntityArray(category);
		assertEquals(1, wanted.size());
		QiuGou q = wanted.get(0);
		assertEquals("求购两室", q.getTitle());
		// Characters 5 to 9 must be the month and day of the upTime given, so the stored time
		// keeps the year in front.
		assertEquals("05-06", q.getUpTime().substring(5, 10));
		assertEquals("王先生", q.getContacts());
		assertArrayEquals(new String[] { "http://img/1.png" }, q.getPhotoItems());
		assertEquals("7", q.getMemberID());
		// The price info joins priceMin and priceMax with " ~ ", so 80 and 100 give 80 ~ 100.
		assertEquals("80 ~ 100", q.getPriceInfo());
		// The type comes from the entity class, since the reply carries no type field.
		assertEquals(EnumTiaozaoType.FWQG, q.getEnumType());

		// the classifieds home: one reply, one key per section
		String home = "{\"header\":{\"code\":\"1\"},\"body\":{\"saleList\":[{\"title\":\"出售\",\"price\":\"120\"}],"
				+ "\"secondHandList\":[{\"title\":\"旧书\",\"price\":\"5\"},{\"title\":\"台灯\",\"price\":\"20\"}]}}";
		// Sale reads saleList, and with only price set, its price info is that price alone.
		assertEquals("120", new Sale().jsonString2EntityArray(home).get(0).getPriceInfo());
		// SecondHand reads secondHandList from the same reply and keeps the items in order.
		List<SecondHand> used = new SecondHand().jsonString2EntityArray(home);
		assertEquals(2, used.size());
		assertEquals("台灯", used.get(1).getTitle());
		assertEquals(EnumTiaozaoType.ESCS, used.get(1).getEnumType());
	}

	@Test
	public void newsReadsNewsFromListAndActivitiesFromActivity() throws Exception {
		String news = "{\"header\":{\"code\":\"1\"},\"body\":{\"list\":[{\"newsId\":\"9\",\"title\":\"新闻\",\"upTime\":\"05-06\","
				+ "\"photoItems\":[\"a\",\"b\"]}]}}";
		News n = new News().jsonString2EntityArray(news).get(0);
		assertEquals("9", n.getNewsId());
		assertEquals(2, n.getPhotoItems().length);
		// This item has only upTime, so updateTime stays null; the two time fields come from
		// different keys.
		assertNull(n.getUpdateTime());

		String activity = "{\"header\":{\"code\":\"1\"},\"body\":{\"activity\":[{\"newsId\":\"3\",\"title\":\"活动\","
				+ "\"updateTime\":\"2024-05-06\",\"author\":\"主办方\"}]}}";
		// jsonString2EntityArray2 reads body.activity instead of body.list and fills updateTime.
		News a = new News().jsonString2EntityArray2(activity).get(0);
		assertEquals("活动", a.getTitle());
		assertEquals("2024-05-06", a.getUpdateTime());
	}
}
