package sybeto.huozhu.plugin_certification.service;

import sybeto.huozhu.core.BaseView;

/**
 * des:客服中心
 */

interface ContactView extends BaseView {

}
