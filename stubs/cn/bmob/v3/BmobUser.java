// Stand-in for the hosted backend SDK: an account of the _User table.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BmobUser extends BmobObject {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    String table() {
        return "_User";
    }

    /** Answers the account whose username and password both match, or an error. */
    public void login(final SaveListener<BmobUser> listener) {
        Bmob.later(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> where = new HashMap<>();
                where.put("username", username);
                where.put("password", password);
                // This stub only finds and answers the row, while the real SDK's login also caches
                // the account as the current user.
                List<BmobUser> users = Bmob.find(table(), BmobUser.class, where, 1);
                if (users.isEmpty()) {
                    listener.done(null, new BmobException(101, "username or password incorrect."));
                } else {
                    listener.done(users.get(0), null);
                }
            }
        });
    }
}
