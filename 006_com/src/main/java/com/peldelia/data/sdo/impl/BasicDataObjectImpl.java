/*
 * Builds every DataObject access form on four abstract operations by Property (get, set, isSet and
 * unset) plus getInstanceProperties and defineOpenContentProperty. A name is resolved first
 * against the type's declared properties, then against the instance properties. A string path is
 * tried first as a whole property name. Otherwise it is split on "/", every step but the last is
 * walked through getStep to a target object, and the last step is read, written or unset there.
 * Typed accessors convert through DataUtil.convert, index forms resolve against
 * getInstanceProperties, and creation methods build children through DataFactory.
 */
package com.peldelia.data.sdo.impl;

import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.ExtendedDataObject;

import commonj.sdo.ChangeSummary;
import commonj.sdo.DataGraph;
import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Sequence;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

/**
 * The base of the data object: the access by name, path and index, the typed accessors and the
 * creation of children, all expressed through get/set/isSet/unset by Property.
 */
public abstract class BasicDataObjectImpl implements ExtendedDataObject {

	private static final long serialVersionUID = 1L;

	public abstract Object get(Property property);

	public abstract void set(Property property, Object value);

	public abstract boolean isSet(Property property);

	public abstract void unset(Property property);

	public abstract List getInstanceProperties();

	/**
	 * Defines an open-content property for a name the type does not know.
	 */
	protected abstract Property defineOpenContentProperty(String name, Object value);

	/**
	 * Declared properties win; open-content properties follow, found by a linear name search.
	 * Gives null when neither matches.
	 */
	public Property getInstanceProperty(String propertyName) {
		Property p = getType().getProperty(propertyName);
		if (p != null) {
			return p;
		}
		for (Object o : getInstanceProperties()) {
			if (propertyName.equals(((Property) o).getName())) {
				return (Property) o;
			}
		}
		return null;
	}

	public Property getProperty(String propertyName) {
		return getInstanceProperty(propertyName);
	}

	/**
	 * Follows container links upward and returns this object when it has no container.
	 */
	public DataObject getRootObject() {
		DataObject o = this;
		while (o.getContainer() != null) {
			o = o.getContainer();
		}
		return o;
	}

	// ---------------------------------------------------------------- path access

	/**
	 * Walks all steps of the path but the last. Steps: "name", "@name", "..", "name[n]" (from 1),
	 * "name.n" (from 0); a leading "/" starts at the root object.
	 */
	private DataObject walk(String path, String[] steps) {
		// Every intermediate object must be a BasicDataObjectImpl, because getStep is private to
		// this class and is reached through a cast.
		DataObject current = path.startsWith("/") ? getRootObject() : this;
		for (int i = 0; i < steps.length - 1; i++) {
			// Empty steps come from a leading slash or a doubled slash ("/a/b" splits to "", "a",
			// "b") and are skipped.
			if (steps[i].length() == 0) {
				continue;
			}
			Object next = ((BasicDataObjectImpl) current).getStep(steps[i]);
			// A missing value, or a value that is not a data object, ends the walk with null, and
			// callers treat that as an unreachable path.
			if (!(next instanceof DataObject)) {
				return null;
			}
			current = (DataObject) next;
		}
		return current;
	}

	private Object getStep(String step) {
		if ("..".equals(step)) {
			return getContainer();
		}
		if (".".equals(step)) {
			return this;
		}
		// For "items[2]" this gives the list of items and then element 1; an index at or past the
		// list size gives null.
		Object[] nameAndIndex = parseStep(step);
		Property p = getInstanceProperty((String) nameAndIndex[0]);
		if (p == null) {
			return null;
		}
		Object value = get(p);
		if (nameAndIndex[1] != null) {
			List list = (List) value;
			int idx = (Integer) nameAndIndex[1];
			return idx < list.size() ? list.get(idx) : null;
		}
		return value;
	}

