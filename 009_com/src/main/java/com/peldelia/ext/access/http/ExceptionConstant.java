/*
 * Defines eight-digit error codes as string constants, each value repeating the digits in its own
 * name.
 */
package com.peldelia.ext.access.http;

/**
 * 为了保证根据异常能够快速地定位问题，每一个异常都要有一个唯一的编号，
 * 该类用于定义所有与此模块相关的运行时异常编号。
 * RuntimeException = 8位数字，例如:12080608
 */
public class ExceptionConstant {

    public static final String HTTP_12101001 = "12101001";

    public static final String HTTP_12101002 = "12101002";

    public static final String HTTP_12101003 = "12101003";
    
    public static final String HTTP_12101004 = "12101004";
    
    public static final String HTTP_12101005 = "12101005";
    
    public static final String HTTP_12101006 = "12101006";
    
    public static final String HTTP_12101007 = "12101007";
    
    public static final String HTTP_12101008 = "12101008";
    
    public static final String HTTP_12101009 = "12101009";
    
    public static final String HTTP_12101010 = "12101010";

    public static final String HTTP_12101011 = "12101011";
    
    /**
     * Has no state; an instance adds nothing beyond the static constants.
     */
    public ExceptionConstant() {
        super();
    }

}
