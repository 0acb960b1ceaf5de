/*
 * Holds the Java-side model of one WSDL document: services keyed by local name, port types keyed
 * by qualified name, global element properties and a flag. All of these are filled in from outside
 * after construction through the add and set methods. Lookups go from a service name to its port's
 * endpoint address, and from a qualified name to a port type or global element. The collections
 * are plain, unsynchronized ones.
 */
package com.peldelia.ext.infra.wsclient;

import com.allavan.infra.xsd.model.IProperty;
import com.peldelia.infra.wsclient.impl.WSPort;
import com.peldelia.infra.wsclient.impl.WSPortType;
import com.peldelia.infra.wsclient.impl.WSService;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * wsdl定义与Java的映射
 * 
 */
public class WSWsdl {

    /**
     * services
     */
    private Map<String, WSService> services = new HashMap<String, WSService>();
    /**
     * portTypes
     */
    private Map<QName, WSPortType> portTypes = new HashMap<QName, WSPortType>();
    
    /**
     * wsdl文件所在地址
     */
    private URL location;

    /**
     * 全局元素
     */
    private List<String> globalElements = new ArrayList<String>();
    /**
     * Kept apart from globalElements. addGlobalElement and getGlobalElement use only this list,
     * while globalElements holds strings set from outside.
     */
    private List<IProperty> globalElementProperties = new ArrayList<IProperty>();

    /**
     * 该WSDL中是否含有EOS部分
     */
    private boolean hasEOSPart;

    /**
     * 构造函数
     * 
     * @param location
     */
    public WSWsdl(URL location) {
        this.location = location;
        parse();
    }

    /**
     * 解析wsdl
     */
    private void parse() {
    }

    /**
     * @param name
     * @return
     */
    public WSService getService(String name) {
        return services.get(name);
    }

    /**
     * 返回所有的service
     * 
     * @return
     */
    public Map<String, WSService> getServices() {
        // A read-only view of the live map, not a copy.
        return Collections.unmodifiableMap(services);
    }

    /**
     * Getter
     * 
     * @return
     */
    public URL getLocation() {
        return location;
    }

    /**
     * 加入服务
     * 
     * @param service
     */
    public void addServce(WSService service) {
        if (service != null) {
            // Keyed by local part only, so a later service with the same local name in another
            // namespace replaces the earlier one.
            services.put(service.getName().getLocalPart(), service);
        }
    }
    
    public void addPortType( WSPortType portType ){
    	if( portType != null ){
    		 // A later port type with an equal QName replaces the earlier one.
    		 portTypes.put( portType.getName(), portType );
    	}
    }
    
    public WSPortType getPortType( QName qName ){
    	return portTypes.get( qName );
    }

    /**
     * 根据service name,port name 找到该port的endPoint对应的地址
     * 
     * @param serviceQName
     * @param portName
     * @return
     */
    public String getEndpoint(String serviceQName, String portName) {
        // serviceQName must be a key as stored by addServce, which is the local name. An unknown
        // service name throws NullPointerException here.
        WSService wsservice = services.get(serviceQName);
        WSPort port = wsservice.getPort(portName);
        return port.getEndpoint();
    }

    /**
     * 若只知道service local 名字,找到该wsdl对应的qname
     * 
     * @param serviceName
     * @return
     */
    public String getServiceQName(String serviceName) {
        // Keys are already local names, so this returns serviceName itself when such a service
        // exists and null otherwise. A null serviceName throws once the map has any entry.
        for (String lname : this.getServices().keySet()) {
            if (serviceName.equals(lname)) {
                return lname;
            }
        }
        return null;
    }

    public boolean isHasEOSPart() {
        return hasEOSPart;
    }

    public void setHasEOSPart(boolean hasEOSPart) {
        this.hasEOSPart = hasEOSPart;
    }

    /**
     * Returns the live list, so changes callers make alter this model.
     */
    public List<String> getGlobalElements() {
        return globalElements;
    }
    
    public List<IProperty> getGlobalElementProperties(){
    	return globalElementProperties;
    }
    
    public void addGlobalElement( IProperty property ){
    	globalElementProperties.add(property);
    }
    
    public IProperty getGlobalElement( QName name ){
    	// Linear scan matching both local name and namespace URI; the earliest added match is
    	// returned, and null when nothing matches.
    	for( IProperty property : globalElementProperties ){
    		if( property.getName().equals( name.getLocalPart() )
    				&& property.getURI().equals( name.getNamespaceURI() ) ){
    			return property;
    		}
    	}
    	return null;
    }

    /**
     * Keeps the passed list itself rather than copying it, so later changes to that list show up
     * here.
     */
    public void setGlobalElements(List<String> globalElements) {
        this.globalElements = globalElements;
    }

}