	/**
	 * @return {name, zero-based index or null}.
	 */
	private Object[] parseStep(String step) {
		// The "@" is dropped, so attribute steps and element steps resolve the same way.
		if (step.startsWith("@")) {
			step = step.substring(1);
		}
		int b = step.indexOf('[');
		if (b > 0 && step.endsWith("]")) {
			// "[n]" is one-based, so "item[2]" becomes {"item", 1}. A non-numeric index throws
			// NumberFormatException.
			return new Object[] { step.substring(0, b), Integer.parseInt(step.substring(b + 1, step.length() - 1).trim()) - 1 };
		}
		int d = step.lastIndexOf('.');
		// The ".n" form counts only when the whole step is not itself a property name, so a
		// property named "a.1" still resolves directly. "item.0" becomes {"item", 0}.
		if (d > 0 && getInstanceProperty(step) == null) {
			String n = step.substring(d + 1);
			if (n.length() > 0 && n.matches("\\d+")) {
				return new Object[] { step.substring(0, d), Integer.valueOf(n) };
			}
		}
		return new Object[] { step, null };
	}

	private String[] split(String path) {
		return path.split("/");
	}

	/**
	 * Trying the whole path as a name first lets names that contain "/" or "." resolve directly.
	 * Gives null when the walk fails.
	 */
	public Object get(String path) {
		Property p = getInstanceProperty(path);
		if (p != null) {
			return get(p);
		}
		String[] steps = split(path);
		DataObject target = walk(path, steps);
		return target == null ? null : ((BasicDataObjectImpl) target).getStep(steps[steps.length - 1]);
	}

	/**
	 * An unknown last step gets a new open-content property through setStep, but an unreachable
	 * intermediate object throws.
	 */
	public void set(String path, Object value) {
		Property p = getInstanceProperty(path);
		if (p != null) {
			set(p, value);
			return;
		}
		String[] steps = split(path);
		BasicDataObjectImpl target = (BasicDataObjectImpl) walk(path, steps);
		if (target == null) {
			throw new IllegalArgumentException("path '" + path + "' does not lead to a data object.");
		}
		target.setStep(steps[steps.length - 1], value);
	}

	private void setStep(String step, Object value) {
		Object[] nameAndIndex = parseStep(step);
		String name = (String) nameAndIndex[0];
		Property p = getInstanceProperty(name);
		if (p == null) {
			p = defineOpenContentProperty(name, value);
		}
		// An indexed step replaces an existing list element, so the index must already exist in
		// the list.
		if (nameAndIndex[1] != null) {
			((List) get(p)).set((Integer) nameAndIndex[1], value);
		} else {
			set(p, value);
		}
	}

	/**
	 * Resolves the Property that the last step names, with any index removed, or null.
	 */
	private Property property(String path) {
		Property p = getInstanceProperty(path);
		if (p == null) {
			String[] steps = split(path);
			DataObject target = walk(path, steps);
			if (target != null) {
				p = target.getInstanceProperty((String) parseStep(steps[steps.length - 1])[0]);
			}
		}
		return p;
	}

	public boolean isSet(String path) {
		Property p = property(path);
		if (p == null) {
			return false;
		}
		// An identity match means the path was a direct property of this object. Otherwise the
		// walk is repeated to reach the object that owns the property.
		if (p == getInstanceProperty(path)) {
			return isSet(p);
		}
		String[] steps = split(path);
		DataObject target = walk(path, steps);
		return target.isSet(p);
	}

	public void unset(String path) {
		Property p = getInstanceProperty(path);
		if (p != null) {
			unset(p);
			return;
		}
		String[] steps = split(path);
		DataObject target = walk(path, steps);
		if (target != null) {
			// Any index is removed before the call, so "item[2]" unsets the whole item property
			// rather than one element.
			target.unset((String) parseStep(steps[steps.length - 1])[0]);
		}
	}

	// ---------------------------------------------------------------- index access

	private Property property(int index) {
		// Indexes run through the declared properties first, then the open-content ones in the
		// order getInstanceProperties lists them.
		return (Property) getInstanceProperties().get(index);
	}

	public Object get(int index) {
		return get(property(index));
	}

	public void set(int index, Object value) {
		set(property(index), value);
	}

	public boolean isSet(int index) {
		return isSet(property(index));
	}

	public void unset(int index) {
		unset(property(index));
	}

	// ---------------------------------------------------------------- typed accessors

	private static Object conv(Class clazz, Object value) {
		return DataUtil.convert(clazz, value);
	}

