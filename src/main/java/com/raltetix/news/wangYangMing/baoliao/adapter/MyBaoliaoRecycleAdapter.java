/*
 * Binds a list of BaoliaoBean submissions to RecyclerView rows, each inflated from
 * item_baoliao_mine_status and held in a ViewHolderOne. onBindViewHolder fills a row's time,
 * thumbnail, review badge, reply link, text, location and counts. It then calls onItemEventClick
 * to route whole-row clicks and long clicks to the OnItemClickListener set through
 * setOnItemClickListener. The list given to the constructor or setData is kept by reference and
 * read on every bind and count. setOnItemClickListener must be called before any row can be
 * tapped, because the row handlers call the listener directly.
 */
package com.raltetix.news.wangYangMing.baoliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.entrys.BaoliaoBean;
import com.raltetix.news.https.GlideUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.apputils.ReadNoPicMode;
import com.raltetix.news.wangYangMing.apputils.StringUrlUtil;
import com.raltetix.news.wangYangMing.apputils.UrlUtil;
import com.raltetix.news.wangYangMing.baoliao.activity.EditorAnswerActivity;

import java.util.List;

public class MyBaoliaoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<BaoliaoBean> mData;
    private OnItemClickListener onItemClickListener;
    /**
     * Swaps only the list reference. getItemCount and binding read the new list on the next layout
     * pass, which the caller starts with a notify call.
     */
    public void setData(List<BaoliaoBean> list){
        this.mData = list;
    }
    public MyBaoliaoRecycleAdapter(Context context,List<BaoliaoBean> data ) {
        this.mData = data;
        this.context=context;
    }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false lets the row take the RecyclerView's layout
            // params while leaving the RecyclerView to attach it.
            View view = LayoutInflater.from(context).inflate(R.layout.item_baoliao_mine_status, parent, false);
            return new ViewHolderOne(view);
        }


    @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because getItemViewType keeps the default single type and
            // onCreateViewHolder only returns ViewHolderOne.
            final ViewHolderOne viewHolder = (ViewHolderOne) holder;
        final BaoliaoBean baoliaoBean = mData.get(position);
        viewHolder.publish_time.setText(baoliaoBean.createTime);
        // The thumbnail URL is this static host plus the first attachment's thumbnailUrl after
        // StringUrlUtil.checkSeparator. Later attachments are not shown in the row.
        String uri = UrlUtil.getStaticUrl(context);
        if(baoliaoBean.attachList!=null && baoliaoBean.attachList.size()>0){
            String imgUrl=  StringUrlUtil.checkSeparator(baoliaoBean.attachList.get(0).thumbnailUrl);
            // In no-picture reading mode the network load is skipped and the mybaoliao_default
            // image is shown instead.
            if(ReadNoPicMode.isReadNoPicMode(context)){
                viewHolder.publish_img.setImageResource(R.mipmap.mybaoliao_default);
            }else {
                GlideUtils.loadImage2(context,uri+imgUrl,viewHolder.publish_img,R.mipmap.mybaoliao_default);
            }
        }else {
            // A submission without attachments gets a different placeholder. Every branch sets an
            // image, so a recycled row never keeps the previous item's picture.
            viewHolder.publish_img.setImageResource(R.mipmap.zhibo_large_default);
        }

        // Exactly one review badge is visible. shStatus 1 shows tab_pass, and any other value,
        // including 0, shows tab_process.
        if(baoliaoBean.shStatus==1){
            viewHolder.tab_pass.setVisibility(View.VISIBLE);
            viewHolder.tab_process.setVisibility(View.GONE);
        }else{
            viewHolder.tab_pass.setVisibility(View.GONE);
            viewHolder.tab_process.setVisibility(View.VISIBLE);
        }
        // answerStatus 1 labels the link; any other status clears its text.
        if(baoliaoBean.answerStatus==1){
         viewHolder.scan_recall.setText("查看小编回复");
            viewHolder.scan_recall.setClickable(false);
        }else {
            viewHolder.scan_recall.setText("");
            viewHolder.scan_recall.setClickable(true);
        }
        // A tap starts EditorAnswerActivity and hands it the whole bean under the key baoliaobean.
        viewHolder.scan_recall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EditorAnswerActivity.class);
                intent.putExtra("baoliaobean",baoliaoBean);
                context.startActivity(intent);
            }
        });
        viewHolder.tv_content.setText(baoliaoBean.content);
        // A null or empty location hides the address view so no blank line is left in the row.
        if(baoliaoBean.locationStr==null||baoliaoBean.locationStr.equals("")){
            viewHolder.user_address.setVisibility(View.GONE);
        }else {
            viewHolder.user_address.setVisibility(View.VISIBLE);
            viewHolder.user_address.setText(baoliaoBean.locationStr);
        }
        // A zero count shows as blank text, e.g. goodCount 12 shows "12" and goodCount 0 shows
        // nothing. The string concatenation is needed because setText(int) would treat the number
        // as a resource id.
        viewHolder.tv_good_count.setText(baoliaoBean.goodCount==0?"":baoliaoBean.goodCount+"");
        viewHolder.tv_comment_count.setText(baoliaoBean.commentCount==0?"":baoliaoBean.commentCount+"");
        viewHolder.iv_good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        viewHolder.iv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The click and long-click handlers are set on every bind, replacing the ones left by the
        // row's previous item.
        onItemEventClick(viewHolder);

    }




    @Override
        public int getItemCount() {
            // Reads the size of whatever list is currently held, so that list must not be null.
            return mData.size();
        }


        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);


        }


        /**
         * Finds each child view once when the row is created, so binding only assigns values.
         */
        class ViewHolderOne extends RecyclerView.ViewHolder {
            public TextView publish_time,tv_content,user_address,tv_good_count, tv_comment_count,scan_recall;
            public ImageView publish_img,tab_pass,tab_process,iv_comment,iv_good;

            public ViewHolderOne(View itemView) {
                super(itemView);
                publish_time = (TextView) itemView.findViewById(R.id.publish_time);
                publish_img = (ImageView) itemView.findViewById(R.id.publish_img);
                tab_pass= (ImageView) itemView.findViewById(R.id.tab_pass);
                tab_process= (ImageView) itemView.findViewById(R.id.tab_process);
                scan_recall = (TextView) itemView.findViewById(R.id.scan_recall);
                tv_content = (TextView) itemView.findViewById(R.id.tv_content);
                user_address = (TextView) itemView.findViewById(R.id.user_address);
                iv_comment = (ImageView) itemView.findViewById(R.id.iv_comment);
                iv_good = (ImageView) itemView.findViewById(R.id.iv_good);
                tv_comment_count = (TextView) itemView.findViewById(R.id.tv_comment_count);
                tv_good_count = (TextView) itemView.findViewById(R.id.tv_good_count);
            }
        }


    protected void onItemEventClick(RecyclerView.ViewHolder holder) {
        // The position is read once at bind time and captured by both handlers, which pass it to
        // the listener unchanged.
        final int position = holder.getLayoutPosition();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClick(v, position);
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onItemClickListener.OnItemLongClick(v, position);
                // Returning true marks the long press as consumed, so no ordinary click fires
                // after it.
                return true;
            }
        });
    }


    //------------------------点击事件-----------------------------------------------------------
    //定义接口
    public interface OnItemClickListener {
        /**
         * Receives the tapped row view and the position captured when the row was bound.
         */
        void OnItemClick(View view, int position);
        void OnItemLongClick(View view, int position);
    }
    //提供set方法
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
