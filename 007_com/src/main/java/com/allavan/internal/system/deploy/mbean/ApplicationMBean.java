package com.allavan.internal.system.deploy.mbean;

import com.allavan.internal.system.deploy.ContributionModel;
import com.allavan.internal.system.domain.DomainModel;
import com.allavan.system.ProductInfo;
import com.allavan.system.license.LicenseModel;
import com.peldelia.system.impl.deploy.hot.HotUpdateEvent;

import java.util.Date;

/**
 * <pre>
 * 应用对应的MBean的接口定义
 * </pre>
 * 
 */
public interface ApplicationMBean {

    /**
     * 查询指定名称contribution
     * 
     * @param contributionName contribution子应用名称
     * @return 子应用对象Contribution
     */
    public ContributionModel findContribution(String contributionName);

    /**
     * 返回应用所有的系统Contribution
     * 
     * @return 系统Contribution数组
     */
    public ContributionModel[] listSystemContributions();

    /**
     * 返回应用所有非系统Contribution
     * 
     * @return 非系统Contribution数组
     */
    public ContributionModel[] listUserContributions();

    /**
     * 从管理服务器下载指定的zip文件，并在当前服务器部署其中的Contribution。
     * 
     * @param zipFilePath zip文件的路径
     * @return 增加结果状态类
     */
    public AppOprStatusModel deployFromGovernor(String zipFilePath);

    /**
     * 在该应用下删除一组Contribution
     * 
     * @param contributionNames contribution名称列表
     * @return 卸载状态对象
     */
    public BaseOprStatus undeployContributions(String[] contributionNames);

    /**
     * <pre>
     * 设置指定serverName对应的服务器名称为相应的同步状态标志
     * 
     *    如果isSynchronized为true,表示内存中和持久化修改成synchronize状态
     * </pre>
     * 
     * @param serverName 待修改的服务器名称。
     * @param isSynchronized 是否需要进行同步。
     */
    public void setSynchronized(String serverName, boolean isSynchronized);

    /**
     * 获取应用的HTTP端口号。
     * 
     * @return HTTP端口号
     */
    public int getHttpPort();

    /**
     * 获得应用配置文件路径.
     * 
     * @return 配置文件路径
     */
    public String getApplicationConfig();

    /**
     * 获得指定集群的应用配置文件路径,仅在启动模式为1时返回,否则返回null.
     * 
     * @param clusterName 集群名
     * @return 配置文件路径
     */
    public String getApplicationConfig(String clusterName);

    /**
     * 获得Log文件列表.
     * 
     * @return 数组
     */
    public String[] listLogFiles();

    /**
     * 列出指定部件工作目录中的所有包名，列出的指定包名以"."分隔.
     * 
     * @param contributionName 部件zip 包名
     * @param extName 扩展名
     * @return 包名数组
     */
    public String[] listPackages(String contributionName, String extName);

    /**
     * 列出指定部件工作目录中的指定包名中的指定文件后缀名的所有文件.
     * 
     * @param contributionName 部件zip 包名
     * @param packageName java包
     * @param extName 扩展名
     * @return 文件数组
     */
    public String[] listFileNamesInPackage(String contributionName, String packageName, String extName);

    /**
     * 返回该应用下所有license信息
     * 
     * @return license信息列表
     */
    public LicenseModel[] listLicenses();

    /**
     * 以格式化的字符串形式返回指定license文件的内容
     * 
     * @param licenseFilename 文件名称
     * @return 格式化的license信息
     */
    public String viewLicense(String licenseFilename);

    /**
     * 返回指定文件名的绝对路径
     * 
     * @param licenseFilename license文件名
     * @return license的绝对路径
     */
    public String getLicenseFilePath(String licenseFilename);

    /**
     * 使用给定的license内容更新license
     * 
     * @param licenseData license的二进制流
     */
    public void updateLicense(byte[] licenseData);

    /**
     * 验证Licence文件的合法性
     * 
     * @param licenseData license二进制流
     * @return 是否合法，true ，合法；否则false
     */
    public boolean validateLicense(byte[] licenseData);

    /**
     * 将指定文件名的指定license进行还原
     * 
     * @param licenseFilename license文件名
     */
    public void restoreLicense(String licenseFilename);

    /**
     * 删除指定文件名的license
     * 
     * @param licenseFilename license文件名
     */
    public void deleteLicense(String licenseFilename);

    /**
     * 更新该应用，使其进行热更新
     * 
     * @param event 热更新事件对象
     */
    public void hotUpdate(HotUpdateEvent event);

    /**
     * 返回当前EOS管理的整个EOS领域（集群）配置信息.
     * 
     * @return EOS领域信息
     */
    public DomainModel getDomain();

    /**
     * 更新对应的EOS领域的信息.
     * 
     * @param domain EOS领域信息
     */
    public void updateDomain(DomainModel domain);

    /**
     * 销毁对应的EOS的domain
     */
    public void destoryDomain();

    /**
     * 获取本应用对应EOS服务器的启动时间
     * 
     * @return 启动时间
     */
    public Date getStartupTime();

    /**
     * 设置EOS服务器Active状态
     * 
     * @param serverName EOS服务器名称
     * @param isActive 服务器是否活动状态
     * @param time 设置状态的时间
     */
    public void setServerActive(String serverName, boolean isActive, Date time);

    // 获取产品对应的基本信息
    public ProductInfo getProductInfo();
}
