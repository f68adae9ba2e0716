/*
 * Reads the values of the fields a class declares on a given object by reflection, and returns
 * them as a map from field name to text.
 */
package com.pelraro.zhsc.util;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 反射读取对象的字段值
 */
public class ObjectReflectionHelper {

	/**
	 * 读取clazz中声明的每个字段在obj上的值：字段名到值的文本，值为null的字段对应null
	 */
	public static Map<String, String> getObjFiledValues(Class<?> clazz, Object obj) {
		Map<String, String> map = new HashMap<String, String>();
		// getDeclaredFields covers only the class's own fields, private and static ones included,
		// not inherited ones, so pass the class that declares the fields.
		for (Field field : clazz.getDeclaredFields()) {
			try {
				field.setAccessible(true);
				Object value = field.get(obj);
				map.put(field.getName(), value == null ? null : String.valueOf(value));
			} catch (Exception e) {
				// A field that cannot be read is logged and left out of the map, while a field
				// holding null is present with a null value.
				e.printStackTrace();
			}
		}
		return map;
	}
}