	/**
	 * Each getter converts the value with DataUtil.convert and then casts or unboxes it. The
	 * DataObject and List getters cast without converting.
	 */
	public boolean getBoolean(String path) { return (Boolean) conv(boolean.class, get(path)); }
	public byte getByte(String path) { return (Byte) conv(byte.class, get(path)); }
	public char getChar(String path) { return (Character) conv(char.class, get(path)); }
	public double getDouble(String path) { return (Double) conv(double.class, get(path)); }
	public float getFloat(String path) { return (Float) conv(float.class, get(path)); }
	public int getInt(String path) { return (Integer) conv(int.class, get(path)); }
	public long getLong(String path) { return (Long) conv(long.class, get(path)); }
	public short getShort(String path) { return (Short) conv(short.class, get(path)); }
	public byte[] getBytes(String path) { return (byte[]) conv(byte[].class, get(path)); }
	public BigDecimal getBigDecimal(String path) { return (BigDecimal) conv(BigDecimal.class, get(path)); }
	public BigInteger getBigInteger(String path) { return (BigInteger) conv(BigInteger.class, get(path)); }
	public DataObject getDataObject(String path) { return (DataObject) get(path); }
	public Date getDate(String path) { return (Date) conv(Date.class, get(path)); }
	public String getString(String path) { return (String) conv(String.class, get(path)); }
	public List getList(String path) { return (List) get(path); }
	public Sequence getSequence(String path) { return null; }

	/**
	 * Setters box the primitive and delegate to set by path. Any conversion is left to
	 * set(Property, Object).
	 */
	public void setBoolean(String path, boolean value) { set(path, value); }
	public void setByte(String path, byte value) { set(path, value); }
	public void setChar(String path, char value) { set(path, value); }
	public void setDouble(String path, double value) { set(path, value); }
	public void setFloat(String path, float value) { set(path, value); }
	public void setInt(String path, int value) { set(path, value); }
	public void setLong(String path, long value) { set(path, value); }
	public void setShort(String path, short value) { set(path, value); }
	public void setBytes(String path, byte[] value) { set(path, value); }
	public void setBigDecimal(String path, BigDecimal value) { set(path, value); }
	public void setBigInteger(String path, BigInteger value) { set(path, value); }
	public void setDataObject(String path, DataObject value) { set(path, value); }
	public void setDate(String path, Date value) { set(path, value); }
	public void setString(String path, String value) { set(path, value); }
	public void setList(String path, List value) { set(path, value); }

	public boolean getBoolean(int index) { return (Boolean) conv(boolean.class, get(index)); }
	public byte getByte(int index) { return (Byte) conv(byte.class, get(index)); }
	public char getChar(int index) { return (Character) conv(char.class, get(index)); }
	public double getDouble(int index) { return (Double) conv(double.class, get(index)); }
	public float getFloat(int index) { return (Float) conv(float.class, get(index)); }
	public int getInt(int index) { return (Integer) conv(int.class, get(index)); }
	public long getLong(int index) { return (Long) conv(long.class, get(index)); }
	public short getShort(int index) { return (Short) conv(short.class, get(index)); }
	public byte[] getBytes(int index) { return (byte[]) conv(byte[].class, get(index)); }
	public BigDecimal getBigDecimal(int index) { return (BigDecimal) conv(BigDecimal.class, get(index)); }
	public BigInteger getBigInteger(int index) { return (BigInteger) conv(BigInteger.class, get(index)); }
	public DataObject getDataObject(int index) { return (DataObject) get(index); }
	public Date getDate(int index) { return (Date) conv(Date.class, get(index)); }
	public String getString(int index) { return (String) conv(String.class, get(index)); }
	public List getList(int index) { return (List) get(index); }
	public Sequence getSequence(int index) { return null; }

	public void setBoolean(int index, boolean value) { set(index, value); }
	public void setByte(int index, byte value) { set(index, value); }
	public void setChar(int index, char value) { set(index, value); }
	public void setDouble(int index, double value) { set(index, value); }
	public void setFloat(int index, float value) { set(index, value); }
	public void setInt(int index, int value) { set(index, value); }
	public void setLong(int index, long value) { set(index, value); }
	public void setShort(int index, short value) { set(index, value); }
	public void setBytes(int index, byte[] value) { set(index, value); }
	public void setBigDecimal(int index, BigDecimal value) { set(index, value); }
	public void setBigInteger(int index, BigInteger value) { set(index, value); }
	public void setDataObject(int index, DataObject value) { set(index, value); }
	public void setDate(int index, Date value) { set(index, value); }
	public void setString(int index, String value) { set(index, value); }
	public void setList(int index, List value) { set(index, value); }

