/*
 * Central static access point for the parsed licence held by ImprimaturParser. Lookups go through
 * getImprimaturProperty, which validates the first licence and resolves a plain or
 * "group:component" name; the checkComponent overloads turn that property into a yes/no answer and
 * return false instead of throwing. Authorized language and concurrency are read once and cached
 * in static fields until clearImprimatur resets the flags. A separate valid flag and reason are
 * set from outside (by the start-up listener) and only read here, and getInstallModel parses a
 * licence file independently of the loaded one.
 */
package com.peldelia.ext.common.l7e;

import com.allavan.system.log.LogFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.common.l7e.impl.ImprimaturParser;
import com.peldelia.common.l7e.impl.ImprimaturParserUtil;
import com.peldelia.common.l7e.impl.ImprimaturUtil;
import com.peldelia.common.l7e.impl.pirate.PirateValidate;
import com.peldelia.common.l7e.impl.property.ImprimaturConcurrency;
import com.peldelia.common.l7e.impl.property.ImprimaturInternational;
import com.peldelia.ext.common.l7e.exception.EOSImprimaturException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

public class ImprimaturMgr {
    private static Logger log = LogFactory.getLogger(ImprimaturMgr.class);
    /**
     * Global validity state written by the start-up listener when the pirate check fails; nothing
     * in this class changes it on its own.
     */
    static private boolean valid = true;
    static private String invalidReason = "Invalid License";
    static private long concurrentyCount;
    /**
     * Cache flags: once true, the matching getter returns its cached value without looking at the
     * licence again. Only clearImprimatur sets them back to false.
     */
    static private boolean hasInitCocurrency = false;
    static private String authorizedLanguage;
    static private boolean hasInitLanguage = false;

    ImprimaturProperty peldelia;
    ImprimaturProperty world;
    ImprimaturProperty eos;

    static private boolean embeddedLicenseFlag = false;  // 设置是否使用了内嵌的冲印

    /**
     * 是否内嵌了冲印
     * 
     * @return
     */
    public static boolean isEmbeddedLicense() {
        return embeddedLicenseFlag;
    }

    /**
     * 设置内嵌冲印状态
     */
    public static void setEmbeddedLicense(boolean bool) {
        embeddedLicenseFlag = bool;
    }

    public static boolean validatePirate() { // 验证盗版
        return PirateValidate.validateAll();
    }

    /**
     * 内存中去除冲印信息
     */
    public static void clearImprimatur() {
        // Resetting both flags here makes the next language or concurrency call read the licence
        // again instead of returning stale cached values.
        ImprimaturParser.getInstance().clearAllImprimatur();
        ImprimaturContext.clear();
        hasInitCocurrency = false;
        hasInitLanguage = false;
    }

    /**
     * 验证组件
     * 
     * @param name
     * @return
     */
    public static ImprimaturModel checkComponentModel(String name) throws EOSImprimaturException {
        // Unlike checkComponent, this lets EOSImprimaturException reach the caller. The message is
        // copied whenever the property exists, whether or not it validates, and a missing property
        // leaves the model as constructed.
        ImprimaturModel result = new ImprimaturModel();
        ImprimaturProperty property = getImprimaturProperty(name);
        if (property != null) {
            if (property.validate()) {
                result.setValidate(true);
            }
            result.setMessage(property.getMessage());
        }
        return result;
    }
    
