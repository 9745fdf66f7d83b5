/*
 * Shows the logged-in user's shipping addresses in a swipeable list backed by Bmob AddressModel
 * records, and lets the user delete, edit or pick them. addressList is one shared list used by the
 * adapter, the query callback and the swipe-menu handler, and each change to it is followed by
 * notifyDataSetChanged. onResume queries again on every resume, fetching up to 50 records whose
 * userid matches, so changes made in AddAddressActivity appear on return. Each row gets two
 * right-side swipe buttons: index 0 deletes the record on the backend and then removes it locally,
 * and index 1 opens AddAddressActivity in update mode with the row's values. When started with
 * "isfromorder", tapping a row hands that address back to the caller as result code 1.
 */
package com.dranovo.tcptx.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dranovo.tcptx.Adapter.AddressAdapter;
import com.dranovo.tcptx.Model.AddressModel;
import com.dranovo.tcptx.R;
import com.dranovo.tcptx.listener.OnItemClickListener;
import com.dranovo.tcptx.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends AppCompatActivity{

    /**
     * Activity reference used as the Context for toasts and swipe menu items inside the anonymous
     * callbacks, where "this" would be the callback.
     */
    private Activity mContext;
    private static final String TAG = "AddressActivity";
    /**
     * The adapter and every callback share this one instance, so it is cleared and refilled rather
     * than replaced.
     */
    private List<AddressModel> addressList;
    private AddressAdapter addressAdapter;
    SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private ImageButton imbtn_back;
    private TextView tv_title;
    private RelativeLayout rl_addaddress;//添加地址
    private Boolean islogin = false;
    private String userid;
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        setContentView(R.layout.activity_address);
        // initData must run first, because initView passes addressList to the adapter and
        // swipeMenuCreator uses mContext.
        initData();
        initView();
    }

    private void initData() {
        mContext = this;
        addressList = new ArrayList<>();
        sp = getSharedPreferences("config",MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        // Read again on each resume so a login or user change made on another screen takes effect
        // on return.
        islogin = sp.getBoolean("islogin",false);
        userid = sp.getString("userid","");
        LogUtils.e(TAG, userid);
        // When logged out, no query runs and the list keeps whatever it last showed, which is
        // empty on first display.
        if(islogin) {
            BmobQuery<AddressModel> query = new BmobQuery<AddressModel>();
            //查询当前用户的地址
            query.addWhereEqualTo("userid", userid);
            //返回50条数据
            query.setLimit(50);
            //执行查询方法
            query.findObjects(new FindListener<AddressModel>() {
                @Override
                public void done(List<AddressModel> object, BmobException e) {
                    if (e == null) {
                        // Clearing first makes each resume replace the previous results instead of
                        // appending duplicates.
                        addressList.clear();
                        for (AddressModel item : object) {
                            addressList.add(item);
                        }
                        addressAdapter.notifyDataSetChanged();

                    } else {
                        Log.i("bmob", "失败：" + e.getMessage() + "," + e.getErrorCode());
                        Toast.makeText(mContext, "查询失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        super.onResume();
    }

    private void initView() {
        imbtn_back = (ImageButton)findViewById(R.id.imbtn_back);
        //返回按钮
        imbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("收货地址");

        mSwipeMenuRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler_view);
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        mSwipeMenuRecyclerView.setHasFixedSize(true);// 如果Item够简单，高度是确定的，打开FixSize将提高性能。
        mSwipeMenuRecyclerView.setItemAnimator(new DefaultItemAnimator());// 设置Item默认动画，加也行，不加也行。
        mSwipeMenuRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        mSwipeMenuRecyclerView.openLeftMenu(0);
        mSwipeMenuRecyclerView.openRightMenu(0);

        // The adapter is given the same list object, which is why later changes only need
        // notifyDataSetChanged.
        addressAdapter = new AddressAdapter(addressList);
        addressAdapter.setOnItemClickListener(onItemClickListener);
        mSwipeMenuRecyclerView.setAdapter(addressAdapter);

        rl_addaddress = (RelativeLayout)findViewById(R.id.rl_addaddress);
        rl_addaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
                // For "add", AddAddressActivity does not read this extra; it takes the id from the
                // preferences instead.
                intent.putExtra("userid", userid);
                intent.putExtra("operation","add");
                //前往地址添加页面
                startActivity(intent);

            }
        });

    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The same dimension is used for both width and height, so each menu button is square.
            int width = getResources().getDimensionPixelSize(R.dimen.item_height);

            // 右侧添加一个菜单。
            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext)
                    .setBackgroundDrawable(R.drawable.selector_red) // 背景
                    .setText("删除") // 标题
                    .setTextColor(Color.WHITE) // 文字颜色
                    .setWidth(width) // 宽度
                    .setHeight(width); // 高度
            // The order of addMenuItem calls sets menuPosition: delete is 0 and edit is 1, which
            // is what menuItemClickListener matches on.
            swipeRightMenu.addMenuItem(deleteItem);// 添加一个按钮到右侧侧菜单。

            SwipeMenuItem addItem = new SwipeMenuItem(mContext)
                    .setBackgroundDrawable(R.drawable.selector_green)
                    .setText("修改") // 标题
                    .setTextColor(Color.WHITE) // 文字颜色
                    .setWidth(width) // 宽度
                    .setHeight(width); // 高度
            swipeRightMenu.addMenuItem(addItem);

        }
    };

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Taps only act when ConfirmOrderActivity opened this screen with "isfromorder" true;
            // otherwise they are ignored.
            boolean flag = getIntent().getBooleanExtra("isfromorder",false);
            if(flag){//点击item之后，从此地址界面跳转到原先orderActivity。同时有一些更新的数据
                AddressModel addressModel = addressList.get(position);
                Intent intent = new Intent(AddressActivity.this, ConfirmOrderActivity.class);
                Bundle bundle =new Bundle();
                bundle.putString("name",addressModel.getName());
                bundle.putString("phone",addressModel.getPhone());
                bundle.putString("address",addressModel.getAddress());
                intent.putExtra("bundle",bundle);
                // ConfirmOrderActivity.onActivityResult accepts only result code 1 and reads the
                // address from the nested Bundle under "bundle".
                setResult(1,intent);
                finish();
            }
        }
    };

    /**
     * 菜单点击监听。
     */
    private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
        /**
         * Item的菜单被点击的时候调用。
         * @param closeable       closeable. 用来关闭菜单。
         * @param adapterPosition adapterPosition. 这个菜单所在的item在Adapter中的position。
         * @param menuPosition    menuPosition. 这个菜单的position。比如你为item添加了2个菜单，这个在Menu中的Position就可能是 0、1。
         * @param direction       如果是左侧菜单，值是：SwipeMenuRecyclerView.LEFT_DIRECTION，如果是右侧菜单，值是：SwipeMenuRecyclerView.RIGHT_DIRECTION.
         */
        @Override
        public void onItemClick(Closeable closeable, final int adapterPosition, int menuPosition, int direction) {
            // The menu is closed before acting, so it does not stay open over a row that may be
            // removed or edited.
            closeable.smoothCloseMenu();// 关闭被点击的菜单。

            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {
                    // A blank model carrying only the objectId is enough for delete, which targets
                    // the record by its id.
                    AddressModel model = new AddressModel();
                    model.setObjectId(addressList.get(adapterPosition).getObjectId());
                    model.delete(new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            if(e==null){
                                // The row is removed locally only after the backend confirms, so a
                                // failed delete leaves it visible.
                                addressList.remove(adapterPosition);
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                addressAdapter.notifyDataSetChanged();// 数据改变，重新绘制界面。
                            }
                            else{
                                Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                if( menuPosition == 1) {
                    //跳转进入修改地址页面,传递过去objectId
                    Intent intent = new Intent(AddressActivity.this, AddAddressActivity.class);
                    intent.putExtra("operation","update");
                    // Passes the objectId plus the current values so the edit screen can prefill
                    // and update the same record.
                    intent.putExtra("objectId",addressList.get(adapterPosition).getObjectId());
                    intent.putExtra("userid",userid);
                    intent.putExtra("name",addressList.get(adapterPosition).getName());
                    intent.putExtra("phone",addressList.get(adapterPosition).getPhone());
                    intent.putExtra("address",addressList.get(adapterPosition).getAddress());
                    startActivity(intent);

                }
            } else if (direction == SwipeMenuRecyclerView.LEFT_DIRECTION) {
                Toast.makeText(mContext, "list第" + adapterPosition + "; 左侧菜单第" + menuPosition, Toast.LENGTH_SHORT).show();
            }
        }
    };

}
