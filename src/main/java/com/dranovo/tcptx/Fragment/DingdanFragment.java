/*
 * Shows the logged-in user's orders in a swipe-menu list with pull-to-refresh, and deletes an
 * order on Bmob when its right swipe item is tapped. onCreateView runs initData, which builds the
 * list, preferences and adapter, and then initView, which wires the views to them. onResume reads
 * the login flag and user id from the "config" preferences each time the fragment returns, and
 * either shows the login prompt or starts a refresh. The refresh callback fetches up to 50
 * OrderModel records for that user and replaces orderlist's contents in place. A delete removes
 * the server record first and drops the local row only once the server confirms it.
 */
package com.dranovo.tcptx.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.dranovo.tcptx.Adapter.OrderAdapter;
import com.dranovo.tcptx.Model.OrderModel;
import com.dranovo.tcptx.R;
import com.dranovo.tcptx.activity.LoginActivity;
import com.dranovo.tcptx.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh delegate, so pulling down or calling beginRefreshing lands in
 * onBGARefreshLayoutBeginRefreshing below.
 */
public class DingdanFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {


    private LinearLayout ll_nologin;
    private SharedPreferences sp;
    private Boolean islogin = false;
    private Button btnDingdan;
    private BGARefreshLayout mRefreshLayout;

    private ListView listview;
    /**
     * Created once in initData and never reassigned; refreshes and deletes change it in place.
     */
    private ArrayList<OrderModel> orderlist;
    private OrderAdapter orderAdapter;
    /**
     * Read from preferences in onResume and used as the only filter of the order query.
     */
    private String userid;
    SwipeMenuRecyclerView mSwipeMenuRecyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_dingdan, container, false);
        // initData must run first, because initView calls methods on orderAdapter, which is still
        // null before it.
        initData();
        initView(view);
        return view;
    }
    private void initData(){
        orderlist =new ArrayList<OrderModel>();
        // The "islogin" and "userid" keys read in onResume come from this preferences file.
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        orderAdapter = new OrderAdapter(getActivity(),orderlist);
    }
    private void initView(View view){
        ll_nologin=(LinearLayout) view.findViewById(R.id.ll_nologin);
        btnDingdan=(Button)view.findViewById(R.id.btnDingdan);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.rl_modulename_refresh);

        mSwipeMenuRecyclerView=(SwipeMenuRecyclerView) view.findViewById(R.id.recycler_view);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeMenuRecyclerView.setHasFixedSize(true);
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The creator and listener are field initializers, so they already exist when initView
        // runs.
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);

        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);


        mSwipeMenuRecyclerView.openLeftMenu(0);
        mSwipeMenuRecyclerView.openRightMenu(0);

        orderAdapter.setOnItemClickListener(onItemClickListener);//recyclerview
        mSwipeMenuRecyclerView.setAdapter(orderAdapter);

        //refreshlayout
        mRefreshLayout.setDelegate(this);
        BGAMeiTuanRefreshViewHolder refreshViewHolder = new BGAMeiTuanRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setPullDownImageResource(R.mipmap.bga_refresh_mt_pull_down);
        refreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_mt_change_to_release_refresh);
        refreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_mt_refreshing);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        btnDingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After login the user comes back here, and onResume then re-reads the flag and
                // loads orders.
                startActivity(new Intent(getActivity(),LoginActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        // Re-read on every resume so that a login made in another screen takes effect without
        // rebuilding the view.
        islogin = sp.getBoolean("islogin", false);
        userid = sp.getString("userid","");
        if (!islogin) {
            ll_nologin.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.INVISIBLE);
        } else {
            ll_nologin.setVisibility(View.INVISIBLE);
            userid = sp.getString("userid","");
            mRefreshLayout.setVisibility(View.VISIBLE);
            // Starts the delegate query, so every resume of a logged-in user reloads the orders
            // from the server.
            mRefreshLayout.beginRefreshing();
        }
        super.onResume();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        BmobQuery<OrderModel> query = new BmobQuery<OrderModel>();
        query.addWhereEqualTo("userid",userid);
        // Caps a load at 50 orders; loading more is turned off below, so later rows are not
        // fetched.
        query.setLimit(50);
        query.findObjects(new FindListener<OrderModel>() {
            @Override
            public void done(List<OrderModel> object, BmobException e) {
                if (e == null) {
                    // Clearing before the copy replaces the rows instead of appending; on failure
                    // the old rows stay shown.
                    orderlist.clear();
                    for (OrderModel order : object) {
                        orderlist.add(order);
                    }
                    orderAdapter.notifyDataSetChanged();
                    // Both branches end refreshing so the spinner stops whether or not the query
                    // succeeds.
                    mRefreshLayout.endRefreshing();
                } else {
                    Log.i("bmob", "失败：" + e.getMessage() + "," + e.getErrorCode());
                    mRefreshLayout.endRefreshing();
                }
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false so the layout starts no load-more step; only the refresh fills the list.
        return false;
    }

    //菜单创建器。在Item要创建菜单的时候调用。
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // One dimension gives both width and height, so the menu item is square.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height2);

            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundDrawable(R.drawable.selector_red)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(width);
            // Only the right menu gets an item, so a right swipe at menu position 0 is the delete.
            swipeRightMenu.addMenuItem(deleteItem);

        }
    };

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
        }
    };

    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
            // Closes the open row first so it doesn't stay open while the delete request runs.
            closeable.smoothCloseMenu();

            // The right-hand menu's first item deletes the order
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION && menuPosition == 0) {
                // Keeps the order object itself, because the callback removes it by value after
                // the request, when the row index may have changed.
                final OrderModel picked = orderlist.get(adapterPosition);
                final Context context = getActivity();
                // A new model carrying only the objectId is enough to name the record to delete.
                OrderModel order =new OrderModel();
                order.setObjectId(picked.getObjectId());
                order.delete(new UpdateListener() {
                    @Override
                    public void done(BmobException e) {
                        if(e==null){
                            // The local row is dropped only after the server confirms, so a failed
                            // delete leaves the list unchanged.
                            orderlist.remove(picked);
                            Toast.makeText(context,"删除成功",Toast.LENGTH_SHORT).show();
                            orderAdapter.notifyDataSetChanged();

                        }else{
                            Toast.makeText(context,"删除失败",Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        }
    };
}
