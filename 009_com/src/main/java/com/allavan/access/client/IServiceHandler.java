package com.allavan.access.client;

/**
 * beforeComplete may throw to stop the call. afterComplete cannot throw checked exceptions.
 */
public interface IServiceHandler {

    /**
     * During demanding a service, this method will be called at the time which specific handler being set.
     * The order at which the handler chain is created is also the invocation order
     * @param msg message context
     * @throws Exception
     */
    public void beforeComplete(MessageContext msg) throws Exception;

    /**
     * This method is called at the point that the server have a response for the service demander
     * @param msg message context
     */
    public void afterComplete(MessageContext msg); 
}
