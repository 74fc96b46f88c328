/*
 * Shows the image for one indexed slot. It sets a placeholder drawable first, then loads the
 * locally chosen photo for its position if one exists, else the uploaded image URL at that
 * position. All inputs arrive through the argument Bundle built by newInstance and are unpacked in
 * onCreate before the view is built. Any failure while building the view is caught, leaving the
 * placeholder shown.
 */
package com.caltetra.qfq.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caltetra.qfq.R;
import com.caltetra.qfq.utils.common.GlideManager;
import com.caltetra.qfq.utils.common.ImageUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：资料图片展示页
 */
public class DetailInfoFragment extends Fragment {
    /**
     * Index of this slot; it keys photoPathMap and indexes eduImgUrlList.
     */
    int position = 0;
    public ImageView user_photo;
    public RelativeLayout add_img_relativ;
    private String realNamePassed;
    private String zaixiaopassed;
    private HashMap<Integer, String> photoPathMap;
    private List<String> eduImgUrlList;
    private Bitmap bitmap;

    /**
     * The list is cast to Serializable, so it must be a serializable implementation such as
     * ArrayList or the cast throws; p becomes the slot index.
     */
    public static DetailInfoFragment newInstance(List<String> eduImgUrlList,String realNamePassed, String zaixiaopassed, HashMap<Integer, String> photoPathMap, int p) {
        DetailInfoFragment fragment = new DetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("realNamePassed", realNamePassed);
        bundle.putString("zaixiaopassed", zaixiaopassed);
        bundle.putInt("p", p);
        bundle.putSerializable("eduImgUrlList", (Serializable)eduImgUrlList);
        bundle.putSerializable("photoPathMap", photoPathMap);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was made through newInstance, so direct
        // construction fails here.
        position = getArguments().getInt("p");
        realNamePassed = getArguments().getString("realNamePassed");
        zaixiaopassed = getArguments().getString("zaixiaopassed");
        photoPathMap = (HashMap<Integer, String>) getArguments().getSerializable("photoPathMap");
        eduImgUrlList = (List<String>)getArguments().getSerializable("eduImgUrlList");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.upload_img_layout, container, false);
        try {
            user_photo = (ImageView) v.findViewById(R.id.user_photo);
            // The placeholder is set before any load, so the slot shows it when neither source has
            // an image or loading throws.
            bitmap = ImageUtil.readBitMap(v.getContext(), R.drawable.add2);
            user_photo.setImageBitmap(bitmap);
            add_img_relativ = (RelativeLayout) v.findViewById(R.id.add_img_relativ);
            if (photoPathMap != null && photoPathMap.size() > 0) {
                // The loop loads only the entry whose key equals position, the same result as
                // photoPathMap.get(position).
                for (Map.Entry<Integer, String> element : photoPathMap.entrySet()) {
                    int p = element.getKey();
                    if (p == position) {
                        GlideManager.glideLoader(getActivity(), photoPathMap.get(p), R.drawable.add2, R.drawable.add2, user_photo);
                    }
                }
            }
            // 本地未选图片时显示已上传的图片
            if (eduImgUrlList != null && eduImgUrlList.size() > 0 && (photoPathMap == null || photoPathMap.get(position) == null)) {
                // Example: position 2, photoPathMap {0: path} and three URLs give get(2) null, so
                // the third URL loads; a list shorter than position+1 throws and the catch
                // swallows it.
                GlideManager.glideLoader(getActivity(), eduImgUrlList.get(position), R.drawable.add2, R.drawable.add2, user_photo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
