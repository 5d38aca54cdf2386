/*
 * Turns JSON text into instances of the bean class given at construction, plus static helpers that
 * read one string value from a JSON object. The reflection paths copy JSON values by name into the
 * bean's declared fields as strings. The Gson paths map whole objects. The constructor used
 * decides which methods can work: plain bean only; bean plus item class and list key for
 * parseNestedLists; or bean plus parallel arrays of classes, keys and single/array flags for
 * parseComplex. parseList, parseDataList, parseArray and parseNestedLists all append to one shared
 * results list, so repeated calls on one instance keep earlier results. Errors are printed and
 * swallowed.
 */
package cn.albevex.util;

import cn.albevex.bean.ModuleBean;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Bean类与json数据转换
 * 
 * @param <T>
 *            要转换的Bean类
 */
@SuppressWarnings("all")
public class BeanJsonParser<T> {

	// Class对象(暂时只支持Bean与json字段匹配)
	private Class beanClass;
	/**
	 * Read in parseComplex together with keys and isSingle at the same index d, so the three
	 * arrays must have the same length.
	 */
	private Class[] classes;
	/**
	 * Gson target class for each element of the nested array that parseNestedLists reads under
	 * listKey.
	 */
	private Class itemClass;
	// Bean中的所有字段对象
	private Field[] fields;
	/**
	 * Each key names both a member of the "data" object and a declared bean field that receives
	 * the parsed value.
	 */
	private String[] keys;
	// 是否是单个bean数据(true:单个bean/false:bean数组)
	private boolean[] isSingle;
	// 解析结果集合
	private List<T> results;
	// 存放按照分组解析的数据名称
	private List<String> groupNames;
	// 嵌套列表的json键名(同Bean中的字段名)
	private String listKey;
	// 模块中的各个主题
	private List<T> subList;

	/**
	 * getDeclaredFields returns only the fields declared on beanClass itself, not inherited ones,
	 * so only those fields are filled.
	 */
	public BeanJsonParser(Class beanClass) {
		this.beanClass = beanClass;
		// 初始化Bean的字段集合
		fields = beanClass.getDeclaredFields();
		results = new ArrayList<T>();
	}

	/**
	 * 模块解析
	 */
	public BeanJsonParser(Class beanClass, Class itemClass, String listKey,
			List<?> subList) {
		this.beanClass = beanClass;
		this.itemClass = itemClass;
		// listKey must name both the JSON array inside each "data" element and a declared field of
		// beanClass. The subList argument is not stored.
		this.listKey = listKey;
		// 初始化Bean的字段集合
		fields = beanClass.getDeclaredFields();
		results = new ArrayList<T>();
	}

	/**
	 * Rounds the quotient up for a non-negative dividend and a positive divisor: 10 and 3 give
	 * 10/3 + 1 = 4, and 9 and 3 give 3. A divisor of 0 throws ArithmeticException.
	 */
	public static int ceilDiv(int dividend, int divisor) {
		int result = 0;
		if (dividend % divisor == 0) {
			result = dividend / divisor;
		} else {
			result = dividend / divisor + 1;
		}
		return result;
	}
	
	/**
	 * 主要用于多项解析
	 */
	public BeanJsonParser(Class beanClass, Class[] classes, String[] keys,
			boolean[] isSingles) {

		this.beanClass = beanClass;
		this.classes = classes;
		this.keys = keys;
		// 初始化Bean的字段集合
		fields = beanClass.getDeclaredFields();
		this.isSingle = isSingles;
		results = new ArrayList<T>();
	}

	/**
	 * Unlike the other helpers, this one returns "0" instead of null on any failure, whether the
	 * JSON cannot be parsed or the key is missing.
	 */
	public static String getJsonString(String json, String one) {
		String str = "";
		try {
			JSONObject obj = new JSONObject(json);
			str = obj.getString(one);
		} catch (Exception e) {
			e.printStackTrace();
			str = "0";
		}
		return str;
	}

