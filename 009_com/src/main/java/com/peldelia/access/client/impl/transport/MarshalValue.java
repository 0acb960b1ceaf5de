package com.peldelia.access.client.impl.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * A value in its Java serialized form, as it travels in a web service call.
 */
public class MarshalValue {

	private byte[] serializedForm;

	/**
	 * serializedForm stays null until setSerializedForm, and get() fails on null bytes.
	 */
	public MarshalValue() {
	}

	/**
	 * The value must be serializable, or writeObject throws NotSerializableException, an
	 * IOException. close flushes the stream's buffered data, so the bytes are taken only after it.
	 */
	public MarshalValue(Object value) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(value);
		out.close();
		serializedForm = bytes.toByteArray();
	}

	public byte[] getSerializedForm() {
		return serializedForm;
	}

	/**
	 * The array is kept as given, not copied.
	 */
	public void setSerializedForm(byte[] serializedForm) {
		this.serializedForm = serializedForm;
	}

	/**
	 * The value again; classes are loaded through the context class loader first.
	 */
	public Object get() throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(serializedForm)) {
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// The context class loader can see application classes that the loader of this
				// class may not. The class is loaded without being initialized.
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				if (loader != null) {
					try {
						return Class.forName(desc.getName(), false, loader);
					} catch (ClassNotFoundException e) {
						// fall back to the default resolution
					}
				}
				// Reached when there is no context class loader or it lacks the class.
				return super.resolveClass(desc);
			}
		};
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
