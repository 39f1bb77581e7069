/*
 * Serializable holder that Gson fills from decrypted data, with field names matching the JSON
 * keys. Every field, status and has_protocol included, is a string, so callers compare with "1",
 * "2" and so on. There are no setters, so values come only from deserialization.
 */
package sybeto.huozhu.plugin_certification.model;

import java.io.Serializable;

/**
 * 企业认证信息（getEnterprise、ocrLicense 的 data）
 * status：0 未提交，1 已认证，2 认证失败，3/4 认证中；has_protocol：1 已签约
 */
public class CertificationModel implements Serializable {
    private String enterprise_name;
    private String license_num;
    private String corporation;
    private String license;
    private String status;
    private String has_protocol;
    private String refuse_reason;

    public String getEnterprise_name() {
        return enterprise_name;
    }

    public String getLicense_num() {
        return license_num;
    }

    public String getCorporation() {
        return corporation;
    }

    public String getLicense() {
        return license;
    }

    public String getStatus() {
        return status;
    }

    public String getHas_protocol() {
        return has_protocol;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }
}