	/**
	 * Reads the key from the nested "data" object and returns null if either "data" or the key is
	 * missing.
	 */
	public static String getDataString(String json, String one) {
		String str = null;
		try {
			JSONObject obj = new JSONObject(json).getJSONObject("data");
			str = obj.getString(one);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Returns the top-level value for the key, or null on a JSONException. getJsonText below
	 * behaves the same way.
	 */
	public static String getJsonField(String json, String field) {
		String str = null;
		try {
			JSONObject obj = new JSONObject(json);
			str = obj.getString(field);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * The helpers down to getReplies each read one fixed top-level key and return null on a
	 * JSONException.
	 */
	public static String getStatus(String json) {
		String str = null;
		try {
			JSONObject object = new JSONObject(json);
			str = object.getString("status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String getJsonText(String json, String one) {
		String str = null;
		try {
			JSONObject obj = new JSONObject(json);
			str = obj.getString(one);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String getIsFavorite(String json) {
		String str = null;
		try {
			JSONObject obj = new JSONObject(json);
			str = obj.getString("is_favorit");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String getSubject(String json) {
		String str = null;
		try {
			JSONObject obj = new JSONObject(json);
			str = obj.getString("subject");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String getViews(String json) {
		String str = null;
		try {
			JSONObject obj = new JSONObject(json);
			str = obj.getString("views");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String getReplies(String json) {
		String str = null;
		try {
			JSONObject obj = new JSONObject(json);
			str = obj.getString("replies");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Rounds total / count up. For example, "total" 25 with count 10 gives 2 + 1 = 3, and 20 gives
	 * 2. The result stays 1 when total does not exceed count or on any exception, such as a
	 * missing or non-numeric total, or count 0 with a positive total.
	 */
	public int getPageCount(String json, int count) {
		int result = 1;
		try {
			JSONObject object = new JSONObject(json);
			int totalCount = Integer.parseInt(object.getString("total"));
			if (totalCount > count) {
				if (totalCount % count != 0) {
					result = (totalCount / count) + 1;
				} else {
					result = totalCount / count;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 返回data下一个对象结果
	 */
	public T parseData(String json) {
		// Returns a new bean whose declared fields are filled from the same-named keys of "data".
		// It returns null if the bean cannot be instantiated or "data" is missing.
		T bean = null;
		try {
			// 实例化Bean
			bean = (T) beanClass.newInstance();
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dataObject = jsonObject.getJSONObject("data");
			// 遍历Bean中的字段
			for (int i = 0; i < fields.length; i++) {

				String value = null;
				try {
					// json取值
					value = dataObject.getString(fields[i].getName());
				} catch (JSONException e) {
				}

				// value is null only when the key is absent, so missing keys leave the field at
				// its default. A field whose type is not String makes set throw. The outer catch
				// then stops the loop but still returns the partly filled bean.
				if (value != null) {
					fields[i].setAccessible(true);
					fields[i].set(bean, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public List<String> getGroupNames() {
		return groupNames;
	}

	/**
	 * An element is added only if every declared field name is present in it. For fields a and b,
	 * the element {"a":"1"} is dropped. If an exception occurs partway through, the beans added
	 * before it stay in results.
	 */
	public List<T> parseList(String json, String key) {
		try {
			JSONArray jsonArray = null;
			// 如果第二个参数为空则不是嵌套数组
			if (key == null) {
				jsonArray = new JSONArray(json);
			} else {
				JSONObject jsonObject = new JSONObject(json);
				jsonArray = jsonObject.getJSONArray(key);
			}
			// 遍历数组
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.getJSONObject(i);
				// 实例化Bean
				T bean = (T) beanClass.newInstance();
				boolean flag = true;
				// 遍历Bean中的字段
				for (int j = 0; j < fields.length; j++) {
					String value = null;
					try {
						// json取值
						value = object.getString(fields[j].getName());
					} catch (JSONException e) {
						flag = false;
					}
					// 如果不为空才解析且赋值
					if (value != null) {
						fields[j].setAccessible(true);
						fields[j].set(bean, value);
					}
				}
				if (flag)
					results.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * 根据分组进行解析
	 */
	public List<List<ModuleBean>> parseForumGroups(String json) {
		// groupNames is replaced on every call and receives the names in the same order as the
		// group lists; callers read it through getGroupNames afterwards.
		List<List<ModuleBean>> groupList = new ArrayList<List<ModuleBean>>();
		groupNames = new ArrayList<String>();
		try {
			JSONObject object = new JSONObject(json);
			JSONArray dataArray = object.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject subObject = dataArray.getJSONObject(i);
				groupNames.add(subObject.getString("name"));
				JSONArray subgroupAray = subObject.getJSONArray("forums");
				List<ModuleBean> subGroupList = new ArrayList<ModuleBean>();
				// Each forum must carry all six keys. A missing one aborts the whole parse,
				// leaving only the groups completed before it.
				for (int j = 0; j < subgroupAray.length(); j++) {
					ModuleBean bean = new ModuleBean();
					String fid = subgroupAray.getJSONObject(j).getString("fid");
					String name = subgroupAray.getJSONObject(j).getString(
							"name");
					String threads = subgroupAray.getJSONObject(j).getString(
							"threads");
					String posts = subgroupAray.getJSONObject(j).getString(
							"posts");
					String todayposts = subgroupAray.getJSONObject(j)
							.getString("todayposts");
					String icon = subgroupAray.getJSONObject(j)
							.getString("icon");
					bean.setFid(fid);
					bean.setName(name);
					bean.setThreads(threads);
					bean.setPosts(posts);
					bean.setIcon(icon);
					bean.setTodayposts(todayposts);
					subGroupList.add(bean);
				}
				groupList.add(subGroupList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groupList;
	}

	/**
	 * 返回指定字段下的对象结果
	 */
	public T parseNestedObject(String json, String field) {
		// Gson maps by field name and type, so non-string fields work here. Only JSONException is
		// caught, so a Gson parse error still propagates to the caller.
		T bean = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dataObject = jsonObject.getJSONObject(field);

			Gson gson = new Gson();
			bean = (T) gson.fromJson(dataObject.toString(), beanClass);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * Each element of the "data" array is mapped by Gson and appended to the shared results list.
	 */
	public List<T> parseDataList(String json) {

		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			// 遍历数组
			for (int i = 0; i < jsonArray.length(); i++) {
				Gson gson = new Gson();
				results.add((T) gson.fromJson(jsonArray.getJSONObject(i)
						.toString(), beanClass));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return results;
	}

	/**
	 * 解析json数组
	 */
	public List<T> parseArray(String json) {

		// The same as parseDataList, but the input must be a top-level JSON array.
		try {
			JSONArray jsonArray = new JSONArray(json);
			// 遍历数组
			for (int i = 0; i < jsonArray.length(); i++) {
				Gson gson = new Gson();
				results.add((T) gson.fromJson(jsonArray.getJSONObject(i)
						.toString(), beanClass));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return results;
	}

	public List<T> parseNestedLists(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray dataArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject hotObject = dataArray.getJSONObject(i);
				JSONArray hotArray = hotObject.getJSONArray(listKey);
				// A new list is made for each element, so each bean gets its own nested list
				// rather than sharing one.
				subList = new ArrayList<T>();
				for (int j = 0; j < hotArray.length(); j++) {
					Gson gson = new Gson();
					subList.add((T) gson.fromJson(hotArray.getJSONObject(j)
							.toString(), itemClass));
				}
				Gson gson = new Gson();
				int index = 0;
				// listKey must match a declared field. Otherwise index stays 0, and the list is
				// written into the first declared field.
				for (int a = 0; a < fields.length; a++) {
					if (listKey.equals(fields[a].getName())) {
						index = a;
						break;
					}
				}
				T t = (T) gson.fromJson(dataArray.getJSONObject(i).toString(),
						beanClass);
				fields[index].setAccessible(true);
				try {
					// This replaces whatever Gson put in the listKey field with the list built
					// from itemClass objects.
					fields[index].set(t, subList);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				results.add(t);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return results;
	}

	// field为空时解析根对象
	public T parseObjectOrRoot(String json, String field) {
		// Works like parseData, but reads from the object under the given key, or from the root
		// object when field is null.
		T bean = null;
		try {
			JSONObject dataObject = null;
			if (field == null) {
				dataObject = new JSONObject(json);
			} else {
				JSONObject jsonObject = new JSONObject(json);
				dataObject = jsonObject.getJSONObject(field);
			}
			// 实例化Bean
			bean = (T) beanClass.newInstance();
			// 遍历Bean中的字段
			for (int i = 0; i < fields.length; i++) {

				String value = null;
				try {
					// json取值
					value = dataObject.getString(fields[i].getName());
				} catch (JSONException e) {
				}

				if (value != null) {
					fields[i].setAccessible(true);
					fields[i].set(bean, value);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	public T parseComplex(String json) {

		// Gson maps "data" into the bean. Then, for each key, either one object of classes[d] or a
		// new list of classes[d] elements is written into the field of the same name.
		T bean = null;
		try {

			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(json);
			JSONObject dataObject = jsonObject.getJSONObject("data");
			bean = (T) gson.fromJson(dataObject.toString(), beanClass);
			Object obj = null;

			// A key missing from "data" throws a JSONException that is caught outside the loop.
			// The remaining keys are skipped, but the bean is still returned.
			for (int d = 0; d < keys.length; d++) {

				if (isSingle[d]) {
					JSONObject singleObject = dataObject.getJSONObject(keys[d]);
					obj = gson.fromJson(singleObject.toString(), classes[d]);
				} else {
					JSONArray commonArray = dataObject.getJSONArray(keys[d]);
					subList = new ArrayList<T>();
					for (int i = 0; i < commonArray.length(); i++) {
						subList.add((T) gson.fromJson(commonArray
								.getJSONObject(i).toString(), classes[d]));
					}
				}
				// As in parseNestedLists, a key with no matching declared field leaves index at 0,
				// so the first declared field is overwritten.
				int index = 0;
				for (int a = 0; a < fields.length; a++) {
					if (keys[d].equals(fields[a].getName())) {
						index = a;
						break;
					}
				}

				fields[index].setAccessible(true);
				try {
					if (isSingle[d]) {
						fields[index].set(bean, obj);
					} else {
						fields[index].set(bean, subList);
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Writes the bean's toString output to standard output on every call, including when it is
		// null.
		System.out.println(bean);

		return bean;
	}
}
