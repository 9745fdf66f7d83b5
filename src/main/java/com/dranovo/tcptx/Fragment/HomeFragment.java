/*
 * Builds the home screen: a header grid of three category tiles above a ListView of sellers read
 * from the Bmob ShangjiaList table, with pull-to-refresh reloading those sellers. onCreateView
 * builds the header first, adds it to the list, and creates shangjiaLists through initListView
 * before SellerAdapter wraps it. Both query callbacks refill that same list in place and then
 * notify the adapter. Tapping a seller row opens ShoppingCartActivity and passes that seller's
 * fields as extras.
 */
package com.dranovo.tcptx.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobQueryResult;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SQLQueryListener;

import com.dranovo.tcptx.Adapter.GridViewAdapter;
import com.dranovo.tcptx.Adapter.SellerAdapter;
import com.dranovo.tcptx.Model.GridViewItem;
import com.dranovo.tcptx.Model.ShangjiaList;
import com.dranovo.tcptx.R;
import com.dranovo.tcptx.shoppingcart.ShoppingCartActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

  private BGARefreshLayout mRefreshLayout;
  private View viewGrid;
  private LayoutInflater layoutInflater;
  private GridView gridView;
  private ListView listView;

  private int[] grid_icon = {R.drawable.item1, R.drawable.item2, R.drawable.item3};
  private String[] grid_text = {"饮食", "超市", "生活"};
  private List<Map<String, Object>> grid_data;
  private GridViewAdapter gridViewAdapter;
  List<GridViewItem> list;
  private SellerAdapter sellerAdapter;
  private List<ShangjiaList> shangjiaLists;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_home, container, false);
    // initGridView inflates the header with this inflater, so it has to be set before that call.
    layoutInflater = LayoutInflater.from(getActivity());
    initGridView();

    mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);
    mRefreshLayout.setDelegate(this);
    BGAMeiTuanRefreshViewHolder refreshViewHolder = new BGAMeiTuanRefreshViewHolder(getActivity(), true);
    refreshViewHolder.setPullDownImageResource(R.mipmap.bga_refresh_mt_pull_down);
    refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_mt_change_to_release_refresh);
    refreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_mt_refreshing);
    mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

    listView = (ListView)view.findViewById(R.id.lvHome);
    // The header is added before setAdapter, the order ListView requires on older Android
    // versions, and it takes position 0, which shifts every seller row down by one.
    listView.addHeaderView(viewGrid);
    // Creates shangjiaLists and starts its query, so the list exists when the adapter is built on
    // the next line.
    initListView();
    sellerAdapter = new SellerAdapter(getActivity(),shangjiaLists);
    listView.setAdapter(sellerAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the grid header
        if (position < 1) {
          return;
        }
        Intent intent = new Intent(getActivity(), ShoppingCartActivity.class);

        // Subtracts the header row: for example, a tap at list position 3 reads shangjiaLists
        // index 2.
        ShangjiaList shangjiaList = shangjiaLists.get(position-1);
        intent.putExtra("qisong",shangjiaList.qisong);
        // The seller's Bmob objectId is passed under the key "sellerid", next to its qisong,
        // peisong and name fields.
        intent.putExtra("sellerid",shangjiaList.getObjectId());
        intent.putExtra("peisong",shangjiaList.peisong);
        intent.putExtra("name",shangjiaList.name);
        startActivity(intent);
      }
    });
    return view;
  }

  private void initGridView() {
    // Inflated with no parent because the ListView adopts it as a header view.
    viewGrid = layoutInflater.inflate(R.layout.home_heah_view, null);
    gridView = (GridView)viewGrid.findViewById(R.id.gridView);
    list = new ArrayList<GridViewItem>();
    GridViewItem g1 = new GridViewItem(R.drawable.item1, "饮食");
    list.add(g1);
    GridViewItem g2 = new GridViewItem(R.drawable.item2, "超市");
    list.add(g2);

    GridViewItem g3 = new GridViewItem(R.drawable.item3, "生活");
    list.add(g3);
    gridViewAdapter = new GridViewAdapter(getActivity(),list);
    gridView.setAdapter(gridViewAdapter);
  }

  private void initListView() {
    shangjiaLists = new ArrayList<>();
    // Fetches every row of the ShangjiaList table through Bmob's SQL query, with no filter or
    // limit.
    String sql = "select * from ShangjiaList";
    BmobQuery<ShangjiaList> bmobQuery =  new BmobQuery<ShangjiaList>();
    bmobQuery.doSQLQuery(sql, new SQLQueryListener<ShangjiaList>() {

      @Override
      public void done(BmobQueryResult<ShangjiaList> result, BmobException e) {
        if(e ==null){
                // Clears before copying, so a second load replaces the sellers instead of
                // duplicating them.
                shangjiaLists.clear();
          List<ShangjiaList> list = result.getResults();
          if(list.size()>0){
            for (int i = 0; i < list.size(); i++) {
              ShangjiaList p=list.get(i);
              Log.e("tag",p.toString());
              shangjiaLists.add(p);
            }
            // The adapter is notified here only when rows were added.
            sellerAdapter.notifyDataSetChanged();
          }else{
            Log.e("tag"," 查询成功，无数据");
          }
        }else{
          Log.e("tag", "错误码：" + e.getErrorCode() + "，错误描述：" + e.getMessage());
        }
      }
    });
    // Runs right after the query starts, not in its callback, so it logs the size at that moment.
    Log.e("tag",""+shangjiaLists.size());
  }

  @Override
  public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
    // Same query as initListView, but here the adapter is notified even when no rows come back.
    String sql = "select * from ShangjiaList";
    BmobQuery<ShangjiaList> bmobQuery =  new BmobQuery<ShangjiaList>();
    bmobQuery.doSQLQuery(sql, new SQLQueryListener<ShangjiaList>() {

      @Override
      public void done(BmobQueryResult<ShangjiaList> result, BmobException e) {
        if(e ==null){
          shangjiaLists.clear();
          List<ShangjiaList> list = result.getResults();
          if(list.size()>0){
            for (int i = 0; i < list.size(); i++) {
              ShangjiaList p=list.get(i);
              Log.e("tag",p.toString());
              shangjiaLists.add(p);

            }
          }else{
            Log.e("tag"," 查询成功，无数据");
          }
          // Notifying after clearing means an empty result also empties the visible list.
          sellerAdapter.notifyDataSetChanged();
          mRefreshLayout.endRefreshing();
        }else{
          Log.e("tag", "错误码：" + e.getErrorCode() + "，错误描述：" + e.getMessage());
          // Ends refreshing on failure too, so the spinner never stays stuck.
          mRefreshLayout.endRefreshing();
        }
      }
    });

  }

  @Override
  public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
    // Returns false, so there is no load-more step; each refresh reloads the whole table.
    return false;
  }
}
