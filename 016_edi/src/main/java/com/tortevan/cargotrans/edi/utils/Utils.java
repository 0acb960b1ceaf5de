/*
 * Turns a text signature such as "sp_test(uid IN int,count OUT int)" into a configured
 * ProcedureBean. The name before the parenthesis becomes the SQL, and each comma-separated
 * definition becomes an in, inout or out parameter. Input values are looked up by name in a map or
 * in a bean's properties, then converted to the Java type of the declared SQL type. The overloads
 * differ only in how the ProcedureBean gets its connection, and all of them end in the
 * ProcedureBean form.
 */
package com.tortevan.cargotrans.edi.utils;

import com.tortevan.cargotrans.edi.bean.ProcedureBean;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.hibernate.SessionFactory;
import org.hibernate.engine.spi.SessionFactoryImplementor;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

public class Utils {
	
	/**
	 * Used only for convertIfNecessary type conversion, never to wrap a bean.
	 */
	private static final BeanWrapper TypeWrapper = new BeanWrapperImpl();
	
	
	/**
	 * Format: SpName(paramName [in|inout|out] type,...)</br> Sample:
	 * sp_oprAnalysisHourAgentWise(opr_date out datetime,cargo in
	 * varchar(256),rcv_port in int2 ,option_type in int,dport inout int)
	 */
	public static ProcedureBean parseProcedure(String spName, Object param, ProcedureBean procedure) throws Exception {
		int index = spName.indexOf('(');
		// Index 0 is also rejected, so the procedure name must be non-empty.
		if (index <= 0) {
			throw new IllegalArgumentException("Unkown storedprocedure format:" + spName);
		}
		// lastIndexOf keeps inner parentheses such as varchar(256) inside the parameter list.
		int end = spName.lastIndexOf(')');
		if (end <= 0) {
			throw new IllegalArgumentException("Unkown storedprocedure format:" + spName);
		}
		procedure.setSql(spName.substring(0, index));
		Map<String, Object> paramMap = toNamedParameters(param);
		String paramInfos = spName.substring(index + 1, end);
		// StringUtils.split drops empty tokens, so doubled commas or spaces create no entries, and
		// "rcv_port in int2 " still gives three tokens.
		String[] paramDefs = StringUtils.split(paramInfos, ',');
		for (String paramInfo : paramDefs) {
			String[] paramItem = StringUtils.split(paramInfo, ' ');
			// A definition needs "name type" or "name in|inout|out type"; anything else is skipped.
			if (paramItem.length < 2 || paramItem.length > 3) {
				continue;
			}
			String pName;
			String pType;
			String sqltype;
			// Two tokens mean name and type with direction in, so "uid int" becomes an in
			// parameter.
			if (paramItem.length == 2) {
				pName = paramItem[0];
				sqltype = paramItem[1];
				pType = "in";
			} else {
				pName = paramItem[0];
				pType = paramItem[1];
				sqltype = paramItem[2];
			}
			int sqlType = ProcedureBean.getSqlType(sqltype);
			// Directions match case-insensitively, and any middle word other than in or inout,
			// such as OUT, registers an out parameter that takes no input value.
			if ("in".equalsIgnoreCase(pType) || "inout".equalsIgnoreCase(pType)) {
				Class<?> paramType = ProcedureBean.sqlTypeToJavaType(sqlType);
				Object paramValue = getParamValue(pName, paramMap);
				try {
					// If conversion fails, the exception is swallowed and the unconverted value is
					// passed on.
					paramValue = TypeWrapper.convertIfNecessary(paramValue, paramType);
				} catch (Exception e) {
				}
				if ("in".equalsIgnoreCase(pType)) {
					procedure.addInParameter(pName, paramValue, sqlType);
				} else {
					procedure.addInOutParameter(pName, paramValue, sqlType);
				}
			} else {
				procedure.addOutParameter(pName, sqlType);
			}
		}
		return procedure;
	}

