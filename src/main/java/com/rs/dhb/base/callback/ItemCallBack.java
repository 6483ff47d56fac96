package com.rs.dhb.base.callback;

/** A pick from a list: its position and item. */
public interface ItemCallBack {
    /**
     * object is the item at position, passed untyped.
     */
    void callBack(int position, Object object);
}
