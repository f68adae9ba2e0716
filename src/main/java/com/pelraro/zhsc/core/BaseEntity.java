/*
 * Contract for serializable entities that build themselves from JSON text, either as one object or
 * as a list.
 */
package com.pelraro.zhsc.core;

import java.io.Serializable;
import java.util.List;

public interface BaseEntity<T> extends Serializable {
	public List<T> jsonString2EntityArray(String json) throws Exception;
	public T jsonString2Entity(String json) throws Exception;
}
