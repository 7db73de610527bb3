/*
 * Static helpers that build ArrayLists from map values or from varargs and test a list for
 * emptiness; null map or list inputs are accepted.
 */
package com.telrera.manban.ext.utils.image;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtils
{
	public static <T> ArrayList<T> mapValuesToList(Map<Integer, T> map)
	{
		ArrayList<T> list = new ArrayList<>();		//避免传入null

		if (map != null && map.size() > 0)
		{
			Set<Integer> ids = map.keySet();
			// Values are added in the map's key-set iteration order, so the list order follows the
			// kind of map passed in.
			for (Integer id : ids)
			{
				list.add(map.get(id));
			}
		}
		return list;
	}

	public static boolean isEmpty(List list)
	{
		return list == null || list.size() == 0;
	}

	public static <T> ArrayList<T> toArrayList(T... ts)
	{
		ArrayList<T> list = new ArrayList<>();
		list.addAll(Arrays.asList(ts));
		return list;
	}
}
