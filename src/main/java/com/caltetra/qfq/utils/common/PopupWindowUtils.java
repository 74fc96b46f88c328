/*
 * Shows bottom-anchored PopupWindows over an Activity. One is a single-column picker whose chosen
 * string goes to a PopupupWindowCallBack. The other is a three-wheel province, city and district
 * picker whose names go to a CityPopupupWindowCallBack. Both dim the Activity window to alpha 0.5
 * while open and set it back to 1.0 from their dismiss listener. The three-wheel picker keeps the
 * current names in instance fields that its wheel listeners write and its confirm button reads, so
 * it is an instance method reached through getInstance. The single picker is static and keeps its
 * selection in a local one-element array.
 */
package com.caltetra.qfq.utils.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltetra.qfq.R;
import com.caltetra.qfq.view.PickerView;
import com.caltetra.qfq.view.cascadingview.WheelView;
import com.caltetra.qfq.view.cascadingview.cascadingviewadapter.ArrayWheelAdapter;
import com.caltetra.qfq.view.cascadingview.cascadingviewlistener.OnWheelChangedListener;

import java.util.List;
import java.util.Map;

public class PopupWindowUtils {
    // 自定义布局的PopupWindow
    public static PopupWindowUtils popupWindowUtils;

    /**
     * Creates one shared instance on the first call and returns it afterwards. Because the
     * selected-name fields live on this instance, their values carry over between city pickers
     * shown through it.
     */
    public static PopupWindowUtils getInstance() {
        if (popupWindowUtils == null) {
            popupWindowUtils = new PopupWindowUtils();
        }
        return popupWindowUtils;
    }

    /**
     * 类似从底部弹出的自定义对话框
     *
     * @param activity
     */
    public static void showDefaultPopupWindow(final Activity activity, int layoutId, final List<String> mDatas, final PopupupWindowCallBack callBack) {
        // Changes the window's LayoutParams object in place. The dismiss listener below sets alpha
        // back on this same object, so both steps must keep using lp.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 0.0-1.0
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);

        final PopupWindow mPopWindow;
        // The content comes from choose_city_poplayout, which must contain the pickerView, cancel
        // and complete views. The last constructor argument true makes the PopupWindow focusable,
        // so it receives key events such as Back.
        View view = LayoutInflater.from(activity).inflate(R.layout.choose_city_poplayout, null);
        mPopWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        PickerView pickerView = (PickerView) view.findViewById(R.id.pickerView);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        TextView completeView = (TextView) view.findViewById(R.id.complete);

