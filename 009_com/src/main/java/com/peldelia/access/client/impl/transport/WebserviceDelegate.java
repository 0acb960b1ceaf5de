/*
 * Server side of the web service call: invoke unmarshals the request bytes, checks that they hold
 * an IPortableInput, runs it through the local method caller and marshals the result back to
 * bytes. Each stage turns its failure into an EOSAccessRuntimeException with its own code, so the
 * code shows which step failed.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.access.client.exception.EOSAccessRuntimeException;
import com.allavan.system.exception.EOSRuntimeException;
import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;
import com.peldelia.ext.system.method.LocalMethodCaller;

/**
 * WebserviceDelegate description: WebService方式远程调用时服务端接受后的处理类。
 */
public class WebserviceDelegate implements IRemoteCallDelegate {

    /**
     * <p>
     * Method: invoke
     * </p>
     * <p>
     * description ：服务端处理。
     * </p>
     *
     * @return 序列化后的调用结果
     */
    public byte[] invoke(byte[] input) throws EOSRuntimeException {
        MarshalValue value = new MarshalValue();
        value.setSerializedForm(input);
        Object obj = null;
        try {
            obj = value.get();
        } catch (Exception e) {
            throw new EOSAccessRuntimeException(
                    EOSAccessRuntimeException.CLIENT_12000020, e.getMessage(),
                    e);
        }

        // This also covers a null deserialized object, since instanceof is false for null; the
        // exception carries no cause.
        if (!(obj instanceof IPortableInput)) {
            throw new EOSAccessRuntimeException(
                    EOSAccessRuntimeException.CLIENT_12000030);
        }
        IPortableResult result = null;
        MarshalValue value2 = null;
        try {
            result = LocalMethodCaller.getInstance().call(
                    (IPortableInput) obj);

        } catch (Exception e) {
            throw new EOSAccessRuntimeException(
                    EOSAccessRuntimeException.CLIENT_12000040, e.getMessage(),
                    e);
        }
        try {
            // Marshalling gets a separate code because by this point the local call itself has
            // already succeeded.
            value2 = new MarshalValue(result);
        } catch (Exception e) {
            throw new EOSAccessRuntimeException(
                    EOSAccessRuntimeException.CLIENT_12000060, e.getMessage(),
                    e);
        }
        return value2.getSerializedForm();
    }

}
