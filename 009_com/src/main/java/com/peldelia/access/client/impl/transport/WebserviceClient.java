/*
 * Sends an IPortableInput to a remote web service as one serialized byte array through the Axis2
 * RPC client, calling the "invoke" operation in TARGET_SPACE, then turns the returned byte array
 * back into an IPortableResult with MarshalValue.
 */
package com.peldelia.access.client.impl.transport;

import com.allavan.system.method.IPortableInput;
import com.allavan.system.method.IPortableResult;

import javax.xml.namespace.QName;

import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.rpc.client.RPCServiceClient;

/**
 * WebserviceClient description: WebService调用者。
 */
public class WebserviceClient {

    public static final String TARGET_SPACE = "http://transport.impl.client.access.peldelia.com";

    public static final String TARGET_OPERATION = "invoke";

    /**
     * <p>
     * Method: invokeService
     * </p>
     * <p>
     * description ：调用WebService。
     * </p>
     *
     * @param url   WebService地址.
     * @param input IPortableInput.
     */
    public static IPortableResult invokeService(String url, IPortableInput input) throws Exception {
        RPCServiceClient serviceClient = new RPCServiceClient();
        Options options = serviceClient.getOptions();

        // WS-Addressing headers are switched off for the outgoing message.
        options.setProperty("disableAddressingForOutMessages", Boolean.TRUE);

        // The read and connection timeouts both use 480000 ms, that is eight minutes.
        options.setProperty("SO_TIMEOUT", new Integer(480000));
        options.setProperty("CONNECTION_TIMEOUT", new Integer(480000));

        EndpointReference targetEPR = new EndpointReference(url);
        options.setTo(targetEPR);
        QName opFindEntry = new QName(TARGET_SPACE, TARGET_OPERATION);
        MarshalValue value = new MarshalValue(input);
        Object[] opFindEntryArgs = new Object[]{value.getSerializedForm()};
        // The empty array only supplies byte[].class as the expected return type, so response[0]
        // can be cast straight to the raw result bytes.
        byte[] b = new byte[0];
        Object[] response = serviceClient.invokeBlocking(opFindEntry,
                opFindEntryArgs, new Class[]{b.getClass()});
        byte[] result = (byte[]) response[0];
        MarshalValue value1 = new MarshalValue();
        value1.setSerializedForm(result);
        return (IPortableResult) value1.get();

    }

}
