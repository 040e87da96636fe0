/*
 * Single no-argument callback, onLoadMore, for implementers to define.
 */
package mmg.jalaviation;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
