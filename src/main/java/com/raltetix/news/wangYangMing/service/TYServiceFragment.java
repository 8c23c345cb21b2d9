/*
 * Shows a vertical list of service entries grouped under headings. onCreateView inflates the
 * layout once and reuses it on later calls, then loads data. A JSON string cached under the
 * "services" key is parsed and shown at once, and a network request for the same key follows
 * either way. Both paths feed toTransformDate, which rebuilds the shared mDate list that
 * ServiceAdapter renders, so the network response replaces whatever the cache showed.
 */
package com.raltetix.news.wangYangMing.service;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltetix.news.Base.fragment.BaseAppFragment;
import com.raltetix.news.adapter.ServiceAdapter;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.entrys.BaseServeBean;
import com.raltetix.news.entrys.ServeBean;
import com.raltetix.news.entrys.SingleBlockService;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.wangYangMing.R;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TYServiceFragment extends BaseAppFragment{
    /**
     * Kept across view recreation so the inflated layout is reused instead of being inflated
     * again.
     */
    private View view;
    private RecyclerView rvList;
    /**
     * Flat list the adapter renders: heading items (BaseServeBean) interleaved with row items
     * (SingleBlockService holding up to four services). It is cleared and refilled in place by
     * toTransformDate.
     */
    private List<BaseServeBean> mDate;
    private ServiceAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view==null){
            view=inflater.inflate(R.layout.service_fragment_new,null);
            initView(view);
        }
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every onCreateView, including when the cached view is reused, so the list is
        // reloaded each time the view is recreated.
        getDataLogic();
        return view;
    }

    private void initView(View view) {
        rvList=(RecyclerView)view.findViewById(R.id.rv_list);
        mDate=new ArrayList<>();
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(manager);
        mAdapter=new ServiceAdapter(getActivity());
        // The adapter gets the same list instance that toTransformDate later fills, so
        // notifyDataSetChanged is enough to show new data.
        mAdapter.setData(mDate);
        rvList.setAdapter(mAdapter);
    }

    private void getDataLogic() {
        // A missing key yields the default passed here, so the first run skips the cache and goes
        // straight to the network request.
        String string = (String) SPUtils.get(getContext(),"services","");
        if(string!=null&&!string.equals("")){
            BaseJsonBean baseJsonBean = JSON.parseObject(string, BaseJsonBean.class);
            // The cached string is a full response wrapper whose object field holds the JSON array
            // of blocks, the same shape the network response carries.
            List<SingleBlockService> singlesList = JSON.parseArray(baseJsonBean.object, SingleBlockService.class);
            toTransformDate(singlesList);
            mAdapter.setData(mDate);
            mAdapter.notifyDataSetChanged();
            requestDate();
        }else{
            requestDate();
        }
    }


    /**
     * Failures are ignored, which leaves on screen whatever the cache put there.
     */
    private void requestDate() {
        Commrequest.services(getContext(), "services", new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int id) {
                List<SingleBlockService> singlesList = JSON.parseArray(result.object, SingleBlockService.class);
                toTransformDate(singlesList);
                mAdapter.setData(mDate);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(BaseJsonBean baseJsonBean, String error) {

            }
        });
    }

    /**
     * Drops blocks with no services, then flattens each remaining block into one heading item
     * followed by rows of four. Example: a block with key A and 10 services gives A, then rows
     * holding services 0-3, 4-7 and 8-9, which is four items in mDate.
     */
    private void toTransformDate(List<SingleBlockService> singlesList) {
        List<SingleBlockService> singles=new ArrayList<>();
        for (int i = 0; i < singlesList.size(); i++) {
            SingleBlockService singleBlockService=singlesList.get(i);
            if(singleBlockService.list==null||singleBlockService.list.size()==0){
                singles.add(singleBlockService);
            }
        }
        // Removes the empty blocks from the list passed in, not from a copy, so the caller's list
        // loses them too.
        singlesList.removeAll(singles);
        mDate.clear();
        if (singlesList!=null){
            for (SingleBlockService singles1:singlesList){
                BaseServeBean baseServeBean=new BaseServeBean(singles1.key);
                mDate.add(baseServeBean);
                int size1 = singles1.list.size();
                SingleBlockService block=null;
                // 每4个服务分为一行
                for (int i=0;i<size1;i++){
                    ServeBean service = singles1.list.get(i);
                    // Indices 0, 4, 8 and so on open a new row and add it to mDate at once; later
                    // indices append to that row, which mDate already references.
                    if (i%4==0){
                         block=new SingleBlockService();
                        List<ServeBean> listNew=new ArrayList<>();
                        listNew.add(service);
                        block.list=listNew;
                        mDate.add(block);
                    }else{
                        if(block!=null){
                            block.list.add(service);
                        }
                    }
                }
            }
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking under the name ServiceFragment, paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart("ServiceFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ServiceFragment");
    }
}
