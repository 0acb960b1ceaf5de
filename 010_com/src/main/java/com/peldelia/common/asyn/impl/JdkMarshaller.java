/*
 * Serializes any object to bytes with standard Java object serialization and reads it back,
 * serving as an IMarshaller. marshal writes one object into an in-memory stream and returns the
 * bytes; unmarshal reads one object back from such bytes. The data and every object it references
 * must be Serializable, or marshal throws.
 */
package com.peldelia.common.asyn.impl;

import com.peldelia.ext.common.asyn.IMarshaller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class JdkMarshaller implements IMarshaller<Object, byte[]> {

    public byte[] marshal(Object data) throws Exception {
        ByteArrayOutputStream byteOut = null;
        ObjectOutputStream objectOut = null;
        try {
            byteOut = new ByteArrayOutputStream();
            objectOut = new ObjectOutputStream(byteOut);
            objectOut.writeObject(data);

            return byteOut.toByteArray();
        } finally {
            try {
                byteOut.close();
            } catch (IOException e) {
                // ignore
            }
            try {
                objectOut.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    public Object unmarshal(byte[] undata) throws Exception {
        ObjectInputStream oin = null;

        try {
            oin = new ObjectInputStream(new ByteArrayInputStream(undata));

            // Reads exactly one object; bytes from marshal come back as a new instance of the same
            // class, not the original object.
            return oin.readObject();
        } finally {
            try {
                oin.close();
            } catch (Throwable e) {
                // ignore
            }
        }
    }

}
