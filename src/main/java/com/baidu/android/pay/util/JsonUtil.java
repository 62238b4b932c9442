/*
 * Converts between Java objects and JSON text by reflection over org.json. toJson passes a value
 * to JsonEncoder, which picks a writer by runtime class for scalars, arrays, collections, maps or
 * beans and writes everything into one JSONStringer. fromJson parses the text as a JSONArray or
 * JSONObject, chosen by the target class, and lets JsonDecoder build the instance, recursing into
 * nested fields and items. TypeChecks supplies the type categories both sides branch on. Most
 * failures are caught and dropped, printed only when DEBUG is set, so results can be partial
 * instead of raising an exception.
 */
package com.baidu.android.pay.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class JsonUtil {
	/**
	 * Controls whether caught exceptions are printed with their stack traces; the catch in
	 * encodeFields ignores it and stays silent.
	 */
	static boolean DEBUG = false;

	private JsonUtil() {
	}

	/**
	 * Each class check here returns false for a null class.
	 */
	private static class TypeChecks {
		public static boolean isBoolean(Class<?> cl) {
			return cl != null
					&& (boolean.class.isAssignableFrom(cl) || Boolean.class
							.isAssignableFrom(cl));
		}

		/**
		 * Primitives and every Number subclass, such as BigDecimal, count as numbers; char is
		 * classed as a string instead.
		 */
		public static boolean isNumber(Class<?> cl) {
			return cl != null
					&& (byte.class.isAssignableFrom(cl)
							|| short.class.isAssignableFrom(cl)
							|| int.class.isAssignableFrom(cl)
							|| long.class.isAssignableFrom(cl)
							|| float.class.isAssignableFrom(cl)
							|| double.class.isAssignableFrom(cl) || Number.class
								.isAssignableFrom(cl));
		}

		public static boolean isNullValue(Object obj) {
			return obj instanceof JSONObject ? JSONObject.NULL.equals(obj)
					: obj == null;
		}

		public static boolean isString(Class<?> cl) {
			return cl != null
					&& (String.class.isAssignableFrom(cl)
							|| char.class.isAssignableFrom(cl) || Character.class
								.isAssignableFrom(cl));
		}

		/**
		 * Simple types are written as single JSON values and read as scalars rather than recursed
		 * into.
		 */
		public static boolean isSimpleType(Class<?> cl) {
			return isBoolean(cl) || isNumber(cl) || isString(cl);
		}

		/**
		 * Anything not simple, array, collection or map counts as a bean, including Object and
		 * Date.
		 */
		public static boolean isBeanType(Class<?> cl) {
			return cl != null && !isSimpleType(cl) && !isArrayType(cl)
					&& !isCollectionType(cl) && !isMapType(cl);
		}

		public static boolean isArrayType(Class<?> cl) {
			return cl != null && cl.isArray();
		}

		public static boolean isCollectionType(Class<?> cl) {
			return cl != null && Collection.class.isAssignableFrom(cl);
		}

		public static boolean isMapType(Class<?> cl) {
			return cl != null && Map.class.isAssignableFrom(cl);
		}
	}

	/**
	 * converting json string to object
	 * 
	 * @param jsonStr
	 *            json string
	 * @param cl
	 *            a class of object
	 * @return object
	 * @throws JSONException
	 */
	public static <T> T fromJson(String jsonStr, Class<T> cl)
			throws JSONException {
		// A null class, null text or empty text yields null without parsing; malformed text throws
		// JSONException from the org.json parser.
		if (cl == null || jsonStr == null || jsonStr.length() == 0) {
			return null;
		}
		// Array and collection targets need an array at the top level of the text; every other
		// class, maps included, is parsed as a JSON object.
		if (TypeChecks.isArrayType(cl) || TypeChecks.isCollectionType(cl)) {
			return JsonDecoder.decodeArray(new JSONArray(jsonStr), cl);
		} else {
			return JsonDecoder.decodeObject(new JSONObject(jsonStr), cl);
		}
	}

	/**
	 * converting object to json string
	 * 
	 * @param obj
	 *            object
	 * @return json string
	 */
	public static String toJson(Object obj) {
		// A null root gives a null string rather than the text null; nested nulls are written as
		// JSON null.
		if (obj == null) {
			return null;
		}
		// One JSONStringer collects the whole tree, and encode returns that same instance, so the
		// text is produced once at the end.
		return JsonEncoder.encode(new JSONStringer(), obj).toString();
	}

	/** encode function */
	private static class JsonEncoder {
		public static JSONStringer encode(JSONStringer stringer, Object obj) {
			if (TypeChecks.isNullValue(obj)) {
				encodeNull(stringer);
			} else {
				Class<?> cl = obj.getClass();
				// Simple types are tested first, then arrays, collections and maps, with the bean
				// path as the fallback, so a Map subclass is never walked field by field.
				if (TypeChecks.isSimpleType(cl)) {
					encodeValue(stringer, obj);
				} else if (TypeChecks.isArrayType(cl)) {
					encodeArray(stringer, obj);
				} else if (TypeChecks.isCollectionType(cl)) {
					encodeCollection(stringer, (Collection<?>) obj);
				} else if (TypeChecks.isMapType(cl)) {
					encodeMap(stringer, (Map<?, ?>) obj);
				} else {
					encodeObject(stringer, obj);
				}
			}
			return stringer;
		}

		private static void encodeNull(JSONStringer stringer) {
			try {
				stringer.value(null);
			} catch (JSONException e) {
				if (DEBUG) {
					e.printStackTrace();
				}
			}
		}

		private static void encodeFields(JSONStringer stringer, Class<?> cl,
				Object obj) {
			if (cl != null) {
				// Recursing into the superclass first puts inherited fields ahead of the class's
				// own in the JSON object; recursion ends when getSuperclass returns null above
				// Object.
				encodeFields(stringer, (Class<?>) cl.getSuperclass(), obj);
				Field[] fields = cl.getDeclaredFields();
				Object value = null;
				for (Field field : fields) {
					if (Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					// A failure on one field is dropped without the DEBUG check, and the loop
					// moves on to the next field.
					try {
						// Private fields are read too; static fields are skipped although
						// getDeclaredFields returns them.
						field.setAccessible(true);
						value = field.get(obj);
						// Date fields are written as yyyy-MM-dd HH:mm:ss text; a null Date makes
						// format throw before the key is written, so that field is left out rather
						// than written as null.
						if (Date.class.isAssignableFrom(field.getType())) {
							SimpleDateFormat formatter = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
							value = formatter.format((Date) value);
						}
						stringer.key(field.getName());
						encode(stringer, value);
					} catch (Exception e) {
					}
				}
			}
		}

		private static void encodeCollection(JSONStringer stringer,
				Collection<?> value) {
			try {
				stringer.array();
				// Items follow the collection's iteration order, so a HashSet gives no fixed
				// order.
				for (Object obj : value) {
					encode(stringer, obj);
				}
				stringer.endArray();
			} catch (Exception e) {
				if (DEBUG) {
					e.printStackTrace();
				}
			}
		}

		private static void encodeMap(JSONStringer stringer, Map<?, ?> map) {
			try {
				stringer.object();
				for (Map.Entry<?, ?> entry : map.entrySet()) {
					// Keys are written in their string form, so a map with other key types keeps
					// all of its entries.
					stringer.key(String.valueOf(entry.getKey()));
					// Values recurse through encode, so nested maps, lists and beans become nested
					// JSON.
					encode(stringer, entry.getValue());
				}
				stringer.endObject();
			} catch (Exception e) {
				if (DEBUG) {
					e.printStackTrace();
				}
			}
		}

		private static void encodeValue(JSONStringer stringer, Object obj) {
			try {
				stringer.value(obj);
			} catch (JSONException e) {
				if (DEBUG) {
					e.printStackTrace();
				}
			}
		}

		private static JSONStringer encodeArray(JSONStringer stringer,
				Object array) {
			try {
				stringer.array();
				// Array.get boxes primitive elements, so int[] and char[] are written the same way
				// as object arrays.
				for (int i = 0, length = Array.getLength(array); i < length; i++) {
					encode(stringer, Array.get(array, i));
				}
				stringer.endArray();
			} catch (Exception e) {
				if (DEBUG) {
					e.printStackTrace();
				}
			}
			return stringer;
		}

		private static void encodeObject(JSONStringer stringer, Object obj) {
			try {
				stringer.object();
				// The runtime class is used, so fields declared in a subclass are included even
				// when the caller holds a supertype.
				encodeFields(stringer, obj.getClass(), obj);
				stringer.endObject();
			} catch (Exception e) {
				if (DEBUG) {
					e.printStackTrace();
				}
			}
		}
	}

	/** decode function */
	private static class JsonDecoder {
		private static <T> T decodeArrayItem(JSONArray jsonArray, int index,
				Class<T> itemType, boolean objectIsArray) throws JSONException {
			// Nested arrays or collections need a JSON array at the index; simple types take the
			// scalar value; anything else needs a JSON object.
			if (objectIsArray) {
				return decodeArray(jsonArray.getJSONArray(index), itemType);
			} else if (TypeChecks.isSimpleType(itemType)) {
				Object value = jsonArray.get(index);
				return JSONObject.NULL.equals(value) ? null : (T) toSimpleValue(value, itemType);
			} else {
				return decodeObject(jsonArray.getJSONObject(index), itemType);
			}
		}

		/**
		 * @param jsonArray
		 * @param arrayType
		 * @return array or collection
		 * @throws JSONException
		 */
		public static <T> T decodeArray(JSONArray jsonArray, Class<T> arrayType)
				throws JSONException {
			// Classes that are neither arrays nor collections give null instead of an exception.
			if (arrayType == null || TypeChecks.isNullValue(jsonArray)) {
				return null;
			}
			if (TypeChecks.isArrayType(arrayType)) {
				// The component type drives item decoding; for Item[].class each element is
				// decoded as an Item.
				return (T) decodeObjectArray(jsonArray, arrayType
						.getComponentType());
			}
			if (TypeChecks.isCollectionType(arrayType)) {
				return (T) decodeCollection(jsonArray, arrayType);
			}
			return null;
		}

		/**
		 * @param jsonObj
		 * @param objCl
		 * @return object or map
		 * @throws JSONException
		 */
		public static <T> T decodeObject(JSONObject jsonObj, Class<T> objCl)
				throws JSONException {
			if (objCl == null || TypeChecks.isNullValue(jsonObj)) {
				return null;
			}
			// A failure to create the instance throws JSONException out of decodeObject; once an
			// instance exists, maps are filled key by key and other classes field by field.
			Object obj = newInstanceOf(objCl);
			if (obj != null) {
				if (TypeChecks.isMapType(objCl)) {
					// Map values are stored as org.json returns them, so nested values stay
					// JSONObject or JSONArray and a JSON null stays JSONObject.NULL.
					fillMap((Map<String, Object>) obj, jsonObj);
				} else {
					fillFields(jsonObj, objCl, obj);
				}
			}
			return (T) obj;
		}

		private static void setField(Object obj, Field field, Object value) {
			// Null and empty-string values are not assigned, so the field keeps the value its
			// constructor gave it.
			if (obj != null && field != null && value != null
					&& !"".equals(value)) {
				try {
					Class<?> type = field.getType();
					field.setAccessible(true);
					// A Date field is parsed from the value's string form in the encoder's
					// pattern; a parse error or type mismatch is caught and leaves the field
					// unchanged.
					if (Date.class.isAssignableFrom(type)) {
						SimpleDateFormat formatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
						field.set(obj, formatter.parse(value.toString()));
					} else {
						field.set(obj, value);
					}
				} catch (Exception e) {
					if (DEBUG) {
						e.printStackTrace();
					}
				}
			}
		}

		/**
		 * Converts JSON numbers to the exact boxed type the target needs, because field.set will
		 * not store a boxed Integer into a Long field. Narrowing follows Java casts: 300 converted
		 * for a byte gives 44.
		 */
		private static Object toSimpleValue(Object value, Class<?> cl) {
			if (value instanceof Number) {
				Number n = (Number) value;
				if (long.class.equals(cl) || Long.class.equals(cl)) {
					return n.longValue();
				} else if (double.class.equals(cl) || Double.class.equals(cl)) {
					return n.doubleValue();
				} else if (float.class.equals(cl) || Float.class.equals(cl)) {
					return n.floatValue();
				} else if (int.class.equals(cl) || Integer.class.equals(cl)) {
					return n.intValue();
				} else if (short.class.equals(cl) || Short.class.equals(cl)) {
					return n.shortValue();
				} else if (byte.class.equals(cl) || Byte.class.equals(cl)) {
					return n.byteValue();
				}
			} else if (value instanceof String && ((String) value).length() == 1
					&& (char.class.equals(cl) || Character.class.equals(cl))) {
				return ((String) value).charAt(0);
			}
			return value;
		}

		private static void fillMap(Map<String, Object> map, JSONObject jsonObj) {
			try {
				Iterator<?> iter = jsonObj.keys();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					map.put(key, jsonObj.get(key));
				}
			} catch (JSONException e) {
				if (DEBUG) {
					e.printStackTrace();
				}
			}
		}

		private static void fillFields(JSONObject jsonObj, Class<?> cl,
				Object obj) {
			if (cl != null) {
				// Superclass fields are filled first, as in encodeFields; each field reads the
				// JSON key that matches its exact name.
				fillFields(jsonObj, cl.getSuperclass(), obj);
				Field[] fields = cl.getDeclaredFields();
				for (Field field : fields) {
					fillField(jsonObj, obj, field);
				}
			}
		}

		private static void fillField(JSONObject jsonObj, Object obj, Field field) {
			Class<?> cl = field.getType();
			String fieldName = field.getName();
			Object fieldObj = null;
			try {
				Object value = null;
				if (TypeChecks.isSimpleType(cl)) {
					// Only primitive int and long use getInt and getLong, which also accept
					// numeric strings; Integer and Long wrappers fall to the last branch and go
					// through toSimpleValue.
					if (int.class.isAssignableFrom(cl)) {
						try {
							// A missing or unconvertible key throws here; value stays null, so
							// setField leaves the field as constructed.
							value = jsonObj.getInt(fieldName);
						} catch (JSONException e) {
							if (DEBUG) {
								e.printStackTrace();
							}
						}
					} else if (long.class.isAssignableFrom(cl)) {
						try {
							value = jsonObj.getLong(fieldName);
						} catch (JSONException e) {
							if (DEBUG) {
								e.printStackTrace();
							}
						}
					} else if (float.class.isAssignableFrom(cl)
							|| double.class.isAssignableFrom(cl)) {
						try {
							// getDouble returns a Double, which is narrowed for a float field.
							value = toSimpleValue(jsonObj.getDouble(fieldName), cl);
						} catch (JSONException e) {
							if (DEBUG) {
								e.printStackTrace();
							}
						}
					} else if (TypeChecks.isBoolean(cl)) {
						try {
							// isBoolean also matches Boolean, so the primitive and the wrapper
							// both read through getBoolean.
							value = jsonObj.getBoolean(fieldName);
						} catch (JSONException e) {
							if (DEBUG) {
								e.printStackTrace();
							}
						}
					} else {
						// Strings and chars take the stored JSON value; numbers and one-character
						// strings are converted to the field's type.
						value = toSimpleValue(jsonObj.opt(fieldName), cl);
					}
					fieldObj = value;
				} else if (TypeChecks.isArrayType(cl)
						|| TypeChecks.isCollectionType(cl)) {
					// optJSONArray returns null for a missing key or a non-array value;
					// decodeArray then returns null, which setField skips.
					fieldObj = decodeArray(jsonObj.optJSONArray(fieldName), cl);
				} else if (TypeChecks.isBeanType(cl) || TypeChecks.isMapType(cl)) {
					// optJSONObject returns null for a missing key or a non-object value, which
					// decodeObject turns into null.
					fieldObj = decodeObject(jsonObj.optJSONObject(fieldName), cl);
				} else {
					// Other types reach this branch; the exception skips the field without aborting
					// the object.
					throw new Exception("unknow type!");
				}
				setField(obj, field, fieldObj);
			} catch (Exception e) {
				if (DEBUG) {
					e.printStackTrace();
				}
			}
		}

		private static <T> T[] decodeObjectArray(JSONArray jsonArray,
				Class<T> itemType) {
			if (TypeChecks.isNullValue(jsonArray) || itemType == null) {
				return null;
			}
			int length = jsonArray.length();
			// The result is sized to the JSON array before any element is decoded.
			T[] arr = (T[]) Array.newInstance(itemType, length);
			boolean objectIsArray = TypeChecks.isArrayType(itemType)
					|| TypeChecks.isCollectionType(itemType);
			for (int i = 0; i < length; i++) {
				try {
					arr[i] = decodeArrayItem(jsonArray, i, itemType,
							objectIsArray);
				} catch (JSONException e) {
					if (DEBUG) {
						e.printStackTrace();
					}
					// Stopping at the first failing element leaves that slot and every later one
					// null; with three items and index 1 failing, only arr[0] is filled.
					break;
				}
			}
			return arr;
		}

		private static <T> T decodeCollection(JSONArray jsonArray, Class<T> cl)
				throws JSONException {
			if (TypeChecks.isNullValue(jsonArray)
					|| !TypeChecks.isCollectionType(cl)) {
				return null;
			}
			// item type is taken from the generic superclass of the collection class
			Type superCl = cl.getGenericSuperclass();
			Class<?> itemType = null;
			if (superCl instanceof ParameterizedType) {
				Type[] t = ((ParameterizedType) superCl)
						.getActualTypeArguments();
				if (t != null && t.length > 0) {
					// For a class declared as extending ArrayList<Item>, t[0] is Item; interfaces
					// such as List have no generic superclass, so they reach the null return
					// below.
					itemType = (Class<?>) t[0];
				}
			}
			if (itemType == null) {
				return null;
			}
			// The instance is created only once the item type is known, so nothing is built when
			// decoding gives up early.
			Collection<Object> collection = (Collection<Object>) newInstanceOf(cl);
			boolean objectIsArray = TypeChecks.isArrayType(itemType)
					|| TypeChecks.isCollectionType(itemType);
			try {
				// On a failing item the loop ends, but items already added are kept and returned.
				for (int i = 0; i < jsonArray.length(); i++) {
					collection
							.add(decodeArrayItem(jsonArray, i, itemType,
									objectIsArray));
				}
			} catch (JSONException e) {
				if (DEBUG) {
					e.printStackTrace();
				}
			}
			return (T) collection;
		}

		private static <T> T newInstanceOf(Class<T> cl) throws JSONException {
			Object obj;
			if (cl == null) {
				return null;
			}
			// Interfaces are matched exactly: Map, List and Set get HashMap, ArrayList and
			// HashSet, and any other interface, Collection included, is rejected.
			if (cl.isInterface()) {
				if (cl.equals(Map.class)) {
					obj = new HashMap<String, Object>();
				} else if (cl.equals(List.class)) {
					obj = new ArrayList<Object>();
				} else if (cl.equals(Set.class)) {
					obj = new HashSet<Object>();
				} else {
					throw new JSONException("unknown interface: " + cl);
				}
			} else {
				try {
					// Needs a no-argument constructor that can be reached; any failure here,
					// including one thrown by the constructor, becomes a JSONException.
					obj = cl.newInstance();
				} catch (Exception e) {
					throw new JSONException("unknown class type: " + cl);
				}
			}
			return (T) obj;
		}
	}
}
