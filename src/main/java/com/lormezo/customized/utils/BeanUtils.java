/*
 * Writes a value into a named field by reflection, looking it up from the object's runtime class
 * upward and opening access first. It throws IllegalArgumentException when no class in that chain
 * declares the name.
 */
package com.lormezo.customized.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class BeanUtils {
	
	private BeanUtils() {
	}

	public static void setFieldValue(Object target, String name,Object value){
		Field field = getDeclaredField(target, name);
		if (field == null) {
			throw new IllegalArgumentException("Could not find field [" + name + "] on target ["
					+ target + "]");
		}

		makeAccessible(field);
		try {
			field.set(target,value);
		} catch (IllegalAccessException ex) {
			
		}
	}

	protected static Field getDeclaredField(Object target, String name) {
		return getDeclaredField(target.getClass(), name);
	}

	protected static Field getDeclaredField(Class clazz, String name) {
		Class searchType = clazz;
		// Walks superclasses and stops before Object, so the nearest declaration wins when a
		// subclass hides a field of the same name.
		while (!Object.class.equals(searchType)) {
			try {
				return searchType.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
			}
			searchType = searchType.getSuperclass();
		}
		return null;
	}

	protected static void makeAccessible(Field field) {
		// Access is opened when either the field or its declaring class is not public.
		if (!Modifier.isPublic(field.getModifiers())
				|| !Modifier.isPublic(field.getDeclaringClass().getModifiers())) {
			field.setAccessible(true);
		}
	}
}
