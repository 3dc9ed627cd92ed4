package com.landelix.core.util;

import com.xerox.amazonws.sdb.Item;
import com.xerox.amazonws.sdb.ItemAttribute;
import com.xerox.amazonws.sdb.SDBException;

import java.util.ArrayList;
import java.util.List;

public class SDBUtils {
	public static AttributeBuilder newAttributeBuilder() {
		return new AttributeBuilder();
	}

	/** Collects attributes and writes them in one call, each replacing its stored values. */
	public static class AttributeBuilder {
		private final List<ItemAttribute> attrs = new ArrayList<ItemAttribute>();

		/** Stores null as "", a boolean as "t" or "f", anything else as its toString(). */
		public AttributeBuilder addAttribute(String name, Object value) {
			String text = value == null ? "" : value instanceof Boolean ? ((Boolean) value ? "t" : "f") : value.toString();
			attrs.add(new ItemAttribute(name, text, true));
			return this;
		}

		public void store(Item item) throws SDBException {
			item.putAttributes(attrs);
		}
	}
}
