/*
 * Shows the paginated comments for one comment key, with pull-to-refresh and load-more both driven
 * by the single offset field. initData builds each request from the current offset, and its
 * callbacks use offset == 0 to tell a first-page load from a later page. Posting through the
 * write-comment dialog calls back into onUpdate, which refreshes the list from the first page. The
 * launching intent can also ask to open the write dialog on entry, or to turn the write entry off.
 */
package com.alverix.xinjie.ui.news;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alverix.xinjie.App;
import com.alverix.xinjie.Constant;
import com.alverix.xinjie.R;
import com.alverix.xinjie.adapter.NewsCommentListAdapter;
import com.alverix.xinjie.base.BaseActivity;
import com.alverix.xinjie.requestbean.GetCommentListReq;
import com.alverix.xinjie.responsebean.BaseBeanArrayRsp;
import com.alverix.xinjie.responsebean.GetCommentListRsp;
import com.alverix.xinjie.tools.RecycleViewTool;
import com.alverix.xinjie.ui.dialog.WriteCommentDialog;
import com.alverix.xinjie.view.MultiStateView;
import com.alverix.xinjie.view.TopHeadView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**评论列表*/
public class NewsCommentListActivity extends BaseActivity
		implements WriteCommentDialog.OnUpdateCommentListener {

	private NewsCommentListAdapter commentAdapter;
	private TopHeadView mTopHeadView;

	private XRecyclerView recyclerView;
	private TextView shuo;
	/**
	 * Start index of the page being requested. onLoadMore adds one page size before requesting,
	 * and a failed later page subtracts it again. With a page size of 10: 0, then 10, then a
	 * failure puts it back to 0, so the next load-more asks for 10 again.
	 */
	int offset = 0;
	private WriteCommentDialog dialog;
	private String commentKey;
	private MultiStateView stateView;
	private static final String KEY ="KEY" ;
	private boolean isOpenComment;
	private static final String OPEN ="OPEN" ;
	private static final String ALLOW ="ALLOW" ;
	private boolean isAllowComment;


	/**
	 * The target class is passed in, so the caller picks which activity these three extras reach.
	 */
	public static Intent newIntent(Context mContext,Class mClass,String key,boolean isOpenComment,boolean isAllowComment){
		Intent mIntent = new Intent();
		mIntent.setClass(mContext,mClass);
		mIntent.putExtra(KEY, key);
		mIntent.putExtra(OPEN, isOpenComment);
		mIntent.putExtra(ALLOW, isAllowComment);
		return  mIntent;
	}

	@Override
	protected int getLayoutId() {
		commentKey = getIntent().getStringExtra(KEY);
		isOpenComment = getIntent().getBooleanExtra(OPEN, false);
		// A missing ALLOW extra means writing is allowed, while a missing OPEN extra means the
		// dialog stays closed.
		isAllowComment = getIntent().getBooleanExtra(ALLOW, true);
		return R.layout.activity_news_comment_list;
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		shuo = getViewById(R.id.shuo);
		mTopHeadView = getViewById(R.id.comment_back_headView);
		mTopHeadView.setHeadTitle("全部评论");
		stateView = getViewById(R.id.stateView);
		recyclerView = getViewById(R.id.recyclerView);
		stateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
		View empty =stateView.getView(MultiStateView.VIEW_STATE_EMPTY);
		((ImageView)empty.findViewById(R.id.image)).setImageResource(R.drawable.pinglunbig);
		((TextView)empty.findViewById(R.id.guide)).setText("暂时没有任何评论");
		RecycleViewTool.getVerticalRecyclerView(recyclerView,this,false);
		commentAdapter = new NewsCommentListAdapter(this);
		recyclerView.setAdapter(commentAdapter);
		// The header is inflated against the list with attach set to false, so it gets the list's
		// layout params without being added twice.
		recyclerView.addHeaderView(getHeaderView());
	}


	@Override
	protected void initData() {
		GetCommentListReq req = new GetCommentListReq();
		req.key = commentKey;
		req.offset = offset;
		App.getInstance().requestJsonArrayDataGet(req, new Response.Listener<BaseBeanArrayRsp<GetCommentListRsp>>() {
			@Override
			public void onResponse(BaseBeanArrayRsp<GetCommentListRsp> response) {
				// Both branches end whichever indicator this request started: the refresh header
				// for the first page, the load-more footer otherwise.
				if(offset==0){
					recyclerView.refreshComplete();
				}else{
					recyclerView.loadMoreComplete();
				}
				if(response!=null&&response.status==1&&response.info!=null){
					if(offset==0){
						// Only the first page chooses between content and empty state, and setList
						// replaces the rows, while later pages are appended.
						stateView.setViewState(response.info.size()>0?MultiStateView.VIEW_STATE_CONTENT:MultiStateView.VIEW_STATE_EMPTY);
						commentAdapter.setList(response.info);
					}else{
						commentAdapter.addAll(response.info);
					}
					// A short page ends load-more: with a page size of 10, a page of 7 rows turns
					// off further loading.
					if(response.info.size()<Constant.Companion.getPAGE_NUM()){
						recyclerView.setNoMore(true);
					}
				}else {
					// A failed later page leaves the list already shown untouched and is asked for
					// again by the next load-more.
					if(offset==0){
						stateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
					}else{
						offset -=Constant.Companion.getPAGE_NUM();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error shows the error state for the first page only.
				if(offset==0){
					recyclerView.refreshComplete();
					stateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
				}else{
					recyclerView.loadMoreComplete();
					offset -=Constant.Companion.getPAGE_NUM();
				}
			}
		});
	}


	@Override
	protected void initListeners() {
		shuo.setOnClickListener(new View.OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {
				if (dialog == null) {
					// The dialog is built once with the comment key and reused on later clicks;
					// the listener routes a posted comment back to onUpdate.
					dialog = WriteCommentDialog.newIntent(commentKey,"0");
					dialog.setUpdateListener(NewsCommentListActivity.this);
				}
				dialog.show(getFragmentManager(), getLocalClassName());
			}
		});

		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts from the first page, so the response callback takes the
				// offset == 0 path.
				offset = 0;
				initData();
			}

			@Override
			public void onLoadMore() {
				offset +=Constant.Companion.getPAGE_NUM();
				initData();
			}
		});

		if (isOpenComment) {
			// The caller asked for the writing dialog to open as soon as the list appears.
			shuo.performClick();
		}
		// setOnClickListener makes the view clickable, so turning clicks off has to come after the
		// listener is set.
		if (!isAllowComment) {
			shuo.setText("本文暂不支持添加评论");
			shuo.setClickable(false);
		}
	}


	public View getHeaderView() {
		return LayoutInflater.from(this).inflate(R.layout.layout_news_comment_list_header, recyclerView, false);
	}

	@Override
	public void onUpdate() {
		// Going through the list's refresh shows the refresh header and lands in onRefresh, which
		// resets offset and reloads page one.
		recyclerView.refresh();
	}
}
