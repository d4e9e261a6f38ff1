// Stand-in for com.zhy.adapter.recyclerview.wrapper.EmptyWrapper (baseAdapter-recyclerview, served by no
// registry). The app only declares fields of this type and never makes or calls one, so it has no members.
package com.zhy.adapter.recyclerview.wrapper;

public class EmptyWrapper<T> {
}
