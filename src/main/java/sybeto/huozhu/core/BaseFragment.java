/*
 * Fragment counterpart of BaseActivity, without the title bar. onCreateView inflates getResId()
 * without attaching it (container only supplies layout params), binds views to it, creates the
 * presenter, then calls initView() and loadData() in that order, so loadData can rely on both.
 */
package sybeto.huozhu.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Fragment 基类：填充 getResId() 的布局，绑定控件，initView()，再 loadData()。
 */
public abstract class BaseFragment<P extends BasePresenter> extends Fragment {
    protected P presenter;

    protected abstract int getResId();

    protected abstract void initView();

    protected abstract void loadData();

    protected abstract P initPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResId(), container, false);
        ButterKnife.bind(this, view);
        presenter = initPresenter();
        initView();
        loadData();
        return view;
    }
}
