// Stand-in for the hosted backend SDK: the rows an SQL query found.
package cn.bmob.v3.datatype;

import java.util.List;

public class BmobQueryResult<T> {
    private final List<T> results;

    public BmobQueryResult(List<T> results) {
        this.results = results;
    }

    public List<T> getResults() {
        return results;
    }
}