	public boolean getBoolean(Property p) { return (Boolean) conv(boolean.class, get(p)); }
	public byte getByte(Property p) { return (Byte) conv(byte.class, get(p)); }
	public char getChar(Property p) { return (Character) conv(char.class, get(p)); }
	public double getDouble(Property p) { return (Double) conv(double.class, get(p)); }
	public float getFloat(Property p) { return (Float) conv(float.class, get(p)); }
	public int getInt(Property p) { return (Integer) conv(int.class, get(p)); }
	public long getLong(Property p) { return (Long) conv(long.class, get(p)); }
	public short getShort(Property p) { return (Short) conv(short.class, get(p)); }
	public byte[] getBytes(Property p) { return (byte[]) conv(byte[].class, get(p)); }
	public BigDecimal getBigDecimal(Property p) { return (BigDecimal) conv(BigDecimal.class, get(p)); }
	public BigInteger getBigInteger(Property p) { return (BigInteger) conv(BigInteger.class, get(p)); }
	public DataObject getDataObject(Property p) { return (DataObject) get(p); }
	public Date getDate(Property p) { return (Date) conv(Date.class, get(p)); }
	public String getString(Property p) { return (String) conv(String.class, get(p)); }
	public List getList(Property p) { return (List) get(p); }
	public Sequence getSequence(Property p) { return null; }

	public void setBoolean(Property p, boolean value) { set(p, value); }
	public void setByte(Property p, byte value) { set(p, value); }
	public void setChar(Property p, char value) { set(p, value); }
	public void setDouble(Property p, double value) { set(p, value); }
	public void setFloat(Property p, float value) { set(p, value); }
	public void setInt(Property p, int value) { set(p, value); }
	public void setLong(Property p, long value) { set(p, value); }
	public void setShort(Property p, short value) { set(p, value); }
	public void setBytes(Property p, byte[] value) { set(p, value); }
	public void setBigDecimal(Property p, BigDecimal value) { set(p, value); }
	public void setBigInteger(Property p, BigInteger value) { set(p, value); }
	public void setDataObject(Property p, DataObject value) { set(p, value); }
	public void setDate(Property p, Date value) { set(p, value); }
	public void setString(Property p, String value) { set(p, value); }
	public void setList(Property p, List value) { set(p, value); }

	// ---------------------------------------------------------------- creation

	public DataObject createDataObject(String propertyName) {
		Property p = getInstanceProperty(propertyName);
		if (p == null) {
			// An unknown name throws here, while set by path defines open content instead.
			throw new IllegalArgumentException("no property '" + propertyName + "' in type " + getType());
		}
		return createDataObject(p);
	}

	public DataObject createDataObject(int propertyIndex) {
		return createDataObject(property(propertyIndex));
	}

	public DataObject createDataObject(Property property) {
		return createDataObject(property, property.getType());
	}

	public DataObject createDataObject(String propertyName, String namespaceURI, String typeName) {
		Property p = getInstanceProperty(propertyName);
		Type t = TypeHelper.INSTANCE.getType(namespaceURI, typeName);
		if (p == null) {
			// For an unknown name an open-content property is defined, with a fresh object of the
			// requested type passed as the sample value.
			p = defineOpenContentProperty(propertyName, DataFactory.INSTANCE.create(t));
		}
		return createDataObject(p, t);
	}

	public DataObject createDataObject(int propertyIndex, String namespaceURI, String typeName) {
		return createDataObject(property(propertyIndex), TypeHelper.INSTANCE.getType(namespaceURI, typeName));
	}

	public DataObject createDataObject(Property property, Type type) {
		DataObject child = DataFactory.INSTANCE.create(type);
		// A many-valued property gets the child appended to its list; a single-valued one has its
		// value replaced.
		if (property.isMany()) {
			getList(property).add(child);
		} else {
			set(property, child);
		}
		return child;
	}

	public Sequence getSequence() {
		return null;
	}

	public DataGraph getDataGraph() {
		return null;
	}

	public ChangeSummary getChangeSummary() {
		return null;
	}
}
