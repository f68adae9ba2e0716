/*
 * Shows a paged list of entries fetched as JSON from the listing service with type=12, eight per
 * page, parsed with HeZuo. loadData sets the URL for the wanted page and getzhuanrang requests it.
 * A header code of "1" appends entries for load more or replaces the list otherwise, then setData
 * attaches a new adapter or notifies the existing one. Any other code or any exception goes to
 * onLoadFailed.
 */
package com.pelraro.zhsc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.ZhuanrangListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.HeZuo;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TiaozaoHezuo_ZhuanRang  extends BaseActivity implements XListView.IXListViewListener
{
	private XListView mListView;
	private String zhuanrangURL;
	private ZhuanrangListAdapter mAdapter;
	private List<HeZuo>zhuanrangData = new ArrayList<HeZuo>();
	/**
	 * Page last requested, starting at 1; raised before each load-more request.
	 */
	private int pageIndex=1;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.tiaozaohezuo_zhuanrang);
        mListView=(XListView) findViewById(R.id.listview);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(ListItemClickListener);
		mListView.setPullLoadEnable(true);
		showProgressDialog("加载中");
		loadData(false);
	}
	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// Subtracts one from the position to index zhuanrangData; non-CommonEntity items are
			// ignored.
			BaseEntity entity=zhuanrangData.get(position-1);
			if(entity instanceof CommonEntity){
				CommonEntity item = (CommonEntity) entity;
				TiaozaoDetailActivity.actionStart(TiaozaoHezuo_ZhuanRang.this, item);
			}
			
		}
	};
	
	private void getzhuanrang(final boolean isLoadMore)
	{

		AsyncHttpAssistant assistant=new AsyncHttpAssistant()
		{
			@Override
			public void assist(String result)
			{
				// Writes the raw response to standard output before parsing.
				System.out.println("result="+result);
				hideProgressDialog();
				try {
					d(result);
				    if("1".equals(new JSONObject(result).getJSONObject("header").getString("code")))
					
					{
						if(isLoadMore){
							zhuanrangData.addAll(new HeZuo().jsonString2EntityArray(result));
						}else{
							zhuanrangData.clear();
							// Refresh swaps in a fresh list, which is why setData then builds a
							// new adapter around it.
							zhuanrangData=new HeZuo().jsonString2EntityArray(result);
						}
						setData(isLoadMore);
					}
					else
					{
						onLoadFailed(isLoadMore);
					}
				} catch (Exception e) {
					e.printStackTrace();
					onLoadFailed(isLoadMore);
				}
			}

			@Override
			public void cancel()
			{
				
			}
		};
		AsyncHttpGetHelper taskHelper=new AsyncHttpGetHelper(assistant);
		taskHelper.execute(zhuanrangURL);
	}
	protected void setData(boolean isLoadMore)
	{
		if(!isLoadMore){//初次绑定适配器
			mAdapter=new ZhuanrangListAdapter(this, zhuanrangData);
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		onLoad();
	}
	private void loadData(boolean isLoadMore) 
	{
		if(isLoadMore){
			// For example, with pages 1 and 2 shown this requests pageIndex=3.
			pageIndex++;
			zhuanrangURL= "http://listings.example/interface/getTzInfoList.aspx?type=12&pageIndex="+pageIndex+"&pageSize=8";
		}
		else{
			zhuanrangURL= "http://listings.example/interface/getTzInfoList.aspx?type=12&pageIndex=1&pageSize=8";
		}

		getzhuanrang(isLoadMore);
	}
	
    private void onLoad() 
    {
        // Ends whichever of the refresh and load-more indicators is running, since one path serves
        // both.
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    private void onLoadFailed(boolean isLoadMore)
    {
        // Rolls back the increment so a failed page is requested again; a failed first load or
        // refresh leaves pageIndex unchanged.
        if(isLoadMore && pageIndex>1){
            pageIndex--;
        }
        onLoad();
    }


    @Override
    public void onRefresh() 
    {
	
        loadData(false);
        pageIndex=1;
    }

    @Override
    public void onLoadMore() 
    {
        loadData(true);
    }

}
