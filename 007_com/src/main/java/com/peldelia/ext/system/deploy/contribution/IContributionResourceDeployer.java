package com.peldelia.ext.system.deploy.contribution;

import com.allavan.internal.system.deploy.mbean.ContributionOprStatusModel;

/**
 * 构件资源发布的处理器，用来将构件的具体资源项加载或删除到相应的的容器中
 * 
 * 
 */
public interface IContributionResourceDeployer {
	/**
	 * 发布构件资源
	 * 
	 * @param arg 发布构件资源参数
	 * @param e 部署事件
	 * @return <code>ContributionOprStatusModel</code>
	 */
	public ContributionOprStatusModel deploy(ContributionDeployArg arg,ContributionDeployEvent e);
	
	/**
	 * 返回Deloyer的名称
	 * 
	 * @return 资源选项名称
	 */
	public String  getOptionName();

}
