package com.allavan.spring;

import javax.sql.DataSource;

/**
 * DAS的DAO实现父类。<br>
 * 您可以通过继承该类,用该类中的eosDasTemplate调用持久层方法，操作数据库。
 * <li>如果你不想继承本类，也可以直接在自己的类中直接声明一个DASTemplate,例如：
 * <pre>
 * <code>
 * private DASTemplate eosDasTemplate;
 * public void setDataSource(DataSource dataSource) {
 * eosDasTemplate = new DASTemplate(dataSource);
 * }
 * </code>
 * </pre>
 * <li>使用了本类，您的DAO类可以通过getDASTemplate()操作数据库,例如：
 * <pre><code>
 * getDASTemplate().insertEntity(entity);
 * </code></pre>
 * 
 */
public class DASDaoSupport {

	/**
	 * Stays null until setDataSource runs. Each call replaces it with a new template bound to the
	 * given source.
	 */
	private DASTemplate eosDasTemplate;

	/**
	 * 设置数据源，并创建操作该数据源的Template。
	 * 如需使用Template操作，请直接使用getDASTemplate()
	 * 
	 * @param dataSource
	 *            DataSource
	 */
	public void setDataSource(DataSource dataSource) {
		eosDasTemplate = new DASTemplate(dataSource);
	}
	
	/**
	 * 此方法需要先调用setDataSource设置数据源
	 * @return 当前Template所操作的数据源
	 */
	public DataSource getDataSource() {
		// Needs setDataSource to have run first, because the template is only created there.
		return this.eosDasTemplate.getDataSource();
	}

	
	/**
	 * 获取操作当前数据源的Template
	 * @return DASTemplate
	 */
	final public DASTemplate getDASTemplate() {
		// Final, so subclasses cannot swap in another template. Returns null if setDataSource has
		// not run yet.
		return eosDasTemplate;
	}

}
