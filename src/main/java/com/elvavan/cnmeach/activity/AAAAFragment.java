package com.elvavan.cnmeach.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.caltenor.view.image.AutoBgButton;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.newpack.view.gifplayer.GifMovieView;

/**
 * Guide page that plays a GIF resource while visible. The host activity must implement
 * OnFragmentInteractionListener.
 */
public class AAAAFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_RES_ID = "resId";

    @Bind(R.id.iv_guide_item)
    GifMovieView ivGuideItem;
    @Bind(R.id.btn_enter)
    AutoBgButton btnEnter;
    private String param1;
    private String param2;
    private int resId;

    private OnFragmentInteractionListener listener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AAAAFragment.
     */
    public static AAAAFragment newInstance(String param1, String param2, int resId) {
        AAAAFragment fragment = new AAAAFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putInt(ARG_RES_ID, resId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both strings stay null and resId stays 0.
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
            resId = getArguments().getInt(ARG_RES_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_aaaa, container, false);
        ButterKnife.bind(this, view);
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // ivGuideItem is bound only in onCreateView, so this branch runs only while the view
        // exists.
        if (isVisibleToUser && ivGuideItem != null) {
            final GifMovieView movieView = ivGuideItem;
            movieView.setMovieResource(resId);
            // pause the animation once it has played through
            movieView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    movieView.setPaused(true);
                }
            }, movieView.getMovie().duration());
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // A host without the listener fails as soon as the fragment is attached.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views so the fragment does not keep them after its view hierarchy is
        // gone.
        ButterKnife.unbind(this);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }
}
