/*
 * Keeps one process-wide list of MessageHandler objects, guarded by the class lock and shared by
 * all factories, and creates the concrete factory by reflection. newInstance takes the class name
 * from a system property keyed by this class's canonical name, with a built-in default. It loads
 * the class through Class.forName and then through the thread context class loader, instantiates
 * it, and checks that it extends this class. Callers are then built per service URL through
 * newCaller.
 */
package com.peldelia.ext.infra.wsclient;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public abstract class CallerFactory {

    protected static List<MessageHandler> globalHandlers = new ArrayList<MessageHandler>();
    
    /**
     * Returns a read-only view rather than a copy, so later additions and removals show through
     * it.
     */
    public synchronized static List<MessageHandler> getGlobalHandlers() {
    	return Collections.unmodifiableList( globalHandlers );
    }
    
    public synchronized static void addGlobalHandler( MessageHandler handler ) {
    	globalHandlers.add( handler );
    }
    
    public synchronized static void addGlobalHandler( int index, MessageHandler handler ) {
    	// An index outside 0..size-1 appends instead of throwing. With 3 handlers, index 3 or -1
    	// both append at the end, while index 1 inserts before the current second handler.
    	if ( index < 0 || index > globalHandlers.size()-1 ){
    		globalHandlers.add( handler );
    	}else{
    		globalHandlers.add( index, handler );
    	}
    }
    
    public synchronized static void addGlobalHandlers( Collection<MessageHandler> handler ) {
    	globalHandlers.addAll( handler );
    }
    
    public synchronized static void clearGlobalHandlers() {
    	globalHandlers.clear();
    }
    
    /**
     * Unlike addGlobalHandler, an out-of-range index here throws IndexOutOfBoundsException.
     */
    public synchronized static void removeGlobalHandlers( int index ) {
    	globalHandlers.remove( index );
    }
    
    
	/**
	 * Gets a new instance of Caller
	 * 
	 * @return
	 */
	public abstract Caller newCaller( URL wsURL );

    /**
     * Creates a new CallerFactory instance.
     * 
     */
    public static CallerFactory newInstance() {
        String className =
            System.getProperty(CallerFactory.class.getCanonicalName(), "com.peldelia.infra.wsclient.impl.CallerFactoryImpl");

        Class cls = null;
        try {
            // Class.forName uses this class's own loader; the context class loader is tried only
            // for classes that loader cannot find.
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            try {
                cls =
                    Thread.currentThread().getContextClassLoader().loadClass(
                        className);
            } catch (ClassNotFoundException e1) {
                throw new RuntimeException("CallerFactory class not found:"
                    + className);
            }
        }

        Object o = null;
        try {
            // Needs an accessible no-argument constructor; any failure, including an exception
            // thrown by that constructor, is wrapped in a RuntimeException naming the class.
            o = cls.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("failed to create CallerFacrory: "
                + className, e);
        }

        if (!(o instanceof CallerFactory)) {
            throw new RuntimeException("Class not extends "
                + CallerFactory.class.getCanonicalName() + ": " + className);
        }
        return (CallerFactory) o;
    }
}
