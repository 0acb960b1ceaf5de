/*
 * Carries one call's request, response, fault and handler-chain progress. The handler lists are
 * transient and Java deserialization does not run field initializers, so both lists are null on a
 * deserialized copy, while the request, response, fault and index travel with it.
 */
package com.allavan.access.client;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Context the context that will be passed from Client Handler to Server Handler <br>
 */
public class MessageContext implements Serializable {
	private static final long serialVersionUID = 9186830858468663864L;

	private transient List<IServiceHandler> executionChain = new ArrayList<IServiceHandler>();

    private InvokeResponse res = new InvokeResponse();
    
    private InvokeRequest req = new InvokeRequest();

    private Exception fault;

    /**
     * Starts at 0 and changes only through the setter; the class itself never advances it.
     */
    private int currentHandlerIndex;
    
    private transient List<IServiceHandler> executedHandlers = new ArrayList<IServiceHandler>();

    public MessageContext() {
        super();
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through
     * getExecutionChain.
     */
    public void setExceutionChain(List<IServiceHandler> handlers) {
        this.executionChain = handlers;
    }

    public List<IServiceHandler> getExecutionChain() {
        return executionChain;
    }

    public String getServiceName(){
        return null;
    }
    
    public void setFault(Exception fault) {
        this.fault = fault;
    }

    public int getCurrentHandlerIndex() {
        return currentHandlerIndex;
    }

    public void setCurrentHandlerIndex(int currentHandlerIndex) {
        this.currentHandlerIndex = currentHandlerIndex;
    }
    
    /**
     * Appends in call order, so the list records handlers in the order they ran, duplicates
     * included.
     */
    public void addExecutedHandler(IServiceHandler handler){
        executedHandlers.add(handler);
    }
    
    public List<IServiceHandler> getExecutedHandlers(){
        return executedHandlers;
    }

	public InvokeRequest getReq() {
		return req;
	}

	public void setReq(InvokeRequest req) {
		this.req = req;
	}

	public InvokeResponse getRes() {
		return res;
	}

	public void setRes(InvokeResponse res) {
		this.res = res;
	}

}
