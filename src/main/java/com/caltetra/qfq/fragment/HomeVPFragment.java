/*
 * Shows a single bitmap in the item layout, with the bitmap handed in by newInstance and the slot
 * index kept in the arguments. onCreate replaces the bitmap field only when a "bitmap" parcelable
 * argument exists, so otherwise the value assigned in newInstance is what onCreateView shows.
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

import com.caltetra.qfq.R;

/**
 * 描述：首页轮播图页
 */
public class HomeVPFragment extends Fragment {
    /**
     * Read from the arguments in onCreate and only stored; the view does not use it.
     */
    int position = 0;
    Bitmap bitmap;

    /**
     * The bitmap is held in a field rather than the argument Bundle, so it is not restored with
     * the fragment after recreation.
     */
    public static HomeVPFragment newInstance(Bitmap bitmap, int p) {
        HomeVPFragment fragment = new HomeVPFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("p", p);
        fragment.bitmap = bitmap;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("p");
        // A null result leaves the field untouched, keeping whatever newInstance assigned.
        Bitmap arg = (Bitmap) getArguments().getParcelable("bitmap");
        if (arg != null) {
            bitmap = arg;
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item, container, false);
        ((ImageView) v.findViewById(R.id.iv)).setImageBitmap(bitmap);
        return v;
    }
}
