package com.caltetra.qfq.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.adapter.FundListAdapter;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfacesimplements.FundListImpl;
import com.caltetra.qfq.model.FundListModel;
import com.caltetra.qfq.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资金明细：下拉刷新第一页，滑到底部加载下一页
 */
public class FundListActivity extends BaseActivity {

    //每页条数
    private static final int PAGE_SIZE = 20;

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private TextView mEmpty;
    private LinearLayoutManager mLayoutManager;
    private FundListAdapter mAdapter;
    private List<FundListModel.FundListBean> mFundList = new ArrayList<>();

    //已加载的页数
    private int mPage = 0;
    //是否还有下一页
    private boolean mHasMore = true;
    private boolean mLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_fund_list);
        baseInitView();
        initView();
        showLoading();
        getFundList(1);
    }

    private void initView() {
        setTitleText(getString(R.string.fund_list_title));
        setBackClick();
        mEmpty = (TextView) findViewById(R.id.fund_list_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.fund_list_recycler);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new FundListAdapter(this, mFundList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滑到最后一条时加载下一页
                if (dy > 0 && mHasMore && !mLoading
                        && mLayoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    getFundList(mPage + 1);
                }
            }
        });

        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.fund_list_swipe_refresh);
        mSwipeRefresh.setColorSchemeResources(R.color.refresh_color_green);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFundList(1);
            }
        });
    }

    /**
     * 获取第 page 页资金记录，第 1 页替换列表，其余页追加
     */
    private void getFundList(final int page) {
        mLoading = true;
        new FundListImpl().getFundList(this, page, PAGE_SIZE, new DataCallBack() {
            @Override
            public void onSuccess(Object obj) {
                FundListModel model = (FundListModel) obj;
                List<FundListModel.FundListBean> list = model.getFund_list();
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (page == 1) {
                    mAdapter.clearList();
                }
                mAdapter.addList(list);
                mAdapter.notifyDataSetChanged();
                mPage = page;
                mHasMore = list.size() >= PAGE_SIZE;
                mEmpty.setVisibility(mAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                finishLoading();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.makeText(FundListActivity.this, error, Toast.LENGTH_SHORT).show();
                finishLoading();
            }
        });
    }

    private void finishLoading() {
        mLoading = false;
        hideLoading();
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        }
    }
}
