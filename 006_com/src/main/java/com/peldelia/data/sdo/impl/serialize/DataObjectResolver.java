/*
 * Serializes a data object for Java serialization as its type URI and name, then a count and
 * name-value pairs of its set properties. On reading, the object is rebuilt through the data
 * factory. readResolve then returns the rebuilt data object in place of this resolver, so callers
 * receive the object itself.
 */
package com.peldelia.data.sdo.impl.serialize;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.impl.ExternalizableDelegator;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization of a data object: its type and its set values, by property name.
 */
public class DataObjectResolver implements ExternalizableDelegator.Resolvable {

	private static final long serialVersionUID = 1L;

	private Object target;

	public DataObjectResolver() {
	}

	public DataObjectResolver(Object target) {
		this.target = target;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		DataObject dataObject = (DataObject) target;
		// String.valueOf turns a null URI into "null" because writeUTF cannot take null;
		// readExternal maps "null" back to null.
		out.writeUTF(String.valueOf(dataObject.getType().getURI()));
		out.writeUTF(dataObject.getType().getName());
		// Pairs are gathered first so their count can be written ahead of them; unset properties
		// are skipped.
		List<Object[]> values = new ArrayList<Object[]>();
		for (Object o : dataObject.getInstanceProperties()) {
			Property p = (Property) o;
			if (dataObject.isSet(p)) {
				Object v = dataObject.get(p);
				// A many-valued value is copied into an ArrayList, so a plain list is written
				// rather than the object's own list.
				values.add(new Object[] { p.getName(), p.isMany() ? new ArrayList((List) v) : v });
			}
		}
		out.writeInt(values.size());
		for (Object[] v : values) {
			out.writeUTF((String) v[0]);
			out.writeObject(v[1]);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		String uri = in.readUTF();
		String name = in.readUTF();
		DataObject dataObject = DataFactory.INSTANCE.create("null".equals(uri) ? null : uri, name);
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			// Values are set by property name in the order they were written.
			dataObject.set(in.readUTF(), in.readObject());
		}
		target = dataObject;
	}

	public Object readResolve() throws ObjectStreamException {
		return target;
	}
}
