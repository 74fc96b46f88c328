/*
 * Builds a lookup table from the generated R class of a given package by reflection, once in the
 * constructor, and answers name-to-id and id-to-name queries from it. The table maps each inner
 * class's simple name, such as id or layout, to a map from that class's field names to their
 * integer values.
 */
package com.jaltelor.util.android.resources;

import com.jaltelor.util.common.reflect.ReflectUtil;
import com.jaltelor.util.logger.ILogger;
import com.jaltelor.util.logger.ILoggerFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ResourcesUtil {

	/**
	 * Field initializers run before this body whatever their textual position, so log is ready
	 * when initResources runs.
	 */
	private ResourcesUtil(String packageName) {
		this.packageName = packageName;
		this.initResources();
	}

	public static ResourcesUtil newInstance(String packageName) {
		return new ResourcesUtil(packageName);
	}

	private final ILogger log = ILoggerFactory.getILogger(getClass());
	private final String packageName;
	private Map<String, Map<String, Integer>> idResources;

	private void initResources() {
		if (idResources != null) {
			idResources.clear();
		}
		idResources = new HashMap<String, Map<String, Integer>>();
		Map<String, Integer> tempIds;
		try {
			// Any exception, such as a missing R class or an inner class without an accessible
			// no-arg constructor, is logged and ends the scan, leaving only the types read so far.
			for (Class<?> idClass : ReflectUtil.getInnerClasses(Class.forName(packageName + ".R"))) {
				String idClassSimpleName = idClass.getSimpleName();
				tempIds = idResources.get(idClassSimpleName);
				if (tempIds == null) {
					tempIds = new HashMap<String, Integer>();
					idResources.put(idClassSimpleName, tempIds);
				}
				ReflectUtil.FieldValuePair fvp = ReflectUtil.getFileds(idClass.newInstance());
				Set<String> names = fvp.getNames();
				Map values = fvp.getValues();
				for (String name : names) {
					Object value = values.get(name);
					// Only Integer values are kept; values of any other type are dropped.
					if (value instanceof Integer) {
						tempIds.put(name, (Integer) value);
					}
				}
			}
		} catch (Exception e) {
			log.loge(e);
		}
	}

	/**
	 * 查询资源id
	 * 
	 * @param resourceName
	 *            要查询的资源名称
	 * @return 要查询的资源id
	 */
	public int getId(String resourceName) {
		// Types are visited in HashMap order, so when one name exists under two types, which id
		// comes back is not fixed; -1 means the name was not found.
		for (String esourceType : idResources.keySet()) {
			Map<String, Integer> tempIds = idResources.get(esourceType);
			if (tempIds.containsKey(resourceName)) {
				return tempIds.get(resourceName);
			}
		}
		return -1;
	}

	/**
	 * 根据id获取资源名称
	 * 
	 * @param resourceId
	 *            资源id
	 * @return 获取的资源名称
	 */
	public String getId(int resourceId) {
		Integer id = resourceId;
		for (String resourceType: idResources.keySet()) {
			Map<String, Integer> tempIds = idResources.get(resourceType);
			// containsValue skips types lacking the id before the per-name scan; null means no
			// name has this id.
			if (!tempIds.containsValue(id)) {
				continue;
			}
			for (String resourceName : tempIds.keySet()) {
				Integer tempId = tempIds.get(resourceName);
				if (resourceId == tempId) {
					return resourceName;
				}
			}
		}
		return null;
	}

}
