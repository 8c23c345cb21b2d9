/*
 * Multi-type adapter for the life section, built on BaseMultiItemQuickAdapter. Type 0 items are
 * subject blocks: convert shows the name and fetches the subject's news through getLifeJson. It
 * then fills the block's container with up to count entries and adds a "more" link to
 * LifeSubjectActivity. Type 1 items show a horizontal strip of recommended subjects through a new
 * LifeRecommendAdapter on each bind. getLifeJson reads the subject's JSON URL from the local
 * SubjectBeanManager store. A per-request token tagged on the container keeps a late response from
 * drawing into a container that now shows another subject.
 */
package com.raltetix.news.wangYangMing.life;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.homenews.model.TouTiaoListBean;
import com.raltetix.news.wangYangMing.subjectDB.SQLiteSubjectBean;
import com.raltetix.news.wangYangMing.subjectDB.SubjectBeanManager;
import com.raltetix.news.wangYangMing.zwh.model.ZWHListBean;
import com.raltetix.news.wangYangMing.zwh.model.ZWHTJBean;
import com.raltetix.news.wangYangMing.zwh.view.ZWHNewsViewTypeControl1;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MultipleItemQuickLifeAdapter  extends BaseMultiItemQuickAdapter<ZWHListBean, BaseViewHolder> {

    /**
     * Replaced on every type 1 bind, so it refers only to the strip bound most recently.
     */
    private LifeRecommendAdapter lifeRecommendAdapter;

    private Context context;
    private SubjectBeanManager subjectBeanManager;

    public MultipleItemQuickLifeAdapter(Context context, List data) {

        super(data);

        this.context = context;
        subjectBeanManager=SubjectBeanManager.getInstance(context);


        // Item types 0 and 1, as reported by each ZWHListBean, map to these two layouts; no other
        // type has a layout registered here.
        addItemType(0, R.layout.life_adapter_item_view);
        addItemType(1, R.layout.life_adapter_item_view1);
    }


    @Override
    protected void convert(BaseViewHolder holder, final ZWHListBean item) {

        switch (holder.getItemViewType()) {
            case 0:



                holder.setText(R.id.zwh_name,item.name);

                LinearLayout zwh_container=(LinearLayout)holder.getView(R.id.zwh_container);

                // The block is filled later by the request callback; the returned list is still
                // empty at this point.
                List<TouTiaoListBean> ttlbList=getLifeJson(item.code,zwh_container,item.count);


                TextView zwh_more=(TextView)holder.getView(R.id.zwh_more);

                zwh_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,LifeSubjectActivity.class);
                        intent.putExtra("code",item.code);
                        intent.putExtra("name",item.name);
                        context.startActivity(intent);
                    }
                });

                break;
            case 1:
                List<ZWHTJBean> listTJ=new ArrayList<>();
                listTJ.clear();

                List<ZWHTJBean> dtaALIL = new ArrayList();
                // item.recommend is passed by reference into a fresh LifeRecommendAdapter on each
                // bind.
                dtaALIL=item.recommend;

                lifeRecommendAdapter = new LifeRecommendAdapter(context, dtaALIL);
                LinearLayoutManager linearLayoutManagerALI = new LinearLayoutManager(context);
                // Horizontal orientation lays the recommended subjects side by side in a scrolling
                // row.
                linearLayoutManagerALI.setOrientation(RecyclerView.HORIZONTAL);
                final RecyclerView zwh_tj_recycle = (RecyclerView)holder.getView(R.id.zwh_tj_recycle);
                zwh_tj_recycle.setLayoutManager(linearLayoutManagerALI);
                zwh_tj_recycle.setAdapter(lifeRecommendAdapter);
                lifeRecommendAdapter.notifyDataSetChanged();

                break;

        }

    }


    private List<TouTiaoListBean> getLifeJson(String code, final LinearLayout zwh_container, String count){

        final List<TouTiaoListBean> ttlbList=new ArrayList<>();

        // The store must hold at least one row for this code, because get(0) throws on an empty
        // result; only the first row's JSON URL is used.
        List<SQLiteSubjectBean> list = subjectBeanManager.queryString(code);
        final SQLiteSubjectBean bean = list.get(0);


        String infoUrl = bean.getJsonUrl();

        // The subject code is prefixed to the URL's file name, so two subjects that share a URL
        // still get distinct file names.
        String fileName = code+StringUrlUtil.getFileName(infoUrl);
        // count must be a decimal integer string, or parseInt throws NumberFormatException; "3"
        // caps the block at three entries.
        final int size=Integer.parseInt(count);
        // Only the latest request bound to this container may render into it.
        final Object token = new Object();
        // The tag is keyed by the container id so it never clashes with the plain view tag.
        // Rebinding the recycled container stores a new token, so the earlier callback compares
        // unequal and returns.
        zwh_container.setTag(R.id.zwh_container, token);
        Commrequest.getLifeNewsList(context, infoUrl, fileName, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean o, int status) {
                // The body must be a JSON object whose page_data array holds the news items; a
                // null or empty body leaves the container unchanged.
                if(o.object!=null&&!o.object.equals("")){
                    JSONObject obj = JSON.parseObject(o.object);
                    JSONArray array = obj.getJSONArray("page_data");
                    if(array!=null){
                        if(array.size()>0){
                            ttlbList.clear();

                            // Copies the first min(size, array length) entries, each round-tripped
                            // through a JSON string into a TouTiaoListBean. Example: 10 results
                            // with count 3 keep three, while 2 results keep both.
                            if(array.size()>=size){
                                for(int i=0;i<size;i++){
                                    JSONObject object=(JSONObject)array.get(i);
                                    String s=object.toJSONString();
                                    TouTiaoListBean ttlb= JSON.parseObject(s,TouTiaoListBean.class);
                                    ttlbList.add(ttlb);
                                }
                            }else{
                                for(int i=0;i<array.size();i++){
                                    JSONObject object=(JSONObject)array.get(i);
                                    String s=object.toJSONString();
                                    TouTiaoListBean ttlb= JSON.parseObject(s,TouTiaoListBean.class);
                                    ttlbList.add(ttlb);
                                }
                            }
                            // The check runs after parsing, so a stale response still fills
                            // ttlbList but leaves the container alone.
                            if(zwh_container.getTag(R.id.zwh_container)!=token) return;
                            // Clears earlier content, including a previous subject's view when the
                            // container is recycled, before adding the new one.
                            zwh_container.removeAllViews();

                            // Each response builds its own view control and passes it the whole
                            // trimmed list.
                            ZWHNewsViewTypeControl1  zwhNewsViewTypeControl1=new ZWHNewsViewTypeControl1(context);

                            View view= zwhNewsViewTypeControl1.setView(ttlbList);

                            zwh_container.addView(view);



                        }
                    }
                }
            }

            @Override
            public void onFailure(BaseJsonBean o, String msg) {

                // The failure callback handles a non-empty payload the same way as a success, so
                // data returned with a failure still fills the block; a null object or empty
                // payload leaves it as it was.
                if(o!=null&&o.object!=null&&!o.object.equals("")){
                    JSONObject obj = JSON.parseObject(o.object);
                    JSONArray array = obj.getJSONArray("page_data");
                    if(array!=null&&array.size()>0){
                        ttlbList.clear();

                        if(array.size()>=size){
                            for(int i=0;i<size;i++){
                                JSONObject object=(JSONObject)array.get(i);
                                String s=object.toJSONString();
                                TouTiaoListBean ttlb= JSON.parseObject(s,TouTiaoListBean.class);
                                ttlbList.add(ttlb);
                            }
                        }else{
                            for(int i=0;i<array.size();i++){
                                JSONObject object=(JSONObject)array.get(i);
                                String s=object.toJSONString();
                                TouTiaoListBean ttlb= JSON.parseObject(s,TouTiaoListBean.class);
                                ttlbList.add(ttlb);
                            }
                        }

                        // The same token test protects this path from drawing into a container
                        // that has since been rebound.
                        if(zwh_container.getTag(R.id.zwh_container)!=token) return;
                        zwh_container.removeAllViews();

                        ZWHNewsViewTypeControl1  zwhNewsViewTypeControl1=new ZWHNewsViewTypeControl1(context);

                        View view= zwhNewsViewTypeControl1.setView(ttlbList);

                        zwh_container.addView(view);


                    }
                }
            }
        });


        // Returned before either callback runs; the list is filled in place later, after the
        // request completes.
        return  ttlbList;

    }

}
