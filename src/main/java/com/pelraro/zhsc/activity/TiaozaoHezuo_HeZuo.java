/*
 * Shows a paged list of entries fetched as JSON from the listing service with type=11, eight per
 * page. loadData builds the page URL and gethezuo runs the request. When the response header code
 * is "1", the parsed entries are appended (load more) or replace the list (first load, refresh),
 * and setData binds or refreshes the adapter. pageIndex is advanced before each load-more request
 * and rolled back by onLoadFailed.
 */
package com.pelraro.zhsc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.HezuoListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.HeZuo;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TiaozaoHezuo_HeZuo  extends BaseActivity implements XListView.IXListViewListener
{
	private XListView mListView;
	private String hezuoURL;
	private HezuoListAdapter mAdapter;
	private List<HeZuo>hezuoData=new ArrayList<HeZuo>() ;

	/**
	 * One-based number of the last page requested.
	 */
	private int pageIndex=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.tiaozaohezuo_hezuo);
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
			// List positions are offset by one, so position 1 opens entry 0; only CommonEntity
			// items open the detail screen.
			BaseEntity entity=hezuoData.get(position-1);
			if(entity instanceof CommonEntity){
				CommonEntity item = (CommonEntity) entity;
				TiaozaoDetailActivity.actionStart(TiaozaoHezuo_HeZuo.this, item);
			}
			
		}
	};
	
	private void gethezuo(final boolean isLoadMore)
	{
		AsyncHttpAssistant assistant=new AsyncHttpAssistant()
		{
			@Override
			public void assist(String result)
			{
				// Hidden first, so the dialog goes away on success, error code and exception
				// alike.
				hideProgressDialog();
				try {
					JSONObject json_obj=new JSONObject(result);
					JSONObject header=json_obj.getJSONObject("header");
					String code=header.getString("code");
					if("1".equals(code))
					{
						if(isLoadMore){
							hezuoData.addAll(new HeZuo().jsonString2EntityArray(result));
						}else{
							hezuoData.clear();
							hezuoData=new HeZuo().jsonString2EntityArray(result);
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
		taskHelper.execute(hezuoURL);
	}
	protected void setData(boolean isLoadMore)
	{
		if(!isLoadMore){//初次绑定适配器
			mAdapter=new HezuoListAdapter(this, hezuoData);
			mListView.setAdapter(mAdapter);
		}else{
			// hezuoData is still the list object given to this adapter's constructor, so the
			// appended entries only need a notify.
			mAdapter.notifyDataSetChanged();
		}
		onLoad();
	}
	private void loadData(boolean isLoadMore) 
	{
		if(isLoadMore){
			pageIndex++;
			hezuoURL= "http://listings.example/interface/getTzInfoList.aspx?type=11&pageIndex="+pageIndex+"&pageSize=8";
		}
		else{
			hezuoURL= "http://listings.example/interface/getTzInfoList.aspx?type=11&pageIndex=1&pageSize=8";
		}
		gethezuo(isLoadMore);
	}
	
    private void onLoad() 
    {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    private void onLoadFailed(boolean isLoadMore)
    {
        // Undoes the bump from loadData: a failed request for page 3 sets pageIndex back to 2, so
        // the next load more retries page 3; the guard keeps it from going below 1.
        if(isLoadMore && pageIndex>1){
            pageIndex--;
        }
        onLoad();
    }


    @Override
    public void onRefresh() 
    {
        loadData(false);
        // The refresh URL already hardcodes page 1, so resetting after the call does not change
        // the request.
        pageIndex=1;
    }

    @Override
    public void onLoadMore() 
    {
        loadData(true);
    }

}
