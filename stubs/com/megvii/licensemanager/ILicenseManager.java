/*
 * Stand-in for the Face++ licence SDK (com.megvii.licensemanager), not served by any registry: what
 * Manager needs of a licence manager it registers (LivenessLicenseManager, IDCardQualityLicenseManager).
 */
package com.megvii.licensemanager;

/**
 * 授权管理
 */
public interface ILicenseManager {

    /**
     * 向授权服务器申请时携带的上下文
     */
    String getContext(String uuid);

    /**
     * 已缓存授权的有效期，0 为没有授权
     */
    long checkCachedLicense();
}
