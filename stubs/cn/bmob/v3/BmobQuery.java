// Stand-in for the hosted backend SDK: queries over the in-memory tables.
package cn.bmob.v3;

import cn.bmob.v3.datatype.BmobQueryResult;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SQLQueryListener;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BmobQuery<T> {
    private static final Pattern SELECT_ALL = Pattern.compile("(?i)\\s*select\\s+\\*\\s+from\\s+(\\w+)\\s*;?\\s*");
    private final Map<String, Object> where = new LinkedHashMap<>();
    private int limit = 10;

    public void addWhereEqualTo(String field, Object value) {
        where.put(field, value);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void findObjects(final FindListener<T> listener) {
        final Type type = Bmob.typeOf(listener);
        Bmob.later(new Runnable() {
            @Override
            public void run() {
                listener.done(Bmob.<T>find(Bmob.tableOf(type), type, where, limit), null);
            }
        });
    }

    /** Runs "select * from Table" over that table; any other statement answers an error. */
    public void doSQLQuery(final String sql, final SQLQueryListener<T> listener) {
        final Type type = Bmob.typeOf(listener);
        Bmob.later(new Runnable() {
            @Override
            public void run() {
                Matcher matcher = SELECT_ALL.matcher(sql);
                // Only a bare select-all is understood here, while the hosted service's BQL also
                // takes where, order by and limit clauses. Those statements answer error 9015 in
                // this stub.
                if (matcher.matches()) {
                    List<T> rows = Bmob.find(matcher.group(1), type, Collections.<String, Object>emptyMap(), Integer.MAX_VALUE);
                    listener.done(new BmobQueryResult<T>(rows), null);
                } else {
                    listener.done(null, new BmobException(9015, "unsupported statement: " + sql));
                }
            }
        });
    }
}
