package com.talsarel.core.data.mybatis;

import java.lang.reflect.Field;

import org.springframework.util.ReflectionUtils;

public class Reflections {

	/**
	 * Value of the named field declared on the object's class or any superclass, private or
	 * protected included.
	 */
	public static Object getFieldValue(Object obj, String fieldName) {
		// findField returns null for an unknown name, and the next line then throws
		// NullPointerException.
		Field field = ReflectionUtils.findField(obj.getClass(), fieldName);
		ReflectionUtils.makeAccessible(field);
		return ReflectionUtils.getField(field, obj);
	}
}
