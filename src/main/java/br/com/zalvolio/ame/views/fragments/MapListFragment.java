/*
 * Shows map search results in a list that sits collapsed at one row and can be animated open to at
 * most five rows or shut again. The host ActivityMap calls updateList with each result array and
 * hide to take the panel away, and any results it already holds are read in onCreateView.
 * expandOrRetraiList resizes both the list and the host's R.id.content container. It measures the
 * row height and the header image height on first use, and uses isListOpen and isTransitioning to
 * pick the direction and to ignore taps while an animation runs.
 */
package br.com.zalvolio.ame.views.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import br.com.zalvolio.ame.R;
import br.com.zalvolio.ame.rest.PoiResultVO;
import br.com.zalvolio.ame.rest.adapters.MapPlacesRecyclerViewAdapter;
import br.com.zalvolio.ame.utils.DividerItemDecoration;
import br.com.zalvolio.ame.views.ActivityMap;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapListFragment extends Fragment {
    View rootView;
    RecyclerView recyclerView;
    MapPlacesRecyclerViewAdapter adapter;
    List<PoiResultVO.ResultsListItem> items;
    private View img;
    /**
     * Opened list height in pixels, kept so the closing animation can start from it.
     */
    private int listHeightOpened;
    private Boolean isListOpen = false;
    /**
     * Zero until the first expand or retract, when it takes the collapsed list's measured height;
     * from then on it serves as one row's height.
     */
    private int itemHeight = 0;
    private Button expandListButton;
    /**
     * Set just before an animation starts and cleared in that animation's end listener; while it
     * is true, expandOrRetraiList does nothing.
     */
    private Boolean isTransitioning = false;
    /**
     * Height of the image above the list, measured once like itemHeight and added to the list
     * height to size the container.
     */
    private int margin = 0;
    public MapListFragment() {
        // Required empty public constructor
    }
    @Override public View
    onCreateView(LayoutInflater inflater, ViewGroup container,
                 Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_list_map, container, false);
        items = new ArrayList<>();
        img = rootView.findViewById(R.id.image1);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.myList);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        adapter = new MapPlacesRecyclerViewAdapter(getActivity(),items);
        recyclerView.setAdapter(adapter);
        expandListButton = (Button)rootView.findViewById(R.id.expandList);
        // updateList installs this same listener when it has more than one result, and removes it
        // when it has exactly one.
        expandListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandOrRetraiList(0, false);
            }
        });
        // The host must be ActivityMap or this cast throws; results it received before this view
        // existed are shown at once.
        PoiResultVO.ResultsListItem lastResults [] = ((ActivityMap)getActivity()).lastResults;
        if (lastResults != null) {
            updateList(lastResults);
        }
        return rootView;
    }
    /**
     * Must run after onCreateView, since rootView and expandListButton are used without a null
     * check. With no results the button is hidden. With one result the button shows the
     * single-item image and taps do nothing. With more, a tap can open the list.
     */
    public void updateList(PoiResultVO.ResultsListItem results[]){

        if (results.length==0) {
            expandListButton.setVisibility(View.GONE);
        } else {
            expandListButton.setVisibility(View.VISIBLE);
        }

        if (results.length==1) {
            expandListButton.setBackgroundResource(R.drawable.bt_list_one);
            expandListButton.setOnClickListener(null);
        } else {
            expandListButton.setBackgroundResource(R.drawable.bt_open_list);
          expandListButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expandOrRetraiList(0, false);
                }
            });
        }
        // hide may have left the panel gone, so new results bring it back.
        if (rootView.getVisibility() != View.VISIBLE) {
            rootView.setVisibility(View.VISIBLE);
        }
        // items is the same list object handed to the adapter in onCreateView, so it is emptied
        // and refilled in place before the adapter is told.
        items.clear();
        Collections.addAll(items, results);
        adapter.notifyDataSetChanged();
    }
    public void hide(){
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }
    /**
     * delay postpones the animation start, in milliseconds. A closed list opens unless closeOnly
     * is true, in which case nothing happens. An open list closes whatever closeOnly says.
     */
    public void expandOrRetraiList(long delay, Boolean closeOnly){
        if (!isTransitioning) {
            final View v = rootView.findViewById(R.id.myList);
            // Measured here and not in onCreateView, where the views have not been laid out yet
            // and would report zero heights.
            if (itemHeight == 0) {
                itemHeight = v.getHeight();
            }
            if (margin == 0) {
                margin = img.getHeight();
            }
            // The host activity must have R.id.content placed in a RelativeLayout, otherwise the
            // cast fails.
            final View fragmentContainer = getActivity().findViewById(R.id.content);
            final RelativeLayout.LayoutParams containerLayoutParams = ((RelativeLayout.LayoutParams) fragmentContainer.getLayoutParams());
            if (!isListOpen) {
                if (!closeOnly) {
                    isListOpen = true;
                    // Five rows at most and fewer when there are fewer items. With itemHeight 100
                    // and 3 items the target is min(500, 300) = 300; with 8 items it is min(500,
                    // 800) = 500.
                    int targetListHeight = Math.min(itemHeight*5,adapter.getItemCount()*itemHeight);
                    // Never below one row, so the opening animation never starts above its end
                    // value.
                    listHeightOpened = Math.max(itemHeight, targetListHeight);
                    // The container is enlarged before the animation starts, so the list has room
                    // to grow into.
                    containerLayoutParams.height = margin + targetListHeight;

                    fragmentContainer.setLayoutParams(containerLayoutParams);

                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
                    params.height = listHeightOpened;
                    v.setLayoutParams(params);
                    ValueAnimator animator = ValueAnimator.ofInt(itemHeight, listHeightOpened);
                    animator.setDuration(400);
                    animator.setStartDelay(delay);
                    // Each frame writes the animated height into the list's layout params; calling
                    // setLayoutParams is what makes the new height take effect.
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        public void onAnimationUpdate(ValueAnimator animation) {
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                                    v.getLayoutParams();
                            params.height = (int) animation.getAnimatedValue();
                            v.setLayoutParams(params);
                        }
                    });
                    isTransitioning = true;
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isTransitioning = false;
                            // The button image changes only once the list is fully open.
                            expandListButton.setBackgroundResource(R.drawable.bt_close_list);
                        }
                    });
                    animator.start();
                }
            } else {
                isListOpen = false;
                // Runs back from the opened height down to one row, over the same 400 ms.
                ValueAnimator reverseAnimator = ValueAnimator.ofInt(listHeightOpened, itemHeight);
                reverseAnimator.setDuration(400);
                reverseAnimator.setStartDelay(delay);
                reverseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
                        params.height = (int) animation.getAnimatedValue();
                        Logger.d(String.valueOf(params.height) );
                        v.setLayoutParams(params);
                    }
                });
                isTransitioning = true;
                reverseAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The container shrinks only after the list has reached one row, so the
                        // list is not cut off while it is still closing.
                        containerLayoutParams.height = itemHeight + margin;
                        fragmentContainer.setLayoutParams(containerLayoutParams);
                        isTransitioning = false;
                        expandListButton.setBackgroundResource(R.drawable.bt_open_list);
                    }
                });
                reverseAnimator.start();
            }
        }
    }

}
