/*
 * Endpoint URLs for certification and feedback requests, each formed by appending a path to
 * Api.BaseUrl, e.g. BaseUrl + "questionList".
 */
package sybeto.huozhu.plugin_certification;

import sybeto.huozhu.core.net.Api;

public class CertificationApi {
    //上传营业执照
    public static final String URL_UPLOAD_ZHIZHAO = Api.BaseUrl + "enterpriseAtte";
    //获取营业执照信息
    public static final String URL_GET_ENTERPRISE = Api.BaseUrl + "getEnterprise";
    //提交问题反馈
    public static final String URL_QUESTION_RETURN = Api.BaseUrl + "questionReturn";
    //查询问题反馈信息
    public static final String URL_QUESTION_LIST = Api.BaseUrl + "questionList";

    public static final String URL_GET_EQB_URL = Api.BaseUrl + "getEqbUrl";

    /**
     * Like the others, this is joined once when the class initialises, so a later change to
     * Api.BaseUrl would not reach it.
     */
    public static final String URL_OCR_LICENSE = Api.BaseUrl + "ocrLicense";

}
