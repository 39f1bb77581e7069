/*
 * Shows one category of questions as an expandable list, in which tapping a question row reveals
 * its answer, rendered in a WebView. newInstance stores the tab index in the arguments, and
 * loadData reads it back and posts it, plus one, as the type of a question-list request. On
 * success the response replaces totalList, the list the adapter was built on, and every question
 * is collapsed before the adapter is refreshed. The answer child of a question is rebuilt from the
 * question's content each time the row is expanded.
 */
package sybeto.huozhu.plugin_certification.service;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import sybeto.huozhu.core.BaseFragment;
import sybeto.huozhu.core.BasePresenter;
import sybeto.huozhu.core.net.AesCallBack;
import sybeto.huozhu.core.utils.NoDoubleClickListener;
import sybeto.huozhu.core.utils.ScreenUtils;
import sybeto.huozhu.plugin_certification.CertificationApi;
import sybeto.huozhu.plugin_certification.R;
import sybeto.huozhu.plugin_certification.model.QuestionModel;

public class QuesFragment extends BaseFragment {
    @BindView(R.id.recycler_ques)
    RecyclerView recyclerQues;
    /**
     * The adapter holds this same list, so changes made here show after a notify.
     */
    private List<MultiItemEntity> totalList = new ArrayList<>();
    private BaseQuickAdapter adapter;

    /**
     * 标签
     */
    public static QuesFragment newInstance(int tab) {
        QuesFragment fragment = new QuesFragment();

        Bundle args = new Bundle();
        args.putInt("tab", tab);
        // The tab survives fragment re-creation because it lives in the arguments bundle, not in a
        // field.
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_base_ques;
    }

    @Override
    public void initView() {
        recyclerQues.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ExpandableItemAdapter(totalList);
        recyclerQues.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerQues);
        View view = new View(getActivity());
        // A blank 100dp footer adds empty space after the last item.
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(getActivity(), 100)));
        adapter.addFooterView(view);
    }

    @Override
    protected void loadData() {
        // Needs the fragment to come from newInstance, the only place shown that sets its
        // arguments.
        int tab = getArguments().getInt("tab");
        initData(tab);
    }

    private void initData(int tab) {
        // Tab 0 is sent as type "1" and tab 2 as type "3".
        OkGo.<List<QuestionModel>>post(CertificationApi.URL_QUESTION_LIST)
                .params("type", String.valueOf(tab + 1))
                .execute(new AesCallBack<List<QuestionModel>>(getContext(), false) {
                    @Override
                    public void onSuccess(Response<List<QuestionModel>> response) {
                        // Clearing first means a repeated load replaces the list instead of
                        // appending to it.
                        totalList.clear();
                        for (int i = 0; i < response.body().size(); i++) {
                            totalList.add(response.body().get(i));
                        }
                        // Walks from the end so that collapsing, which removes child rows after
                        // position i, does not shift the positions still to be visited.
                        for (int i = totalList.size() - 1; i >= 0; i--) {
                            if (totalList.get(i) instanceof QuestionModel) {
                                adapter.collapse(i, false, true);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used, and requests are made straight from the fragment.
        return null;
    }

    private class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public ExpandableItemAdapter(List<MultiItemEntity> data) {
            super(data);
            // Type 0 is a question row and type 1 its answer row; the type comes from each item's
            // MultiItemEntity.
            addItemType(0, R.layout.item_question_customer);
            addItemType(1, R.layout.item_question_customer_detail);

        }


        @Override
        protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
            switch (helper.getItemViewType()) {
                case 0:
                    helper.setText(R.id.item_tv_content_ques, ((QuestionModel) item).getTitle());
                    final ImageView imageView = helper.getView(R.id.arrow);
                    // Rows are recycled, so the arrow angle is reset on every bind: 90 degrees
                    // when expanded, 0 when collapsed.
                    if (((QuestionModel) item).isExpanded()) {
                        imageView.setRotation(90);
                    } else {
                        imageView.setRotation(0);
                    }
                    helper.itemView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // The position is read at click time because it moves as rows above
                            // expand or collapse, and it can be NO_POSITION during layout changes.
                            int position = helper.getAdapterPosition();
                            if (position != RecyclerView.NO_POSITION) {
                                if (((QuestionModel) item).isExpanded()) {
                                    collapse(position, true, true);
                                    imageView.setRotation(0);
                                } else {
                                    if (((QuestionModel) item).getSubItems()!=null){
                                        for (int i = 0; i < ((QuestionModel) item).getSubItems().size(); i++) {
                                            ((QuestionModel) item).removeSubItem(((QuestionModel) item).getSubItem(i));
                                        }
                                    }
                                    // Each expand builds a new answer child from the question's
                                    // own content, then the row is expanded and the arrow turned.
                                    QuestionModel.Content content = new QuestionModel.Content();
                                    content.setContent(((QuestionModel) item).getContent());
                                    ((QuestionModel) item).addSubItem(content);
                                    expand(position, true, true);
                                    imageView.setRotation(90);
                                }
                            }
                        }
                    });
                    break;
                case 1:
                    // Answer rows hold QuestionModel.Content items, whose text goes into the row's
                    // WebView.
                    QuestionModel.Content content = (QuestionModel.Content) item;
                    WebView webView = helper.getView(R.id.textView);
                    // The content is rendered as HTML in the WebView, as is, so '#' and '%' show.
                    webView.loadDataWithBaseURL(null, content.getContent(), "text/html", "UTF-8", null);
                    break;


            }
        }
    }
}
