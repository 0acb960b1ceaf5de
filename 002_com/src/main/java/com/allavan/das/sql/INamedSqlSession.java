package com.allavan.das.sql;

import com.peldelia.ext.das.sql.DASSqlRuntimeException;

import java.util.List;

/**
 * 定义ibatis框架的sql接口。
 * 
 * 
 */
public interface INamedSqlSession {
	/**
	 * 关闭session
	 */
	void close();

	/**
	 * 执行sql 
	 *
	 * @param statementName sql的别名
	 * @param parameterObject 执行参数
	 * 
	 * @return Integer 
	 * @throws DASSqlRuntimeException 
	 */
	Integer execute(String statementName, Object parameterObject) throws DASSqlRuntimeException;

	/**
	 * 查询数据
	 * 
	 * @param statementName sql的别名
	 * @param parameterObject 执行参数
	 * 
	 * @return List 
	 * @throws DASSqlRuntimeException 
	 */
	List queryForList(String statementName, Object parameterObject) throws DASSqlRuntimeException;

	/**
	 * 查询数据
	 * 
	 * @param statementName sql的别名
	 * @param parameterObject 执行参数
	 * @param skipResults
	 * @param maxResults
	 * 
	 * @return List 
	 * @throws DASSqlRuntimeException 
	 */
	List queryForList(String statementName, Object parameterObject, int skipResults, int maxResults) throws DASSqlRuntimeException;

	/**
	 * 查询数量
	 * 
	 * @param statementName sql的别名
	 * @param parameterObject 执行参数
	 * 
	 * @return int - 查询出来的数据条数
	 * @throws DASSqlRuntimeException 
	 */
	int count(String statementName, Object parameterObject) throws DASSqlRuntimeException;

	/**
	 * 开始批处理
	 *
	 * @throws DASSqlRuntimeException 
	 */
	public void startBatch() throws DASSqlRuntimeException;

	/**
	 * 执行批处理
	 * 
	 * @return int
	 * @throws DASSqlRuntimeException 
	 */
	public int executeBatch() throws DASSqlRuntimeException;

}