        pickerView.setData(mDatas);
        // Preselects index 0 so the picker opens on the first entry of mDatas.
        pickerView.setSelected(0);
        // A one-element array lets the anonymous listener store the latest selection through a
        // final local. It stays null until onSelect fires.
        final Object[] bank = new Object[1];
        pickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                bank[0] = text;
            }
        });

        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, which also restores the window alpha. The result is then
                // delivered 100 ms later through a Handler bound to the looper of the thread
                // handling the click.
                mPopWindow.dismiss();
                Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        // If the user never scrolled, bank[0] is still null and the picker's
                        // current selection is read instead. Either way, onConfirm receives
                        // exactly one value.
                        if (TextUtils.isEmpty((String) bank[0])) {
                            bank[0] = pickerView.getSelected();
                            callBack.onConfirm(bank[0]);
                        } else {
                            callBack.onConfirm(bank[0]);
                        }
                    }
                };
                handler.postDelayed(r, 100);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the callback; the dismiss listener still restores the
                // alpha.
                mPopWindow.dismiss();
            }
        });

        // 自定义要弹出的布局  
        mPopWindow.setContentView(view);
        // 设置Touch可用  
        mPopWindow.setTouchable(true);
        // 设置触摸外部可取消  
        mPopWindow.setOutsideTouchable(true);
        // 点击弹窗外部时，dismiss弹窗  
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        // 设置popwindow所改变背景消失的动画  
        mPopWindow.setAnimationStyle(R.style.popup_window_style);
        // 显示PopupWindow  
        View rootView = activity.getWindow().getDecorView();
        // Anchors the popup to the decor view's bottom edge with zero offsets, using the full
        // width and wrapped height given to the constructor.
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // 弹窗消失时恢复背景透明度
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs for any dismissal, whether from cancel, complete, an outside touch or Back,
                // so the dimming is undone on every path.
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);

            }
        });
    }

    /**
     * 三级联动
     *
     * @param activity    当前的Activity
     * @param mProvinceDatas
     * @param mCitisDatasMap
     * @param mDistrictDatasMap
     */
    public void showCityPopupWindow(final Activity activity, final String[] mProvinceDatas,
                                    final Map<String, String[]> mCitisDatasMap, final Map<String, String[]> mDistrictDatasMap, final CityPopupupWindowCallBack callBack) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 0.0-1.0
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);

        // Inflates cities_jilian_layout, which must provide the province, city and qu wheels plus
        // the cancel and complete text views.
        View view = LayoutInflater.from(activity).inflate(R.layout.cities_jilian_layout, null);
        final WheelView province = (WheelView) view.findViewById(R.id.province);
        final WheelView city = (WheelView) view.findViewById(R.id.city);
        final WheelView qu = (WheelView) view.findViewById(R.id.qu);
        TextView cancelView = (TextView) view.findViewById(R.id.cancel);
        TextView completeView = (TextView) view.findViewById(R.id.complete);

        final PopupWindow mPopWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        // 自定义要弹出的布局  
        mPopWindow.setContentView(view);
        // 设置Touch可用  
        mPopWindow.setTouchable(true);
        // 设置触摸外部可取消  
        mPopWindow.setOutsideTouchable(true);
        // 点击弹窗外部时，dismiss弹窗  
        mPopWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
        // 设置popwindow所改变背景消失的动画  
        mPopWindow.setAnimationStyle(R.style.popup_window_style);
        // 显示PopupWindow  
        View rootView = activity.getWindow().getDecorView();
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);

            }
        });

        // When the province wheel moves, rebuilds the city wheel from mCitisDatasMap and the
        // district wheel from its first city, resets both to index 0 and refreshes all three name
        // fields. Nothing happens if the city map is empty, and the district part is skipped if
        // the district map is empty.
        OnWheelChangedListener listener_province = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //滑动省级滚轮改变市级
                if (mCitisDatasMap.size() > 0) {
                    int pCurrent = province.getCurrentItem();
                    mCurrentProviceName = mProvinceDatas[pCurrent];
                    String[] mCitiesDatas = mCitisDatasMap.get(mCurrentProviceName);
                    // A province with no map entry gets a single empty-string city, so the wheel
                    // shows one blank row and mCurrentCityName becomes "". The district lookup for
                    // "" then also falls back to a blank district, unless the map has a "" key.
                    if (mCitiesDatas == null) {
                        mCitiesDatas = new String[]{""};
                    }
                    // 当前页市级滚轮
                    city.setViewAdapter(new ArrayWheelAdapter<String>(activity, mCitiesDatas));
                    city.setCurrentItem(0);
                    if (mDistrictDatasMap.size() > 0) {
                        // Reads back the index that was just set to 0, so this is the first city
                        // of the new province.
                        int cCurrent = city.getCurrentItem();
                        mCurrentCityName = mCitiesDatas[cCurrent];
                        String[] mAreaDatas = mDistrictDatasMap.get(mCurrentCityName);
                        if (mAreaDatas == null) {
                            mAreaDatas = new String[]{""};
                        }
                        mCurrentDistrictName = mAreaDatas[0];
                        // 县级滚轮
                        qu.setViewAdapter(new ArrayWheelAdapter<String>(activity, mAreaDatas));
                        qu.setCurrentItem(0);
                    }
                }
            }
        };

        //滚动市级滚轮改变县级滚轮
        OnWheelChangedListener listener_city = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Takes the city name from the array stored for mCurrentProviceName. It therefore
                // relies on that field having been set by the initial setup or by the province
                // listener before the city wheel moves.
                if (mDistrictDatasMap.size() > 0) {
                    int cCurrent = city.getCurrentItem();
                    mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[cCurrent];
                    String[] mAreaDatas = mDistrictDatasMap.get(mCurrentCityName);
                    if (mAreaDatas == null) {
                        mAreaDatas = new String[]{""};
                    }
                    mCurrentDistrictName = mAreaDatas[0];
                    // 县级滚轮
                    qu.setViewAdapter(new ArrayWheelAdapter<String>(activity, mAreaDatas));
                    qu.setCurrentItem(0);
                }
            }
        };

        OnWheelChangedListener listener_area = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Indexes the district array of mCurrentCityName with the wheel's new position. A
                // city without an entry yields an empty district name.
                String[] mAreaDatas = mDistrictDatasMap.get(mCurrentCityName);
                mCurrentDistrictName = mAreaDatas == null ? "" : mAreaDatas[newValue];
            }
        };

        // Each listener handles only its own wheel: the province listener drives city and
        // district, the city listener drives district, and the district listener only updates the
        // name.
        province.addChangingListener(listener_province);
        city.addChangingListener(listener_city);
        qu.addChangingListener(listener_area);

        // With no provinces, the wheels get no adapters and the name fields keep whatever they
        // held before, possibly from an earlier call on this shared instance.
        if (mProvinceDatas != null && mProvinceDatas.length > 0) {
            province.setViewAdapter(new ArrayWheelAdapter<String>(activity, mProvinceDatas));
            // 设置可见条目数量  
            province.setVisibleItems(5);
            city.setVisibleItems(5);
            qu.setVisibleItems(5);

            // Repeats the province listener's steps for the starting position, so the city and
            // district wheels are filled before the user touches anything. Example: with provinces
            // {"P1","P2"}, P1 mapped to {"C1","C2"}, C1 mapped to {"D1"} and the province wheel at
            // item 0, the fields start as P1, C1 and D1.
            if (mCitisDatasMap.size() > 0) {
                mCurrentProviceName = mProvinceDatas[province.getCurrentItem()];
                String[] citys = mCitisDatasMap.get(mCurrentProviceName);
                if (citys == null) {
                    citys = new String[]{""};
                }
                city.setViewAdapter(new ArrayWheelAdapter<String>(activity, citys));
                city.setCurrentItem(0);
                if (mDistrictDatasMap.size() > 0) {
                    int cCurrent = city.getCurrentItem();
                    mCurrentCityName = citys[cCurrent];
                    String[] mAreaDatas = mDistrictDatasMap.get(mCurrentCityName);
                    if (mAreaDatas == null) {
                        mAreaDatas = new String[]{""};
                    }
                    mCurrentDistrictName = mAreaDatas[0];
                    qu.setViewAdapter(new ArrayWheelAdapter<String>(activity, mAreaDatas));
                    qu.setCurrentItem(0);
                }
            }
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });

        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before reporting. Any exception from dismissing or from the callback
                // is printed and not rethrown.
                try {
                    mPopWindow.dismiss();
                    callBack.onConfirm(mCurrentProviceName, mCurrentCityName, mCurrentDistrictName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 当前省份名称
    private String mCurrentProviceName;
    // 当前城市名称
    private String mCurrentCityName;
    // 当前区域名称
    private String mCurrentDistrictName;

    /**
     * Receives the single picker's chosen string, typed as Object.
     */
    public interface PopupupWindowCallBack {
        void onConfirm(Object result);
    }

    /**
     * Receives the three names as the instance fields hold them when complete is pressed. Any of
     * them may be empty, or null if it was never set.
     */
    public interface CityPopupupWindowCallBack {
        void onConfirm(String mCurrentProviceName, String mCurrentCityName, String mCurrentDistrictName);
    }
}
