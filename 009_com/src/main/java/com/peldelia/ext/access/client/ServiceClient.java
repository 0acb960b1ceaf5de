/*
 * Sends a held message context through a transport chosen by the protocol of the request's
 * serviceEndpoint parameter. The context comes from the constructor or the setter and must be set
 * before send is called.
 */
package com.peldelia.ext.access.client;

import com.allavan.access.client.MessageContext;
import com.allavan.access.client.mbean.ServiceEndpoint;
import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.access.client.impl.transport.TransportSender;
import com.peldelia.access.client.impl.transport.TransportSenderProvider;

public class ServiceClient {
	
    private static final Logger logger = TraceLoggerFactory.getLogger(ServiceClient.class);
	
	private MessageContext msgContext;

	public ServiceClient() {
		
	}
	
	public ServiceClient(MessageContext msgContext) {
		this.msgContext = msgContext;
	}
	
	public void send() throws Exception {
		// The request parameter "serviceEndpoint" must be a ServiceEndpoint; its protocol string
		// is the key that selects the sender.
		String protrol = ((ServiceEndpoint)msgContext.getReq().getParam("serviceEndpoint")).getProtrol();
        if(logger.isDebugEnabled()){
        	logger.debug("client use the " + protrol + " protrol to send message");		
        }
        
		/**
		 * 这个地方只需要根据不同的协议获取不同的transport,让相关的transport去完成后面相应的操作
		 */
		TransportSender sender = TransportSenderProvider.INSTANCE.getTransportSender(protrol);
		// Delivery and any further handling of the message are left entirely to the chosen sender.
		sender.send(msgContext);
	}

	public MessageContext getMsgContext() {
		return msgContext;
	}

	public void setMsgContext(MessageContext msgContext) {
		this.msgContext = msgContext;
	}
}
