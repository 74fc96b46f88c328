/*
 * Lets the user pick the bank where an account was opened from a list fetched through
 * BankListImpl, and returns the chosen name to the calling activity. onCreate sets the layout and
 * prepares a vertical RecyclerView, then requests page 1 with a page size of 100. A progress bar
 * is shown while the request is pending. On success, an adapter is built from the response's bank
 * list, and tapping a row returns that bank's name. On failure, the error text is shown in a toast
 * and the progress bar is hidden.
 */
package com.caltetra.qfq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.caltetra.qfq.R;
import com.caltetra.qfq.adapter.BankNameRecyclerAdapter;
import com.caltetra.qfq.interfaces.DataCallBack;
import com.caltetra.qfq.interfaces.SetRecyclerViewItemClickListener;
import com.caltetra.qfq.interfacesimplements.BankListImpl;
import com.caltetra.qfq.model.BankListModel;
import com.caltetra.qfq.utils.common.ToastUtil;

import java.util.List;

public class AccountOpenBankActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_account_open_city);
        baseInitView();
        initView();
        // Only the first page is requested, holding up to 100 banks; no later pages are loaded.
        getBankInfo(1, 100 );
    }

    private void initView() {
        setTitleText(getResources().getString(R.string.choose_open_bank));
        setBackClick();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Tells the RecyclerView that changes to the adapter's content do not change its own size,
        // so it can skip full relayouts.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
    }

    /**
     * 获取银行信息
     */
    private void getBankInfo(int page, int pageSize) {
        // The bar is shown before the request starts. The success and failure paths each set it
        // back to GONE.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        new BankListImpl().getBankListInfo(this, page, pageSize, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // The callback hands back a plain Object, so it is cast to BankListModel. A
                    // response of any other type throws ClassCastException, which the catch below
                    // prints.
                    List<BankListModel.BankListBean> lists = ((BankListModel) data).getBank_list();
                    BankNameRecyclerAdapter adapter = new BankNameRecyclerAdapter(AccountOpenBankActivity.this,lists);
                    recyclerView.setAdapter(adapter);
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // The listener is attached after setAdapter. It receives the adapter's list
                    // and the tapped position, and reads the bank name from that entry.
                    adapter.setOnItemClickListener(new SetRecyclerViewItemClickListener() {
                        @Override
                        public void onClick(List<?> list, int position) {
                            Intent intent = new Intent();
                            intent.putExtra("bankname", ((BankListModel.BankListBean)list.get(position)).getName());
                            ToastUtil.makeText(getApplicationContext(), ((BankListModel.BankListBean)list.get(position)).getName(), Toast.LENGTH_SHORT).show();
                            // The caller reads the chosen name from the "bankname" extra with
                            // RESULT_OK. Calling finish right after returns control to that
                            // caller.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String errorMag) {
                // The failure message from BankListImpl is shown as given.
                ToastUtil.makeText(getApplicationContext(), errorMag, Toast.LENGTH_SHORT).show();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

}
