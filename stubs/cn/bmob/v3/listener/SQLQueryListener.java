// Stand-in for the hosted backend SDK: the answer to a call.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.datatype.BmobQueryResult;

public abstract class SQLQueryListener<T> {
    public abstract void done(BmobQueryResult<T> result, BmobException e);
}
