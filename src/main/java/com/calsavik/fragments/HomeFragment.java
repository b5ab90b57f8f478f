/*
 * Shows a grid of Article_title records fetched from Bmob twelve at a time, newest first, with
 * pull-to-refresh and paged loading driven by AutoLoadListener. currentPage picks how many records
 * to skip. The static mState keeps a refresh and a load-more from overlapping, and every query
 * completion resets it to STATE_NONE. Results go through executeOnLoadDataSuccess or
 * executeOnLoadDataError, which set the adapter's footer state and the EmptyLayout. Tapping an
 * item opens NewsScroll with its Bo string, and the search text and floating button open
 * Dictionary.
 */
package com.calsavik.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.update.BmobUpdateAgent;

import com.sloop.fonts.FontsManager;
import com.calsavik.R;
import com.calsavik.activity.Dictionary;
import com.calsavik.activity.NewsScroll;
import com.calsavik.base.BaseAdapterHelper;
import com.calsavik.base.ViewHolderHelper;
import com.calsavik.bean.Article_title;
import com.calsavik.utility.Utility;
import com.calsavik.utils.AutoLoadListener;
import com.calsavik.utils.Network;
import com.calsavik.widget.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener  {
	/**
	 * NONE，表示当前既不是下拉刷新也不是上拉加载更多<br/>
	 * REFRESH,表示当前正在执行下拉刷新操作<br/>
	 * LOADMORE,表示当前正在执行上拉加载更多操作<br/>
	 * NOMORE,表示当前没有更多数据可以加载了
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_REFRESH = 1;
	public static final int STATE_LOADMORE = 2;
	public static final int STATE_NOMORE = 3;
	public static final int STATE_PRESSNONE = 4;
	/**
	 * Static, so one value is shared by all instances of this fragment and outlives a view.
	 * onCreateView resets it to STATE_NONE.
	 */
	public static int mState = STATE_NONE;
	private static final String TAG = "MainActivity";
	private static String URL_PATH;
	private static final String log = "HomeFragment";

	private GridView lv;

	private TextView selayout;
	private FloatingActionButton go;
	private LinearLayout erro;
	private TextView erro_text;
	private boolean isConnected;
	private Context mContext = null;
	View rootView = null;
	private Context context = getActivity();
	/**
	 * Zero-based page index. A query skips currentPage * limit records.
	 */
	private int currentPage = 0;
	private int limit = 12;
	private BaseAdapterHelper<Article_title> mAdapter;
	protected EmptyLayout mErrorLayout;
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext=getActivity();

		rootView = inflater.inflate(R.layout.fragment_home,container,false);

		// Runs every time this view is created, not once per app start.
		BmobUpdateAgent.forceUpdate(getActivity());//自动更新

		//判断网络连接
		isConnected = Utility.checkNetworkConnection(mContext);

		FontsManager.initFormAssets(getActivity(),"fonts/a.ttf");

		selayout=(TextView)rootView.findViewById(R.id.tv_search);
		erro_text=(TextView)rootView.findViewById(R.id.erro_text);

		mErrorLayout=(EmptyLayout)rootView.findViewById(R.id.error_layout);
		// Tapping the error layout restarts from the first page, unless a refresh is already
		// running.
		mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				currentPage = 0;
				if (mState != STATE_REFRESH) {
					mState = STATE_REFRESH;
					mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
					initData();
				}

			}
		});
		mSwipeRefreshLayout=(SwipeRefreshLayout) rootView.findViewById(R.id.mSwipeRefreshLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		// Each record shown needs a non-null Image, since convert reads its file URL directly. Cn
		// goes into the view with id tibetan and Bo into news_title.
		mAdapter = new BaseAdapterHelper<Article_title>(getActivity(), R.layout.item_bmob_news) {
			@Override
			protected void convert(ViewHolderHelper helper, Article_title item) {
				//图像的加载
				String url=item.getImage().getFileUrl();
				helper.setText(R.id.tibetan,item.getCn())

						.setText(R.id.news_title,item.getBo())
						.setImageByPicasso(R.id.image_home, url);

			}
		};
		lv = (GridView) rootView.findViewById(R.id.lv);
		lv.setAdapter(mAdapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				//最后有两个用于刷新显示的item，点击时不进入
				if (position > (mAdapter.getCount() - (mAdapter.getBlankCount() + 2))) {
					return;
				}
				Intent intents = new Intent();
				// Bo is the only value passed on. NewsScroll receives it under the extra name Bo.
				Article_title article = (Article_title) mAdapter.getItem(position);
				Bundle b = new Bundle();
				b.putString("Bo",article.getBo());//点击进入新闻所用的是Bo
				intents.putExtras(b);
				intents.setClass(getActivity(), NewsScroll.class);
				startActivity(intents);

			}
		});

		// Scroll events reach callBack, which starts a next-page load only when its checks pass.
		lv.setOnScrollListener(new AutoLoadListener(callBack));
		// Reset because mState is static and may still hold a value from an earlier view of this
		// fragment.
		mState = STATE_NONE;

		selayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent =new Intent(getActivity(),Dictionary.class);
				startActivity(intent);
			}
		});
		erro=(LinearLayout)rootView.findViewById(R.id.erro_layout);
		erro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Restarts the host activity with its own intent. overridePendingTransition(0, 0)
				// around finish suppresses the close and open animations.
				Intent intent = getActivity().getIntent();
				getActivity().overridePendingTransition(0, 0);
				getActivity().finish();
				getActivity().overridePendingTransition(0, 0);
				startActivity(intent);
			}
		});
		//没有网络的话就进行对话框提醒
		if (!isConnected){
			erro.setVisibility(View.VISIBLE);
			Utility.noNetworkAlert(getActivity());
		}

		//如果没有存储写入权限，则请求权限
		int checksdcardpermission= ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (checksdcardpermission== PackageManager.PERMISSION_DENIED){
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),Manifest.permission.WRITE_EXTERNAL_STORAGE)){

			}
			// Request code 100 identifies this request in the host activity's permission result
			// callback.
			ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},100);
		}
		go=(FloatingActionButton)rootView.findViewById(R.id.fab_search);
			go.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(getActivity(),Dictionary.class);
					startActivity(intent);
				}
			});


		// Loads whatever page currentPage names. On a fresh fragment that is page 0, the newest 12
		// records.
		initData();//初始化首页数据
		FontsManager.changeFonts(rootView);


		return rootView;
	}

	/**
	 * 从服务器分页获取数据
	 */
	private void initData() {
		// The query runs asynchronously, and done is called later with either the page's records
		// or an exception. Both paths restore the swipe control and set mState back to STATE_NONE,
		// which lets the next refresh or load-more begin.
		BmobQuery<Article_title> query = new BmobQuery<Article_title>();
		// The network is asked first; a cached result for this query is used only when it fails.
		query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ELSE_CACHE);
		query.order("-createdAt");//按创建时间排序，“-”表示反向排序
		query.setLimit(limit);//limit 是返回结果的限制数量
		// With limit 12, page 0 skips 0 and page 3 skips 36, returning records 37 to 48 in
		// newest-first order.
		query.setSkip(currentPage * limit);//skip 是返回结果的起始数
		query.findObjects(new FindListener<Article_title>() {

			@Override
			public void done(List<Article_title> list, BmobException e) {
				if (e == null) {

					executeOnLoadDataSuccess(list);
					//更改刷新界面
					setSwipeRefreshLoadedState();
					mState = STATE_NONE;


				} else {
					executeOnLoadDataError("");
					//更改刷新界面
					setSwipeRefreshLoadedState();
					mState = STATE_NONE;

					Log.d(log + "---->", e.toString());

				}

			}
		});


	}

	@Override
	protected void lazyLoad() {

	}

	/**
	 * A null list is treated as empty. Page 0 clears the adapter first, so a refresh replaces the
	 * records instead of appending to them.
	 */
	protected void executeOnLoadDataSuccess(List<Article_title> data) {
		if (data == null) {
			data = new ArrayList<>();
		}
		mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
		if (currentPage == 0) {
			mAdapter.clear();
		}
		int state;
		//下面是对列表底部状态的改变
		if (mAdapter.getCount() + data.size() == 0) {
			state = 0;
		} else if (data.size() == 0 || (data.size() < limit && currentPage == 0)) {
			state = 2;
			mAdapter.notifyDataSetChanged();
		} else {
			state = 1;
		}

		mAdapter.setState(state);
		// 更新界面
		mAdapter.addAll(data,lv);

		Log.e("MainActivitycount0",mAdapter.getCount()+"");
		// A count of 1 after adding is treated as holding no records and shows the NODATA layout.
		if (mAdapter.getCount() == 1) {
			Log.e("MainActivitycount1","countwei1");
			mErrorLayout.setErrorType(EmptyLayout.NODATA);
		}

	}

	protected void executeOnLoadDataError(String error) {
		// A later page failing while offline changes the footer, and the failed page is loaded again
		// on the next scroll; a failure while the grid is empty shows the error layout, which
		// retries on a tap.
		if (currentPage != 0 && !Network.isNetworkConnected(getContext())) {
			// For example, page 3 failing sets currentPage back to 2, and the callback's += 1 then
			// asks for page 3 again.
			currentPage -= 1;
			mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
			// State 5 is one of the two footer states under which callBack will start another
			// load-more.
			mAdapter.setState(5);
			mAdapter.notifyDataSetChanged();

		} else if (mAdapter.getCount() == 1) {
			mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		}

	}
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Ignores a pull while a refresh or a load-more is still running.
		if (mState != STATE_REFRESH && mState != STATE_LOADMORE) {
			lv.setSelection(0);//如果刷新就跳到最顶部。
			setSwipeRefreshLoadingState();//改变刷新信息
			// Resetting to page 0 makes executeOnLoadDataSuccess clear the adapter before adding
			// the fresh records.
			currentPage = 0;
			mState = STATE_REFRESH;
			initData();

		}
	}

	/**
	 * 加载更多数据
	 *
	 */
	AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
		@Override
		public void execute() {
			if (mAdapter != null && mAdapter.getCount() != 0 && mState != STATE_LOADMORE
					&& mState != STATE_REFRESH && mState == STATE_NONE
					&& (mAdapter.getState() == 1
					|| mAdapter.getState() == 5)
					) {
				currentPage += 1;
				mState = STATE_LOADMORE;
				initData();//按照页数然后取数据
				// The footer switches to loading right after the asynchronous query is sent,
				// before its result arrives.
				mAdapter.setFooterViewLoading();
			}
		}
	};



	/**
	 * Only onRefresh calls this, so the spinner shows for pull-driven refreshes alone.
	 */
	private void setSwipeRefreshLoadingState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(true);
			// 防止多次重复刷新
			mSwipeRefreshLayout.setEnabled(false);
		}
	}

	/**
	 * Called after every query, success or failure and load-more included, so it also re-enables
	 * the layout when no refresh was running.
	 */
	private void setSwipeRefreshLoadedState() {
		if (mSwipeRefreshLayout != null) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		}

	}

}
