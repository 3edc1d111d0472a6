/*
 * Lets the user search news by keyword and page through the results. The keyboard's search action
 * sets the offset to 0 and calls goSearch. Load-more adds 20 and calls goSearch again, so both
 * paths and the reply handlers share the one offset field. goSearch sends the box's current text
 * with that offset, then replaces the rows for the first page or appends them for later pages.
 * When a later page fails, the handlers subtract the 20 again so the next load-more asks for the
 * same page. The delete button is visible only while the box holds text.
 */
package com.alverix.xinjie.ui.news;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alverix.xinjie.App;
import com.alverix.xinjie.R;
import com.alverix.xinjie.adapter.SearchListAdapter;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.requestbean.GetNewsSearchListReq;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetNewsSearchListRsp;
import com.alverix.xinjie.tools.KeyBoardUtils;
import com.alverix.xinjie.tools.RecycleViewTool;
import com.alverix.xinjie.view.MultiStateView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SearchActivity extends BaseActivity {

    // 列表控件
    private XRecyclerView recyclerView;
    private SearchListAdapter adapter;

    // 搜索框
    private EditText search;
    private View delete;
    private TextView cancel;

    private MultiStateView stateView;

    private int offset = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        cancel = getViewById(R.id.cancel);
        search = getViewById(R.id.search);
        delete = getViewById(R.id.delete);
        stateView = getViewById(R.id.stateView);

        recyclerView = getViewById(R.id.recyclerView);
        // Pull-to-refresh is off, so a new search starts only from the keyboard action, and
        // load-more is the only way to page through results.
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setFootViewText("正在加载", "报友！就这么多啦~");
        RecycleViewTool.getVerticalRecyclerView(recyclerView, this, false);
        adapter = new SearchListAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.loadMoreComplete();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        // 删除输入框内容
        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is hidden at once. Clearing the text also fires afterTextChanged,
                // which finds the button already hidden and does nothing.
                delete.setVisibility(View.INVISIBLE);
                search.setText("");
            }
        });
        // 关闭搜索框
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 搜索内容修改监听
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The visibility checks make each branch act only on a change: the button appears
                // with the first character and hides again when the box is emptied.
                if (s.length() > 0 && delete.getVisibility() != View.VISIBLE) {
                    delete.setVisibility(View.VISIBLE);
                } else if (s.length() == 0 && delete.getVisibility() == View.VISIBLE) {
                    delete.setVisibility(View.INVISIBLE);
                }
            }
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a query. Returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The offset is reset before the search so that a new keyword starts at the
                    // first page and its reply replaces the old list.
                    offset = 0;
                    goSearch();
                    KeyBoardUtils.closeKeybord(search, SearchActivity.this);
                }
                return false;
            }
        });

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            public void onRefresh() {
            }

            public void onLoadMore() {
                // This step of 20 must match the 20 subtracted on failure. From offset 20 a
                // load-more asks for 40, and if that fails the offset goes back to 20.
                offset = offset + 20;
                goSearch();
            }

        });

        // Clicking the empty view sets the loading state first and then repeats the search.
        // Clicking the error view repeats the search without changing the state.
        stateView.getView(MultiStateView.VIEW_STATE_EMPTY).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                // Only first-page replies set the empty and error states, so this retry asks for
                // the page at the current offset.
                goSearch();
            }
        });

        stateView.getView(MultiStateView.VIEW_STATE_ERROR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSearch();
            }
        });
    }

    /**
     * 执行搜索指令
     */
    private void goSearch() {
        // 请求
        if (TextUtils.isEmpty(search.getText())) {
            // With an empty box no request is sent, whether the call came from the keyboard,
            // load-more or a retry.
            showToast("请输入关键字");
        } else {
            // The keyword is read from the box on every call, so a load-more sends whatever text
            // is in the box now together with the shared offset.
            GetNewsSearchListReq req = new GetNewsSearchListReq();
            req.q = search.getText().toString();
            req.offset = offset;

            App.getInstance().requestJsonArrayDataGet(req, new Response.Listener<BaseBeanArrayRsp<GetNewsSearchListRsp>>() {
                @Override
                public void onResponse(BaseBeanArrayRsp<GetNewsSearchListRsp> response) {
                    // A null reply shows no toast, while a non-success reply shows the server's
                    // msg. Only a first-page failure changes the state to error; a later page is
                    // asked for again by the next load-more.
                    if (response == null || response.status != 1 || response.info == null) {
                        if (response != null) {
                            showToast(response.msg);
                        }
                        if (offset == 0) {
                            stateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        } else {
                            // Subtracting the page step lets the next load-more retry the same
                            // page. The early return keeps the completion code below from running
                            // a second time.
                            offset = offset - 20;
                            recyclerView.loadMoreComplete();
                            return;
                        }
                    } else {
                        // On the first page this content state is replaced just below by content or
                        // empty, depending on whether rows came back. On later pages it stays content.
                        stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        if (offset == 0) {
                            stateView.setViewState(response.info.size() > 0 ? MultiStateView.VIEW_STATE_CONTENT : MultiStateView.VIEW_STATE_EMPTY);
                            adapter.setList(response.info);
                        } else {
                            adapter.addAll(response.info);
                        }
                    }

                    // Stops the indicator that matches the page just loaded. For offset 0 this
                    // ends the refresh state, even though pull-to-refresh is disabled.
                    if (offset == 0) {
                        recyclerView.refreshComplete();
                    } else {
                        recyclerView.loadMoreComplete();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport errors change the state only on the first page. Later pages keep
                    // their rows and are asked for again by the next load-more.
                    if (offset == 0) {
                        stateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        recyclerView.refreshComplete();
                    } else {
                        offset = offset - 20;
                        recyclerView.loadMoreComplete();
                    }
                }
            });
        }
    }
}
