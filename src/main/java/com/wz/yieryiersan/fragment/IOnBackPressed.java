package com.wz.yieryiersan.fragment;

/**
 * @description: 此接口主要给fragment的返回键事件监听
 * 1.需要在主人容器内实现
 * 2.需要在fragment中重写该接口
 */
public interface IOnBackPressed {
    /**
     * If you return true the back press will not be taken into account, otherwise the default behaviour will be triggered
     *
     * @return true if your processing has consumed that key event
     */
    boolean onBackPressed();
}
