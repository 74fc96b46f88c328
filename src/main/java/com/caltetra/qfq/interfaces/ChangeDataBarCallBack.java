package com.caltetra.qfq.interfaces;

/**
 * 修改k线图数据
 */
public interface ChangeDataBarCallBack {
    /**
     * 具体的操作
     */
    void doSomeOperation(Object obj);

    /**
     * 开始获取数据的回调
     */
    void onStartXData(int position);

    /**
     * 结束获取数据的回调
     */
    void onEndXData(float count);

    /**
     * 根据X轴的百分比获取所占的柱子
     */
    float calculate(float count);
}