	/**
	 * @param bNewSession
	 *            whether use new session, if the all operations is use the main
	 *            session,you will be input as false,otherwise will be set to
	 *            true
	 */
	public static ProcedureBean parseProcedure(String spName, Object param, SessionFactory sessionFactory, boolean bNewSession)
			throws Exception {
		// bNewSession is passed unchanged to the ProcedureBean constructor.
		ProcedureBean procedure = new ProcedureBean(sessionFactory, bNewSession);
		return parseProcedure(spName, param, procedure);
	}

	/**
	 * Format: SpName(paramName [in|inout|out] type,...)</br> Sample:
	 * sp_oprAnalysisHourAgentWise(opr_date out datetime,cargo in
	 * varchar(256),rcv_port in int2 ,option_type in int,dport inout int)
	 */
	public static ProcedureBean parseProcedure(String spName, Object param, SessionFactory sessionFactory) throws Exception {
		return parseProcedure(spName, param, sessionFactory, false);
	}

	/**
	 * Format: SpName(paramName [in|inout|out] type,...)</br> Sample:
	 * sp_oprAnalysisHourAgentWise(opr_date out datetime,cargo in
	 * varchar(256),rcv_port in int2 ,option_type in int,dport in int)
	 */
	public static ProcedureBean parseProcedure(String spName, Object param, DataSource dataSource) throws Exception {
		ProcedureBean procedure = new ProcedureBean();
		procedure.setDataSource(dataSource);
		return parseProcedure(spName, param, procedure);
	}

	/**
	 * A name absent from the map yields null.
	 */
	private static Object getParamValue(String name, Map<String, Object> paramMap) {
		return paramMap.get(name);
	}

	/**
	 * 从SessionFactory中获得数据源
	 */
	public static DataSource getDataSource(SessionFactory sessionFactory) {
		if (sessionFactory instanceof SessionFactoryImplementor) {
			try {
				// If the first provider lookup throws, the provider from getJdbcServices() is
				// tried instead, and a SessionFactory that is not a SessionFactoryImplementor
				// gives null.
				return ((SessionFactoryImplementor) sessionFactory).getConnectionProvider().unwrap(DataSource.class);
			} catch (Exception e) {
				return ((SessionFactoryImplementor) sessionFactory).getJdbcServices().getConnectionProvider().unwrap(DataSource.class);
			}
		}
		return null;
	}
	
	public static Map<String, Object> toNamedParameters(Object param) {
		if (param instanceof Map<?, ?>) {
			// A Map is returned as the same instance without copying, so its keys must already be
			// the parameter names.
			return (Map<String, Object>) param;
		} else if (param == null || BeanUtils.isSimpleValueType(param.getClass())) {
			// null and simple values such as numbers or strings give null.
			return null;
		} else {
			final BeanWrapper beanWrapper = new BeanWrapperImpl(param);
			final PropertyDescriptor[] propertyDescriptors = beanWrapper.getPropertyDescriptors();
			final Map<String, Object> namedParameters = new HashMap<String, Object>();
			for (final PropertyDescriptor propertyDescriptor : propertyDescriptors) {
				String propertyName = propertyDescriptor.getName();
				// Skips the class property that comes from getClass.
				if ("class".equals(propertyName)) {
					continue;
				}
				Object value = beanWrapper.getPropertyValue(propertyName);
				if (value == null) {
					value = "";
				}
				// Null properties have already become "". Arrays lose their null items and become
				// Object[], and an array left empty becomes "", so {"A", null} gives ["A"] and
				// {null} gives "".
				if (value.getClass().isArray()) {
					List<Object> notNullArrayItems = new ArrayList<Object>();
					for (int i = 0; i < Array.getLength(value); i++) {
						Object itemValue = Array.get(value, i);
						if (itemValue != null) {
							notNullArrayItems.add(itemValue);
						}
					}
					value = notNullArrayItems.toArray();
					if (((Object[]) value).length == 0) {
						value = "";
					}
				}
				namedParameters.put(propertyName, value);
			}
			return namedParameters;
		}
	}

}
