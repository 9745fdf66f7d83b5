// Stand-in for the hosted backend SDK: an object stored as a row of the table named after its class.
package cn.bmob.v3;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.io.Serializable;

public class BmobObject implements Serializable {
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    String table() {
        return getClass().getSimpleName();
    }

    public void save(final SaveListener<String> listener) {
        Bmob.later(new Runnable() {
            @Override
            public void run() {
                objectId = Bmob.insert(table(), BmobObject.this);
                listener.done(objectId, null);
            }
        });
    }

    /** Writes this object's set fields over the row objectId. */
    public void update(final String objectId, final UpdateListener listener) {
        Bmob.later(new Runnable() {
            @Override
            public void run() {
                listener.done(Bmob.merge(table(), objectId, BmobObject.this));
            }
        });
    }

    public void delete(final UpdateListener listener) {
        Bmob.later(new Runnable() {
            @Override
            public void run() {
                listener.done(Bmob.remove(table(), objectId));
            }
        });
    }
}
