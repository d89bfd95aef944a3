/*
 * Five constant arrays of attribute ids. Nothing here reads them, so each reader depends on the
 * order of ids within an array, and inserting or reordering an entry shifts the position of every
 * later id.
 */
package app.res;

// Attribute id arrays used to read styled attributes.
public abstract class ResourceAttrs {

	public static final int[] ATTRS_PRIMARY = new int[] {
		16843173,
		16843551,
		16844359,
		2130968627,
		2130969212
	};
	
	public static final int[] ATTRS_SECONDARY = new int[] {
		2130969106,
		2130969107,
		2130969108,
		2130969109,
		2130969110,
		2130969111,
		2130969112
	};
	
	public static final int[] ATTRS_TERTIARY = new int[] {
		16844082,
		16844083,
		16844095,
		16844143,
		16844144,
		2130969104,
		2130969113,
		2130969114,
		2130969115,
		2130969871
	};
	
	public static final int[] ATTRS_QUATERNARY = new int[] {
		16843165,
		 16843166,
		 16843169,
		 16843170,
		 16843171,
		 16843172,
		 16843265,
		 16843275,
		 16844048,
		 16844049,
		 16844050,
		 16844051
	};
	
	/**
	 * Its first id is also the first entry of ATTRS_PRIMARY.
	 */
	public static final int[] ATTRS_PAIR = new int[] {
		16843173,
		 16844052
	};

}
