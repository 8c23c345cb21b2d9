/*
 * Shows the answer thread of the report passed in the intent. onCreate wires the list, the
 * reply-dialog presenter and a broadcast receiver, then loads the thread, and each EDITORREFRESH
 * broadcast reloads it the same way. The fetched array is held in answers, which the inner adapter
 * reads row by row, so replacing it and calling notifyDataSetChanged is the whole refresh. The
 * presenter is tied to the report id and is passed the screen's pause and destroy.
 */
package com.raltetix.news.wangYangMing.baoliao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltetix.news.Base.activity.BaseAppActivity;
import com.raltetix.news.common.Commrequest;
import com.raltetix.news.entrys.BaoliaoBean;
import com.raltetix.news.entrys.BaseJsonBean;
import com.raltetix.news.https.ResponseListener;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.wangYangMing.R;
import com.raltetix.news.wangYangMing.baoliao.comment.RecallEditorDialogPresenter;
import com.raltetix.news.wangYangMing.homenews.model.ICommDialogView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The editor's answers to one of the user's reports (extra "baoliaobean"), with the user's
 * replies in between; "回复小编" opens the reply editor, and a sent reply reloads the list.
 */
public class EditorAnswerActivity extends BaseAppActivity implements View.OnClickListener {

    /**
     * Broadcast action that makes this screen reload its thread. The receiver is registered in
     * onCreate and unregistered in onDestroy, so it only fires while the screen exists.
     */
    public static final String EDITORREFRESH = "com.tbimage.editorrefresh";

    private BaoliaoBean baoliaoBean;
    private ImageView nav_back;
    private TextView answer_reply;
    private TextView empty_view;
    private FrameLayout loading;
    private RecyclerView recyclerView;
    private AnswerAdapter adapter;
    /**
     * Replaced wholesale by each successful load and may become null from the parse. getItemCount
     * and the empty view both treat null as no rows.
     */
    private JSONArray answers = new JSONArray();

    private RecallEditorDialogPresenter mPresenter;
    private ICommDialogView mCommDialogView;

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadAnswers();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_answer_layout);
        // The report must be in this extra: its id is read just below for the presenter and on
        // every load, so a missing extra throws NullPointerException on the first access.
        baoliaoBean = (BaoliaoBean) getIntent().getSerializableExtra("baoliaobean");

        nav_back = (ImageView) findViewById(R.id.nav_back);
        answer_reply = (TextView) findViewById(R.id.answer_reply);
        empty_view = (TextView) findViewById(R.id.empty_view);
        loading = (FrameLayout) findViewById(R.id.loading);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AnswerAdapter();
        recyclerView.setAdapter(adapter);
        nav_back.setOnClickListener(this);
        answer_reply.setOnClickListener(this);

        // The dialog view only forwards to mPresenter, which is assigned on the next statement.
        // Its methods run on user action, after that assignment.
        mCommDialogView = new ICommDialogView() {
            @Override
            public void showCommDialog() {
                mPresenter.showCommDialog();
            }

            @Override
            public void hideCommDialog() {
                mPresenter.dissmissCommDialog();
            }
        };
        mPresenter = new RecallEditorDialogPresenter(this, mCommDialogView, baoliaoBean.id);

        registerReceiver(refreshReceiver, new IntentFilter(EDITORREFRESH));
        loadAnswers();
    }

    private void loadAnswers() {
        loading.setVisibility(View.VISIBLE);
        // The loading overlay stays up until one of the two callbacks runs. A failure keeps the
        // previous answers on screen and shows the error text as a toast.
        Commrequest.getEditorAnswer(this, baoliaoBean.id, new ResponseListener() {
            @Override
            public void onResponse(BaseJsonBean result, int succResId) {
                loading.setVisibility(View.GONE);
                answers = JSON.parseArray(result.object);
                adapter.notifyDataSetChanged();
                empty_view.setVisibility(answers == null || answers.size() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(BaseJsonBean result, String error) {
                loading.setVisibility(View.GONE);
                ToastUtils.showShort(EditorAnswerActivity.this, error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nav_back) {
            finish();
        } else if (id == R.id.answer_reply) {
            mCommDialogView.showCommDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed first, so no broadcast can start a load during teardown. The
        // presenter then gets onStop before onDestroy, and super runs last.
        unregisterReceiver(refreshReceiver);
        mPresenter.onStop();
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private class AnswerAdapter extends RecyclerView.Adapter<AnswerHolder> {

        @Override
        public AnswerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(EditorAnswerActivity.this).inflate(R.layout.item_editor_answer, parent, false);
            return new AnswerHolder(view);
        }

        @Override
        public void onBindViewHolder(AnswerHolder holder, int position) {
            // Each answer is a JSON object whose name, createTime and content keys fill the row. A
            // missing key gives null, which the TextView shows as empty text.
            JSONObject answer = answers.getJSONObject(position);
            holder.answer_name.setText(answer.getString("name"));
            holder.answer_time.setText(answer.getString("createTime"));
            holder.answer_content.setText(answer.getString("content"));
        }

        @Override
        public int getItemCount() {
            return answers == null ? 0 : answers.size();
        }
    }

    private static class AnswerHolder extends RecyclerView.ViewHolder {
        TextView answer_name;
        TextView answer_time;
        TextView answer_content;

        AnswerHolder(View itemView) {
            super(itemView);
            answer_name = (TextView) itemView.findViewById(R.id.answer_name);
            answer_time = (TextView) itemView.findViewById(R.id.answer_time);
            answer_content = (TextView) itemView.findViewById(R.id.answer_content);
        }
    }
}
