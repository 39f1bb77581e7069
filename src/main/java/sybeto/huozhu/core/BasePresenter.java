/*
 * Keeps the view passed at construction, so subclasses reach their page through mView.
 */
package sybeto.huozhu.core;

/**
 * Presenter 基类，持有它的页面
 */
public class BasePresenter<V extends BaseView> {
    protected V mView;

    public BasePresenter(V mView) {
        this.mView = mView;
    }
}