    /**
     * 验证组件
     * 
     * @param name
     * @return
     */
    public static boolean checkComponent(String name, IImprimaturValidator validator) {
        boolean result = false;
        ImprimaturProperty property = null;
        try {
            property = getImprimaturProperty(name);
        } catch (EOSImprimaturException e) {
            log.error(e);
            return false;
        }
        if (property != null) {
            // Delegates to the two-argument validate, whose base version returns false, so this
            // yields true only for property types that override it.
            if (property.validate(null, validator)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 验证组件
     * 
     * @param name
     * @param value
     * 验证的值
     * @return
     */
    public static boolean checkComponent(String name, String value, IImprimaturValidator validator) {
        boolean result = false;
        ImprimaturProperty property = null;
        try {
            property = getImprimaturProperty(name);
        } catch (EOSImprimaturException e) {
            log.error(e);
            return false;
        }
        if (property != null) {
            if (property.validate(value, validator)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 验证组件
     *
     * @param name 属性名
     * @param conn 数据库连接
     * @return
     */
    public static boolean checkComponent(String name, Connection conn) {
        // Fallback value used when there is no connection or the database metadata cannot be read.
        String value = "unlimited";
        if (conn != null) {
            try {
                // The database product name reported by the driver becomes the value checked
                // against the property, via checkComponent(name, value).
                value = conn.getMetaData().getDatabaseProductName();
            } catch (SQLException e) {
                value = "unlimited";
            }
        }
        return checkComponent(name, value);
    }

    /**
     * 验证组件
     * 
     * @param name 属性名
     * @param value 传递的参数值
     * @return
     */
    public static boolean checkComponent(String name, String value) {
        boolean result = false;
        ImprimaturProperty property = null;
        try {
            property = getImprimaturProperty(name);
        } catch (EOSImprimaturException e) {
            log.error(e);
            return false;
        }
        if (property != null) {
            if (property.validate(value)) {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * 验证组件
     * 
     * @param name 属性名
     * @return
     */
    public static boolean checkComponent(String name) {
        boolean result = false;
        ImprimaturProperty property = null;
        try {
            property = getImprimaturProperty(name);
        } catch (EOSImprimaturException e) {
            log.error(e);
            return false;
        }
        if (property != null) {
            if (property.validate()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否嵌入式license
     * 
     * @return
     */
    public static boolean isEmbedImprimatur() {
        return getImprimatur().isEmbed();
    }

    /**
     * @return the Imprimatur
     */
    public static Imprimatur getImprimatur() {
        Imprimatur result = null;
        Imprimatur[] results = ImprimaturParser.getInstance().getImprimaturs();
        // Takes the first parsed licence; an empty array would raise
        // ArrayIndexOutOfBoundsException here.
        result = results[0];
        return result;
    }

    /**
     * @return the Imprimatur
     */
    public static Imprimatur getImprimatur(String edition) {
        Imprimatur result = null;
        Map<String, Imprimatur> results = ImprimaturParser.getInstance().getAllImprimatur();
        result = results.get(edition);
        return result;
    }

    /**
     * 
     * @param name
     * @return
     */
    public static String getImprimaturPropertyValue(String name) {
        String result = null;
        ImprimaturProperty property = null;
        try {
            property = getImprimaturProperty(name);
        } catch(EOSImprimaturException e) {
            log.error(e);
            return null;
        }
        // Falls back to a plain property value on the licence when no property object matches, so
        // a null from getImprimaturProperty is not the same as "no value".
        if (property != null) {
            result = property.getValue();
        } else {
            result = getImprimatur().getPropertyValue(name);
        }
        return result;
    }

    /**
     * 获取属性，包括组件
     * 
     * @param name component:release
     * @return
     */
    public static ImprimaturProperty getImprimaturProperty(String name) throws EOSImprimaturException {
        ImprimaturProperty result = null;
        // Null or empty names return null before the licence is touched or validated.
        if (name == null || name.length() < 1) {
            return result;
        }
        Imprimatur imprimatur = getImprimatur();
        // The licence is validated on every lookup, before any property is resolved.
        imprimatur.validate();
        if (name.indexOf(":") < 0) {
            result = imprimatur.getProperty(name);
        } else {
            // For "component:release", the part before the first colon names a group property and
            // the next part names a child in its comps map; further parts are ignored. If the
            // first property is not a group, the result stays null.
            String[] propertyNames = name.split(":");
            ImprimaturProperty tmp = imprimatur.getProperty(propertyNames[0]);
            if (tmp.isGroup()) {
                result = tmp.getComps().get(propertyNames[1]);
            }
        }
        return result;
    }

    /**
     * 获取授权的语言
     * 
     * @return
     */
    public static String getAuthorizedLanguage() {
        // Returns the cached value after the first completed lookup, even if that value is an
        // empty string.
        if (hasInitLanguage) return authorizedLanguage;
        ImprimaturInternational imprimaturInternational = null;
        try {
            imprimaturInternational = getImprimaturPropertyInternationl();
        } catch (EOSImprimaturException e) {
            // On a lookup error, null is returned and the flag stays false, so the next call tries
            // again.
            log.error(e);
            return null;
        }
        if(imprimaturInternational != null){
            imprimaturInternational.validate();
            authorizedLanguage = imprimaturInternational.getAuthorizedLanguage();
        }else{
            // With no "international" property of the expected type, an empty string is cached as
            // the authorized language.
            authorizedLanguage = "";
        }
        hasInitLanguage = true;
        return authorizedLanguage;
    }

    /**
     * 获取授权的并发数
     * 
     * @return
     */
    public static long getAuthorizedConcurrency() {
        if (hasInitCocurrency) return concurrentyCount;
        ImprimaturConcurrency concurrencyProperty = null;
        try {
            concurrencyProperty = getImprimaturPropertyConcurrency();
        } catch (EOSImprimaturException e) {
            log.error(e);
            // A lookup error returns 0 without caching, unlike the missing-property case below.
            return 0;
        }
        if(concurrencyProperty != null){
            concurrencyProperty.validate();
            concurrentyCount = concurrencyProperty.getCocurrentyCount();
        }else{
            // A missing or differently typed "concurrency" property caches a count of 5.
            concurrentyCount = 5;
        }
        hasInitCocurrency = true;
        return concurrentyCount;
    }

    /**
     * 获取给安装程序用的model
     * 
     * @param path 冲印文件路径
     * @return
     */
    public static InstallModel getInstallModel(String path) {
        InstallModel installModel = new InstallModel();
        // Empty input returns a model whose expireDay was never set, so it is null.
        if (path == null || path.length() < 1) {
            return installModel;
        }
        try {
            Map<String, Imprimatur> imprimaturs = ImprimaturParserUtil.parseImprimaturFile(path);
            Imprimatur[] imps = new Imprimatur[imprimaturs.size()];
            imprimaturs.values().toArray(imps);
            // Only the first value from the parsed map is examined.
            Imprimatur imprimatur = imps[0];
            ImprimaturProperty property = imprimatur.getProperty("expiration");
            String expirtedate = property.getValue();
            if("unlimited".equals(expirtedate)){
                installModel.setExpireDay("unlimited");
                return installModel;
            }
            Date date = ImprimaturUtil.paserDateString(expirtedate);
            Date currentDate = new Date();
            // The day count is made negative by prefix alone: if betweenDate gives 3 for a date
            // already passed, expireDay becomes "-3", otherwise "3".
            int size = ImprimaturUtil.betweenDate(date, currentDate);
            if (date.before(currentDate)) {
                installModel.setExpireDay("-" + size);
            } else {
                installModel.setExpireDay("" + size);
            }
        } catch (Throwable e) {
            log.error(e);
        }
        return installModel;
    }

    /**
     * @return the ImprimaturPropertyInternationl
     */
    private static ImprimaturInternational getImprimaturPropertyInternationl() throws EOSImprimaturException {
        ImprimaturInternational result = null;
        ImprimaturProperty imprimaturProperty = null;
        imprimaturProperty = getImprimaturProperty("international");
        if (imprimaturProperty != null) {
            // The type check guards the cast, so a property of the wrong class is treated like a
            // missing one.
            if(imprimaturProperty instanceof ImprimaturInternational) {
                result = (ImprimaturInternational) imprimaturProperty;
            }
        }
        return result;
    }

    /**
     * @return the ImprimaturProperty Concurrency
     */
    private static ImprimaturConcurrency getImprimaturPropertyConcurrency() throws EOSImprimaturException {
        ImprimaturConcurrency result = null;
        ImprimaturProperty imprimaturProperty = null;
        imprimaturProperty = getImprimaturProperty("concurrency");
        if (imprimaturProperty != null) {
            if(imprimaturProperty instanceof ImprimaturConcurrency) {
                result = (ImprimaturConcurrency) imprimaturProperty;
            }
        }
        return result;
    }

    public static String getInvalidReason() {
        return invalidReason;
    }

    public static void setInvalidReason(String invalidReason) {
        ImprimaturMgr.invalidReason = invalidReason;
    }

    public static boolean isValid() {
        return valid;
    }

    public static void setValid(boolean valid) {
        ImprimaturMgr.valid = valid;
    }

}
