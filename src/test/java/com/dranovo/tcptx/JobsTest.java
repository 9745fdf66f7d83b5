/*
 * Drives the real activities and fragments under Robolectric against the backend client started
 * before each test. It checks the user-visible flows: browsing sellers, the cart, confirming an
 * order, logging in, the Orders tab and the address book. Asserts depend on records the backend
 * already holds, such as the sellers, seller s1's goods and a user demo whose object id is u1.
 * Backend calls complete asynchronously, so each step that triggers one is followed by idle().
 * Started screens are read back with next() and then built from that intent. Login state is faked
 * by writing the config preferences the app reads.
 */
package com.dranovo.tcptx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.dranovo.tcptx.Fragment.DingdanFragment;
import com.dranovo.tcptx.Fragment.HomeFragment;
import com.dranovo.tcptx.Model.AddressModel;
import com.dranovo.tcptx.Model.OrderModel;
import com.dranovo.tcptx.Model.ShangjiaList;
import com.dranovo.tcptx.activity.AddAddressActivity;
import com.dranovo.tcptx.activity.AddressActivity;
import com.dranovo.tcptx.activity.ConfirmOrderActivity;
import com.dranovo.tcptx.activity.LoginActivity;
import com.dranovo.tcptx.shoppingcart.GoodsItem;
import com.dranovo.tcptx.shoppingcart.ShoppingCartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The app's config preferences; tests write login state here directly and check what
     * LoginActivity stored.
     */
    private final SharedPreferences sp = app.getSharedPreferences("config", Context.MODE_PRIVATE);

    @Before
    public void initBackend() {
        // Every test gets an initialized backend client before it builds any screen.
        Bmob.initialize(app);
    }

    @Test
    public void launcherOpensOnHomeAndOrdersTabAsksToLogIn() {
        // setup() runs create through resume; with no saved state, Home is shown at once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment);
        main.findViewById(R.id.tab_dingdan).performClick();
        // The tab change commits its fragment transaction asynchronously, so the looper must run
        // before the fragment is looked up.
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof DingdanFragment);
        // No login was written, so the Orders tab shows its logged-out panel.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_nologin).getVisibility());
    }

    @Test
    public void homeListsSellersReloadsAndOpensTheTappedShop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ListView list = main.findViewById(R.id.lvHome);
        // text() runs all row text together with no separator, so this string is the existing rows
        // back to back.
        assertTrue(text(list).contains("饮食超市生活老王面馆起送￥15  配送￥3便利超市起送￥20  配送￥5鲜花生活馆"));
        ShangjiaList seller = new ShangjiaList();
        seller.name = "新开小馆";
        // The no-op listener ignores the outcome; the refresh plus idle() is what waits for the
        // new seller to appear, here as the item at position 4.
        seller.save(IGNORE);
        ((BGARefreshLayout) main.findViewById(R.id.rl_modulename_refresh)).beginRefreshing();
        idle();
        assertEquals("新开小馆", ((ShangjiaList) list.getItemAtPosition(4)).name);

        // Position 2 is 便利超市; its id, name, minimum 20 and fee 5 must reach the shop as extras.
        shadowOf(list).performItemClick(2);
        Intent shop = next(main);
        assertEquals(ShoppingCartActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s2", shop.getStringExtra("sellerid"));
        assertEquals("便利超市", shop.getStringExtra("name"));
        assertEquals(20, shop.getIntExtra("qisong", 0));
        assertEquals(5, shop.getIntExtra("peisong", 0));

        // Starting at 1 keeps the item at position 0, so after the reload exactly one item
        // remains.
        for (int i = 1; i < list.getCount(); i++) {
            ((ShangjiaList) list.getItemAtPosition(i)).delete(NONE);
        }
        ((BGARefreshLayout) main.findViewById(R.id.rl_modulename_refresh)).beginRefreshing();
        idle();
        assertEquals(1, list.getCount());
    }

    @Test
    public void cartHandsThePickedGoodsToConfirmOrder() {
        // Rows 0, 0 and 2 give 牛肉面 ×2 and 卤蛋 ×1. At 18.0 and 2.0 each that is 38.0, and only the
        // picked goods are passed on.
        Intent confirm = checkout(0, 0, 2);
        List<GoodsItem> picked = (List<GoodsItem>) confirm.getSerializableExtra("selectedList");
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(2, picked.size());
        assertEquals("牛肉面", picked.get(0).getName());
        assertEquals(2, picked.get(0).getCount());
        assertEquals("卤蛋", picked.get(1).getName());
        assertEquals(1, picked.get(1).getCount());
        assertEquals(38.0, confirm.getDoubleExtra("cost", 0), 0);
        assertEquals(3, confirm.getIntExtra("peisong", 0));
    }

    @Test
    public void cartRefusesNothingPickedAndBelowMinimumOrder() {
        // With no taps the cart is refused as empty. One tap on row 2 picks a 2.0 item, which is
        // under the minimum of 15.
        assertNull(checkout());
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(checkout(2));
        assertEquals("未达到起送价￥15", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmSavesTheOrderToThePickedAddress() {
        // Login is faked through the preferences only, and the address is saved for that same
        // user.
        login("u1");
        new AddressModel("u1", "张三", "13800000000", "幸福路1号").save(IGNORE);
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, checkout(0, 0, 2)).setup().get();
        // The address row starts the address book for a result. The test builds the book from that
        // intent and taps the row holding 张三, which is the parent of the matched text. It then
        // hands the book's result back by hand.
        confirm.findViewById(R.id.rl_address).performClick();
        Intent pick = next(confirm);
        AddressActivity book = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        idle();
        ((View) find(book.findViewById(R.id.recycler_view), "张三").getParent()).performClick();
        shadowOf(confirm).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals("张三,13800000000\n幸福路1号", text(confirm.findViewById(R.id.tv_address)));
        assertEquals("牛肉面X2￥18.0卤蛋X1￥2.0", text(confirm.findViewById(R.id.ll_order)));
        // 41.0 is the 38.0 of goods plus the fee of 3.
        assertEquals("订单￥41.0", text(confirm.findViewById(R.id.tv_allprice)));

        confirm.findViewById(R.id.tv_submit).performClick();
        idle();
        OrderModel order = orders().get(0);
        assertEquals("u1", order.userid);
        assertEquals("幸福路1号", order.address);
        // Amounts are stored as text, so the string forms of the doubles are compared.
        assertEquals("38.0", order.cost);
        assertEquals("3.0", order.distributionfee);
        assertEquals(2, order.goods.get(0).getCount());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void submitIsRefusedWhenLoggedOutOrWithoutAddress() {
        // One 牛肉面 at 18.0 clears the minimum of 15, so checkout starts confirmation.
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, checkout(0)).setup().get();
        confirm.findViewById(R.id.tv_submit).performClick();
        // A logged-out submit is refused before anything else is checked.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        login("u1");
        confirm.findViewById(R.id.tv_submit).performClick();
        idle();
        // Logged in but with no address picked, the submit is refused and no order reaches the
        // backend.
        assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());
        assertTrue(orders().isEmpty());
    }

    @Test
    public void loginFromOrdersTabShowsThatUsersOrders() {
        // The order exists before login, so it can only appear once the tab notices the new login.
        saveOrder("u1", "张三");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_dingdan).performClick();
        idle();
        main.get().findViewById(R.id.btnDingdan).performClick();
        // btnDingdan starts the login screen; the screen is built from that intent and logged in
        // with the backend user demo.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(main.get())).setup().get();
        type(login, R.id.et_username, "demo");
        type(login, R.id.et_password, "123456");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        assertTrue(login.isFinishing());
        // The stored id is the backend object id, not the typed username.
        assertEquals("u1", sp.getString("userid", ""));
        // A pause and resume is what lets the Orders tab pick up the new login and load its
        // orders.
        main.pause().resume();
        idle();
        assertEquals(View.INVISIBLE, main.get().findViewById(R.id.ll_nologin).getVisibility());
        assertTrue(text(main.get().findViewById(R.id.recycler_view)).contains("张三"));
    }

    @Test
    public void loginRefusesEmptyFieldAndWrongPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, "demo");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        idle();
        // A wrong password fails in the backend; the screen stays open and no login key is stored.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败"));
        assertFalse(login.isFinishing());
        assertFalse(sp.contains("islogin") || sp.contains("userid"));
    }

    @Test
    public void ordersTabListsTheUsersOrdersAndDeletesOne() {
        // Two orders belong to u1 and one to u2; only u1's may be listed.
        saveOrder("u1", "张三");
        saveOrder("u1", "李四");
        saveOrder("u2", "王五");
        login("u1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_dingdan).performClick();
        idle();
        View list = main.findViewById(R.id.recycler_view);
        assertTrue(text(list).matches(".*张三.*李四.*") && !text(list).contains("王五"));
        // The first 删除 button found belongs to the first row, 张三.
        find(list, "删除").performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(text(list).contains("李四") && !text(list).contains("张三"));
        // Of the three stored orders two remain, u2's included.
        assertEquals(2, orders().size());
        assertFalse((orders().get(0).name + orders().get(1).name).contains("张三"));
    }

    @Test
    public void addressBookAddsEditsAndDeletesAnAddress() {
        login("u1");
        ActivityController<AddressActivity> book = Robolectric.buildActivity(AddressActivity.class).setup();
        View list = book.get().findViewById(R.id.recycler_view);
        book.get().findViewById(R.id.rl_addaddress).performClick();
        // The add screen closes once the address is saved.
        assertTrue(edit(next(book.get()), "张三", "13800000000", "幸福路1号").isFinishing());
        // The book reloads on resume, so a pause and resume shows the new address.
        book.pause().resume();
        idle();
        assertEquals("幸福路1号", addresses().get(0).getAddress());
        assertTrue(text(list).contains("张三  13800000000幸福路1号"));

        find(list, "修改").performClick();
        // 修改 opens the add screen for the existing address; only the name is changed before
        // confirming.
        ActivityController<AddAddressActivity> change = Robolectric.buildActivity(AddAddressActivity.class, next(book.get())).setup();
        type(change.get(), R.id.et_name, "李四");
        change.pause().resume();
        change.get().findViewById(R.id.btn_confirm).performClick();
        idle();
        assertTrue(change.get().isFinishing());
        book.pause().resume();
        idle();
        // Still one address: editing updates the record instead of adding one.
        assertEquals(1, addresses().size());
        assertEquals("李四", addresses().get(0).getName());
        assertTrue(text(list).contains("李四"));

        find(list, "删除").performClick();
        idle();
        // Deleting removes the record from the backend and its row from the list.
        assertTrue(addresses().isEmpty());
        assertFalse(text(list).contains("李四"));
    }

    @Test
    public void addAddressRefusesEmptyFieldAndSendsLoggedOutUserToLogin() {
        // The operation extra add selects adding; with the phone empty, the confirm is refused.
        AddAddressActivity add = edit(new Intent(app, AddAddressActivity.class).putExtra("operation", "add"), "张三", "", "幸福路1号");
        assertEquals("请补全信息", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_phone, "13800000000");
        add.findViewById(R.id.btn_confirm).performClick();
        // With every field filled but nobody logged in, confirm sends the user to login and saves
        // nothing.
        assertEquals(LoginActivity.class.getName(), next(add).getComponent().getClassName());
        idle();
        assertTrue(addresses().isEmpty());
    }

    /**
     * No-op callbacks for setup writes and deletes; the tests never inspect their outcome.
     */
    private static final SaveListener<String> IGNORE = new SaveListener<String>() {
        @Override
        public void done(String objectId, BmobException e) {
        }
    };

    private static final UpdateListener NONE = new UpdateListener() {
        @Override
        public void done(BmobException e) {
        }
    };

    /** Opens 老王面馆 (minimum 15, fee 3), taps + on the given rows, checks out: what it starts, or null. */
    private Intent checkout(int... rows) {
        // Seller s1 is 老王面馆 with minimum 15 and fee 3, the numbers the cart tests assert against.
        Intent intent = new Intent(app, ShoppingCartActivity.class).putExtra("sellerid", "s1")
                .putExtra("name", "老王面馆").putExtra("qisong", 15).putExtra("peisong", 3);
        ShoppingCartActivity shop = Robolectric.buildActivity(ShoppingCartActivity.class, intent).setup().get();
        // Goods load asynchronously, so the rows exist only after the looper runs.
        idle();
        ListView list = shop.findViewById(R.id.lv_goods);
        for (int row : rows) {
            // getChildAt indexes rows on screen, so each row number must be laid out at once.
            list.getChildAt(row).findViewById(R.id.btn_plus).performClick();
            idle();
        }
        shop.findViewById(R.id.tv_checkout).performClick();
        // Returns null when checkout was refused and started nothing.
        return next(shop);
    }

    private AddAddressActivity edit(Intent intent, String name, String phone, String address) {
        // Fills the three fields, confirms and waits, then returns the screen for later checks.
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        type(add, R.id.et_name, name);
        type(add, R.id.et_phone, phone);
        type(add, R.id.et_address, address);
        add.findViewById(R.id.btn_confirm).performClick();
        idle();
        return add;
    }

    private void saveOrder(String userid, String name) {
        // Each test order costs 20.0 plus a 3.0 fee and carries no goods.
        new OrderModel(userid, name, "13800000000", "幸福路1号", new Date(), new Date(), "20.0", "3.0",
                new ArrayList<GoodsItem>()).save(IGNORE);
    }

    private List<OrderModel> orders() {
        final List<OrderModel> found = new ArrayList<>();
        // The query is unfiltered, so every user's orders come back; the callback fills found
        // during idle().
        new BmobQuery<OrderModel>().findObjects(new FindListener<OrderModel>() {
            @Override
            public void done(List<OrderModel> list, BmobException e) {
                found.addAll(list);
            }
        });
        idle();
        return found;
    }

    private List<AddressModel> addresses() {
        final List<AddressModel> found = new ArrayList<>();
        new BmobQuery<AddressModel>().findObjects(new FindListener<AddressModel>() {
            @Override
            public void done(List<AddressModel> list, BmobException e) {
                found.addAll(list);
            }
        });
        idle();
        return found;
    }

    private void login(String userid) {
        // commit writes at once, so screens built next see the login; the username and password
        // are not set.
        sp.edit().putBoolean("islogin", true).putString("userid", userid).commit();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static Intent next(Activity activity) {
        // Takes the next start intent from the shadow's queue, or null if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle() {
        // Runs main-looper tasks due within two seconds; the tests rely on backend callbacks
        // landing there in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Matching is case-insensitive and on contained text; the first match is returned, and no
        // match throws IndexOutOfBoundsException.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** All the text a view shows, its children's in order. */
    private static String text(View view) {
        // Buttons and edit fields are TextViews too, so their text counts; other leaf views add
        // nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
