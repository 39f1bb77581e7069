/*
 * Presenter that only passes its ContactView to BasePresenter and adds nothing.
 */
package sybeto.huozhu.plugin_certification.service;

import sybeto.huozhu.core.BasePresenter;

/**
 * des:客服中心
 */

class ContactPresenter extends BasePresenter<ContactView> {

    public ContactPresenter(ContactView mView) {
        super(mView);
    }
}
