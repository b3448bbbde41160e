package com.torrerio.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The engine stand-in's collections: items in order, found by index or by name.
 */
abstract class NamedItems<T> {
	private final List<T> items = new ArrayList<T>();

	abstract String nameOf(T item);

	public int getCount() {
		return items.size();
	}

	public T get(int index) {
		return items.get(index);
	}

	/** The item of that name (ignoring case), or null. */
	public T get(String name) {
		for (T item : items) {
			if (nameOf(item).equalsIgnoreCase(name)) {
				return item;
			}
		}
		return null;
	}

	void add(T item) {
		items.add(item);
	}
}
