package com.peldelia.ext.infra.wsclient;

import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The three call overloads differ only in the optional header and attachment maps. Each returns
 * the service results as an array and may throw any Throwable.
 */
public interface Caller {
	
	/**
	 * @param params：服务的参数，包括pojo和list
	 * @param attachments: 服务需要集成到消息中的附件
	 * @param header: 服务的headers数组，字符串的key 
	 * @return
	 * @throws Throwable
	 */
	public Object [] call( URL wsURL,String serviceName,String portName,String apiName,Object [] params, Map<String,Object> header, Map<String,Object> attachments) throws Throwable;
	
	/**
	 * @param params：服务的参数，包括pojo和list
	 * @param header 外部传入的携带的headers信息
	 */
	public Object [] call( URL wsURL,String serviceName,String portName,String apiName,Object [] params, Map<String,Object> header) throws Throwable;
	
	/**
	 * @param params:服务的参数, 包括pojo和list
	 */
    public Object [] call( URL wsURL,String serviceName,String portName,String apiName,Object [] params) throws Throwable;
    
    /**
     * index sets the handler's position within this caller's own handler list.
     */
    public void addHandler( int index, MessageHandler h );
    
    public void addHandlers( List<MessageHandler> h );
}
