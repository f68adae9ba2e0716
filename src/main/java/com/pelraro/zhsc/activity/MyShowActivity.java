/*
 * Lists the user's own published show entries page by page in a pull-to-refresh list, and lets the
 * user open one, switch to an edit mode to delete checked entries, or go to the publish screen.
 * onCreate reads TYPE, TITLE and userId from the intent and asks for the first page. loadData
 * builds the page URL from the counter i, getmealshowlist fetches and parses it, and setData binds
 * or refreshes the adapter. listData is static, so the detail screen reads entries from it by
 * index. Deletion sends one request per checked id and reloads the list once every reply has come
 * back.
 */
package com.pelraro.zhsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.MyShowListAdapter;
import com.pelraro.zhsc.common.Common;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.MealShowList;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyShowActivity extends BaseActivity  implements XListView.IXListViewListener{
	
	private XListView mListView;
	
	/**
	 * Shared with MyShowDetailActivity, which indexes into it with the "frag" value sent from
	 * here; a full reload replaces the list object instead of refilling it.
	 */
	public static List<MealShowList> listData = new ArrayList<MealShowList>();
	
	private MyShowListAdapter mAdapter;
	
	/**
	 * Current 1-based page index; it is raised before a load-more request and lowered again if
	 * that request fails, so the same page is asked for next time.
	 */
	private int i=1;
	
	private String TYPE;
	
	private String TITLE;
	
	private TextView mtitle;
	
	private TextView medit;
	
	private Button mdelete;
	
	private String listURL;
	
	private String baseURL = "http://203.0.113.10:60003/zhsc/interface/publist";
	
	private String userId;
	
	/**
	 * Number of delete replies still outstanding in the current batch; delete_click resets it
	 * together with deleteFailed.
	 */
	private int deletePending;
	
	private boolean deleteFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myshow);	
		Intent intent = getIntent();
		TYPE = (String) intent.getExtras().get("TYPE");
		TITLE = (String) intent.getExtras().get("TITLE");
		userId = (String) intent.getExtras().get("userId");
		mtitle=(TextView)findViewById(R.id.title);
		mtitle.setText(TITLE);
		
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(ListItemClickListener);
		mListView.setPullLoadEnable(true);
		showProgressDialog("加载中");
		loadData(false);
	}
	
	private AdapterView.OnItemClickListener ListItemClickListener =new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			Intent intent = new Intent(MyShowActivity.this,MyShowDetailActivity.class);
			// List positions run one ahead of listData, so tapping position 1 opens entry 0.
			intent.putExtra("frag", position-1);
			intent.putExtra("TYPE", TYPE);
			intent.putExtra("uuid", listData.get(position-1).getId());
			intent.putExtra("comment", listData.get(position-1).getComment());
			intent.putExtra("praise", listData.get(position-1).getPraise());
			startActivity(intent);
		}
	};
	
	private void getmealshowlist(final boolean isLoadMore){
		
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try{
					// Success is signalled by header.code "1"; any other code, a parse error or a
					// missing field falls through to the failure path below.
					JSONObject obj = new JSONObject(result).getJSONObject("header");
					if("1".equals(obj.getString("code"))){
						if(isLoadMore){
							// Load-more appends to the list the current adapter already holds, so
							// notifyDataSetChanged is enough; a fresh load assigns a new list,
							// which is why setData builds a new adapter in that case.
							listData.addAll(new MealShowList().jsonString2EntityArray(result));
						}else{
							listData.clear();
							listData = new MealShowList().jsonString2EntityArray(result);
						}
						setData(isLoadMore);
						return;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				// Undoes the increment made in loadData.
				if(isLoadMore){
					i--;
				}
				// Stops both list indicators even when nothing was added.
				onLoad();
			}
			@Override
			public void cancel() {	
			}		
		};
		
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(listURL);
	}
	
	protected void setData(boolean isLoadMore) {
		if(!isLoadMore){
			hideProgressDialog();
			mAdapter = new MyShowListAdapter(MyShowActivity.this,listData,false);
			mListView.setAdapter(mAdapter);
		}
		else{
			mAdapter.notifyDataSetChanged();
		}
		onLoad();
	}
	
	private void loadData(boolean isLoadMore){		
		if(isLoadMore){
			// With i at 1, a load-more asks for pageindex=2 with 8 entries per page.
			i++;				
			listURL = baseURL+"?type="+TYPE+"&pageindex="+i+"&pagesize=8"+"&userid="+userId;
		}else{
			listURL = baseURL+"?type="+TYPE+"&pageindex=1&pagesize=8"+"&userid="+userId;
		}	 
		System.out.println("listURL="+listURL);
		getmealshowlist(isLoadMore);	
	}
	
	private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

	@Override
	public void onRefresh() {
		// loadData(false) always asks for page 1 whatever i holds; i is reset afterwards so the
		// next load-more asks for page 2.
		loadData(false);
		i=1;
	}
	
	@Override
	public void onLoadMore() {
		loadData(true);
	}
	
	public void back_click(View v){
		this.finish();
	}
	
	/**
	 * The label text is the only record of the current mode; the adapter is rebuilt with its third
	 * argument true or false, and the delete button is shown only in edit mode.
	 */
	public void edit_click(View v){
		medit=(TextView)findViewById(R.id.edit);
		mdelete=(Button)findViewById(R.id.delete);
		if("编辑".equals(medit.getText().toString())){
			mAdapter = new MyShowListAdapter(MyShowActivity.this,listData,true);
			mListView.setAdapter(mAdapter);
			medit.setText("取消");
			mdelete.setVisibility(View.VISIBLE);
		}else{
			mAdapter = new MyShowListAdapter(MyShowActivity.this,listData,false);
			mListView.setAdapter(mAdapter);
			medit.setText("编辑");
			mdelete.setVisibility(View.GONE);
		}
	}
	
	public void delete_click(View v){
		if(Common.isCheckList.size()>0){
			showProgressDialog("删除中，请稍后...");
			deletePending = Common.isCheckList.size();
			deleteFailed = false;
			// Each checked id gets its own request and listener; all are sent at once, so replies
			// may arrive in any order.
			for(int i=0;i<Common.isCheckList.size();i++){
				toDelete("http://203.0.113.10:60003/zhsc/interface/pub/delete?id="+Common.isCheckList.get(i),i);
			}
		}else{
			Toast.makeText(this, "您还没选择要删除的项！", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void toDelete(String url,final int i){
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				System.out.println("result="+result);
				try{
					JSONObject obj = new JSONObject(result).getJSONObject("header");
					if("1".equals(obj.getString("code"))){
						System.out.println("message="+obj.getString("message"));
					}else{
						deleteFailed = true;
						Toast.makeText(MyShowActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					deleteFailed = true;
					e.printStackTrace();
				}
				// Only the last reply ends the batch: with 3 checked ids deletePending goes 3, 2,
				// 1, 0, and that third reply hides the dialog, toasts success unless any reply
				// failed, reloads page 1 with a non-edit adapter, and leaves edit mode.
				if(--deletePending==0){
					hideProgressDialog();
					if(!deleteFailed){
						Toast.makeText(MyShowActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
					}
					onRefresh();
					Common.isCheckList.clear();
					medit.setText("编辑");
					mdelete.setVisibility(View.GONE);
				}
			}
			@Override
			public void cancel() {	
			}		
		};
		
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}
	/**
	 * Passes TYPE and TITLE on so the publish screen works on the same kind of entry.
	 */
	public void publish_click(View v){
		Intent intent = new Intent(this,MealShowPublishActivity.class);
		intent.putExtra("TYPE", TYPE);
		intent.putExtra("TITLE", TITLE);
		startActivity(intent);
	}
	
}
